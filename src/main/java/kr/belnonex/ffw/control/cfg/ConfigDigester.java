/*
 * Rules are matched against element paths while parsing. Each matched element pushes a new object
 * onto the digester stack, its attributes are copied into bean properties, and when it ends the
 * object is handed to the one beneath it. So service-part and forward objects reach their CAction,
 * each action reaches the root ControllerConfig through addCAction, and form-bean entries reach
 * CFormBeans. parse returns the root object.
 */
package kr.belnonex.ffw.control.cfg;

import java.io.File;

import org.apache.commons.digester.Digester;

/**
 * Builds a ControllerConfig from an XML file using Commons Digester rules.
 */
public class ConfigDigester {

    /**
     * Passes no DTD, so the file is parsed without validation or namespace matching.
     */
    public static ControllerConfig digest(String filePath) throws Exception {
        return digest(null, filePath);
    }

    public static ControllerConfig digest(String dtdPath, String filePath)
            throws Exception {
        Digester digester = new Digester();
        if (dtdPath != null) {
            // The dtdPath string becomes the namespace URI that the rules below are bound to, and
            // validation is switched on.
            digester.setRuleNamespaceURI(dtdPath);
            digester.setNamespaceAware(true);
            digester.setValidating(true);
        } else
            digester.setValidating(false);

        digester.addObjectCreate("controller-config", ControllerConfig.class);

        digester.addObjectCreate("controller-config/action", CAction.class);
        // Each call maps one XML attribute to one property of the same name, so the setter runs
        // with the attribute text; attributes with no rule are ignored.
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


        digester.addObjectCreate("controller-config/action/service-part",
                                 CServicePart.class);
        digester.addSetProperties("controller-config/action/service-part",
                                  "delegate",
                                  "delegate");
        // The attribute name relative-path differs from the property name, so it reaches
        // setRelativePath.
        digester.addSetProperties("controller-config/action/service-part",
                                  "relative-path", "relativePath");
        digester.addSetProperties("controller-config/action/service-part",
                                  "xml",
                                  "xml");
        // When service-part ends, addServicePart is called on the CAction just below it on the
        // stack.
        digester.addSetNext("controller-config/action/service-part",
                            "addServicePart");
        digester.addObjectCreate("controller-config/action/forward",
                                 Forward.class);
        digester.addSetProperties("controller-config/action/forward", "name",
                                  "name");
        digester.addSetProperties("controller-config/action/forward", "path",
                                  "path");
        digester.addSetProperties("controller-config/action/forward",
                                  "redirect", "redirect");
        digester.addSetNext("controller-config/action/forward",
                            "addForward");

        // Properties are set when the action element starts, so the path is known when addCAction
        // keys the action by it at element end.
        digester.addSetNext("controller-config/action", "addCAction");

        digester.addObjectCreate("controller-config/form-beans", CFormBeans.class);

        digester.addObjectCreate("controller-config/form-beans/form-bean", CFormBean.class);

        digester.addSetProperties("controller-config/form-beans/form-bean", "name", "name");
        digester.addSetProperties("controller-config/form-beans/form-bean", "type", "type");
        digester.addSetNext("controller-config/form-beans/form-bean",
                "addCFormBean");

        // Replaces the CFormBeans the ControllerConfig constructor created; with several
        // form-beans elements the last one wins.
        digester.addSetNext("controller-config/form-beans", "addCFormBeans");

        // A relative filePath resolves against the process working directory.
        File input = new File(filePath);

        return (ControllerConfig) digester.parse(input);
    }
}
