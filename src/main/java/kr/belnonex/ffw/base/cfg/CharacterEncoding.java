package kr.belnonex.ffw.base.cfg;

/**
 * Input and output character sets of a service; an empty string means no conversion.
 */
public class CharacterEncoding {
	private String input = "";
	private String output = "";

	/**
	 * <p>Default Constructor</p>
	 */
	public CharacterEncoding() {
	}

	/**
	 * Stored as given, so null passed here replaces the empty default with null.
	 */
	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return this.input;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getOutput() {
		return this.output;
	}
}
