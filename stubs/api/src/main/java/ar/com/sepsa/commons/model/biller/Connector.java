/*
 * Stand-in for the biller-data service's client API: only the members the framework calls.
 */
package ar.com.sepsa.commons.model.biller;

import java.util.List;

public class Connector {

	private String code;
	private String name;
	private String description;
	private String url;
	private Long billerId;
	private List<ConnectorParameter> parameters;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getBillerId() {
		return billerId;
	}

	public void setBillerId(Long billerId) {
		this.billerId = billerId;
	}

	public List<ConnectorParameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<ConnectorParameter> parameters) {
		this.parameters = parameters;
	}
}
