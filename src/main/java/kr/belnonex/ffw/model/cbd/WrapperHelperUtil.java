/*
 * Loads an object-relational mapping for a bean class from an XML resource in the class's own
 * package, using Commons Digester. The root element becomes the ORMapping, and each field-mapping
 * element becomes a FieldMapping that is filled from its child elements, attached to the root, and
 * returned with it.
 */
package kr.belnonex.ffw.model.cbd;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;

public class WrapperHelperUtil {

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
            // Class.getResourceAsStream resolves a relative name against the class's package, so
            // only the simple name is kept: for a class a.b.Member it looks for a/b/Member.xml. A
            // class without a package uses its whole name.
            int lastIndexDot = className.lastIndexOf(".");
            if (lastIndexDot == -1)
                is = beanClass.getResourceAsStream(className + ".xml");
            else
                is = beanClass.getResourceAsStream(className.substring(lastIndexDot + 1) + ".xml");
            if (is == null) {
                // This is thrown inside the try, so the catch below wraps it again in a second
                // exception with the same message.
                throw new WrapperHelperUtilException("Not Found Configuration File:" + className, null);
            }
            Digester digester = new Digester();
            digester.setValidating(false);
            digester.addObjectCreate("or-mapping", ORMapping.class);
            digester.addBeanPropertySetter("or-mapping/bean-class",
                    "beanClassName");
            digester.addBeanPropertySetter("or-mapping/table-name", "tableName");
            digester.addObjectCreate("or-mapping/field-mapping", FieldMapping.class);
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
            // When a field-mapping element closes, this passes the finished FieldMapping to
            // addFieldMapping on the ORMapping beneath it on the stack.
            digester.addSetNext("or-mapping/field-mapping", "addFieldMapping");
            return (ORMapping) digester.parse(is);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new WrapperHelperUtilException(ex.getMessage(), ex);
        } finally {
            // A stream that was opened is closed on every exit, and an error while closing is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
