package kr.belnonex.ffw.model.cbd;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;

/**
 * Builds an ORMapping from a per-bean XML descriptor using Commons Digester, one new Digester per
 * call.
 */
public class WrapperHelperUtil {

    /**
     * Filled lazily on first use. Two threads racing here both resolve the same Class, so the race
     * is harmless.
     */
    static Class cachedORMappingClass;
    static Class cachedFieldMappingClass;

    /**
     * Reads the "&lt;simple class name&gt;.xml" resource next to the bean class
     * and builds its object-relational mapping.
     *
     * @param beanClass
     * @return ORMapping
     */
    public static ORMapping createORMapping(Class beanClass)
            throws WrapperHelperUtilException {
        InputStream is = null;
        try {
            String className = beanClass.getName();
            // The descriptor name uses only the simple class name. For example, a.b.UserBean reads
            // "UserBean.xml", and the relative name resolves inside the bean's own package. A
            // class in the default package uses its whole name.
            int lastIndexDot = className.lastIndexOf(".");
            if (lastIndexDot == -1)
                is = beanClass
                        .getResourceAsStream(new StringBuffer(className)
                                .append(".xml").toString());
            else
                is = beanClass.getResourceAsStream(new StringBuffer(className
                        .substring(lastIndexDot + 1)).append(".xml")
                        .toString());
            // A missing descriptor is reported with the full class name. The catch block below
            // wraps this exception again.
            if (is == null) {
                throw new WrapperHelperUtilException(new StringBuffer(
                        "Not Found Configuration File:").append(className)
                        .toString(), null);
            }
            Digester digester = new Digester();
            // Validation is off, so the descriptor needs no DTD or schema.
            digester.setValidating(false);
            Class orMappingClass = cachedORMappingClass;
            if (orMappingClass == null) {
                try {
                    orMappingClass = Class
                            .forName("kr.belnonex.ffw.model.cbd.ORMapping");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedORMappingClass = orMappingClass;
            }
            digester.addObjectCreate("or-mapping", orMappingClass);
            digester.addBeanPropertySetter("or-mapping/bean-class",
                    "beanClassName");
            digester.addBeanPropertySetter("or-mapping/table-name", "tableName");
            Class fieldMappingClass = cachedFieldMappingClass;
            if (fieldMappingClass == null) {
                try {
                    fieldMappingClass = Class
                            .forName("kr.belnonex.ffw.model.cbd.FieldMapping");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedFieldMappingClass = fieldMappingClass;
            }
            digester.addObjectCreate("or-mapping/field-mapping",
                    fieldMappingClass);
            digester.addBeanPropertySetter(
                    "or-mapping/field-mapping/property-name", "propertyName");
            digester.addBeanPropertySetter(
                    "or-mapping/field-mapping/property-type",
                    "propertyTypeByString");
            digester.addBeanPropertySetter(
                    "or-mapping/field-mapping/field-name", "fieldName");
            digester.addBeanPropertySetter(
                    "or-mapping/field-mapping/field-type", "fieldTypeByString");
            digester.addBeanPropertySetter(
                    "or-mapping/field-mapping/pk-field", "primaryKeyByString");
            // Each finished field-mapping is handed to the enclosing ORMapping's addFieldMapping,
            // in document order.
            digester.addSetNext("or-mapping/field-mapping", "addFieldMapping");
            ORMapping orMapping = (ORMapping) digester.parse(is);
            return orMapping;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new WrapperHelperUtilException(ex.getMessage(), ex);
        } finally {
            // A failure to close is ignored so it cannot replace the result or the exception
            // already in flight.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
