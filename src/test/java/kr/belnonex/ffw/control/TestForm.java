package kr.belnonex.ffw.control;

/**
 * The form bean testForm of test-config.xml: /test.do gets its form as this type.
 */
public class TestForm extends ActionForm {
	/**
	 * Kept at 1 so serialized forms stay readable after this class changes.
	 */
	private static final long serialVersionUID = 1L;
}
