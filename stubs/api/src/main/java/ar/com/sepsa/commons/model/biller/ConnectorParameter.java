/*
 * Stand-in for the biller-data service's client API: only the members the framework calls.
 */
package ar.com.sepsa.commons.model.biller;

public class ConnectorParameter {

	private String prompt;
	private String code;
	private String value;
	private Boolean required;

	public ConnectorParameter() {
	}

	public ConnectorParameter(String prompt, String code, String value, Boolean required) {
		this.prompt = prompt;
		this.code = code;
		this.value = value;
		this.required = required;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}
}
