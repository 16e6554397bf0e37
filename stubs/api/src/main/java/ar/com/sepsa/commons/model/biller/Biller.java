/*
 * Stand-in for the biller-data service's client API: only the members the framework calls.
 */
package ar.com.sepsa.commons.model.biller;

public class Biller {

	private Long billerId;

	public Long getBillerId() {
		return billerId;
	}

	public void setBillerId(Long billerId) {
		this.billerId = billerId;
	}
}
