package kr.belnonex.ffw.control.cfg;

import java.io.File;

import org.apache.commons.digester.Digester;

/**
 * Builds a ControllerConfig from an XML file using Commons Digester rules. The Class objects are
 * cached statically after the first load.
 */
public class ConfigDigester {
    static Class cachedConfigClass = null;
    static Class cachedActionClass = null;
    static Class cachedServicePartClass = null;
    static Class cachedForwardClass = null;
    static Class cachedFormBeansClass = null;
    static Class cachedFormBeanClass = null;

    public static ControllerConfig digest(String filePath) throws Exception {
        return digest(null, filePath);
    }

    public static ControllerConfig digest(String dtdPath, String filePath)
            throws Exception {
        Digester digester = new Digester();
        if (dtdPath != null) {
            // When dtdPath is given it is used as the rule namespace URI, and validation is turned
            // on.
            digester.setRuleNamespaceURI(dtdPath);
            digester.setNamespaceAware(true);
            digester.setValidating(true);
        } else
            digester.setValidating(false);

        Class configClass = cachedConfigClass;
        if (configClass == null) {
            try {
                configClass =
                        Class.forName("kr.belnonex.ffw.control.cfg.ControllerConfig");
            } catch (ClassNotFoundException e) {
                // A missing framework class is rethrown as an Error, because the configuration
                // cannot be built without it.
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedConfigClass = configClass;
        }
        digester.addObjectCreate("controller-config", configClass);

        Class actionClass = cachedActionClass;
        if (actionClass == null) {
            try {
                actionClass =
                        Class.forName("kr.belnonex.ffw.control.cfg.CAction");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedActionClass = actionClass;
        }
        digester.addObjectCreate("controller-config/action", actionClass);
        // Each call maps one XML attribute onto the bean property of the same name.
        digester.addSetProperties("controller-config/action", "path", "path");
        digester.addSetProperties("controller-config/action", "type", "type");
        digester.addSetProperties("controller-config/action", "name", "name");
        digester.addSetProperties("controller-config/action", "parameter",
                                  "parameter");
        digester.addSetProperties("controller-config/action", "validate",
                                  "validate");
        digester.addSetProperties("controller-config/action", "thread", "thread");
        digester.addSetProperties("controller-config/action", "temporary",
                                  "temporary");


        Class servicePartClass = cachedServicePartClass;
        if (servicePartClass == null) {
            try {
                servicePartClass =
                        Class.forName("kr.belnonex.ffw.control.cfg.CServicePart");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedServicePartClass = servicePartClass;
        }
        digester.addObjectCreate("controller-config/action/service-part",
                                 servicePartClass);
        digester.addSetProperties("controller-config/action/service-part",
                                  "delegate",
                                  "delegate");
        // The hyphenated attribute relative-path maps to the property relativePath.
        digester.addSetProperties("controller-config/action/service-part",
                                  "relative-path", "relativePath");
        digester.addSetProperties("controller-config/action/service-part",
                                  "xml",
                                  "xml");
        // This rule hands the finished service part to its enclosing CAction.
        digester.addSetNext("controller-config/action/service-part",
                            "addServicePart");
        Class forwardClass = cachedForwardClass;
        if (forwardClass == null) {
            try {
                forwardClass =
                        Class.forName("kr.belnonex.ffw.control.cfg.Forward");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedForwardClass = forwardClass;
        }
        digester.addObjectCreate("controller-config/action/forward",
                                 forwardClass);
        digester.addSetProperties("controller-config/action/forward", "name",
                                  "name");
        digester.addSetProperties("controller-config/action/forward", "path",
                                  "path");
        digester.addSetProperties("controller-config/action/forward",
                                  "redirect", "redirect");
        digester.addSetNext("controller-config/action/forward",
                            "addForward");

        // Registered after the child rules. Each action goes to ControllerConfig.addCAction, which
        // keys it by path, so duplicate paths overwrite each other.
        digester.addSetNext("controller-config/action", "addCAction");

        Class formBeansClass = cachedFormBeansClass;
        if (formBeansClass == null) {
            try {
                formBeansClass = Class.forName("kr.belnonex.ffw.control.cfg.CFormBeans");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedFormBeansClass = formBeansClass;
        }
        digester.addObjectCreate("controller-config/form-beans", formBeansClass);

        Class formBeanClass = cachedFormBeanClass;
        if (formBeanClass == null) {
            try {
                formBeanClass = Class.forName("kr.belnonex.ffw.control.cfg.CFormBean");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedFormBeanClass = formBeanClass;
        }
        digester.addObjectCreate("controller-config/form-beans/form-bean", formBeanClass);

        digester.addSetProperties("controller-config/form-beans/form-bean", "name", "name");
        digester.addSetProperties("controller-config/form-beans/form-bean", "type", "type");
        digester.addSetNext("controller-config/form-beans/form-bean",
                "addCFormBean");

        // A later form-beans element replaces the whole earlier set rather than merging with it.
        digester.addSetNext("controller-config/form-beans", "addCFormBeans");

        File input = new File(filePath);

        // The root controller-config element is what parse returns.
        return (ControllerConfig) digester.parse(input);
    }
}
