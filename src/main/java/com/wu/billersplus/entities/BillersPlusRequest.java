/*
 * Holds the front end's transaction id, date-time and terminal, which Transaccion.generarId joins
 * into the transaction id. It also holds the product code that selects which proxy and biller
 * handle the request.
 */
package com.wu.billersplus.entities;

/**
 * Datos que identifican una transaccion del front end y el producto al que va
 */
public class BillersPlusRequest {

	/**
	 * All fields are unvalidated strings. The bean properties are spelled ...Fe here but ...FE in
	 * BillersPlusResponse, so the same value has different property names in requests and
	 * responses.
	 */
	private String idTransaccionFe;
	private String fechaHoraFe;
	private String idTerminal;
	private String productoUtilityCode;

	public String getIdTransaccionFe() {
		return idTransaccionFe;
	}

	public void setIdTransaccionFe(String idTransaccionFe) {
		this.idTransaccionFe = idTransaccionFe;
	}

	public String getFechaHoraFe() {
		return fechaHoraFe;
	}

	public void setFechaHoraFe(String fechaHoraFe) {
		this.fechaHoraFe = fechaHoraFe;
	}

	public String getIdTerminal() {
		return idTerminal;
	}

	public void setIdTerminal(String idTerminal) {
		this.idTerminal = idTerminal;
	}

	public String getProductoUtilityCode() {
		return productoUtilityCode;
	}

	public void setProductoUtilityCode(String productoUtilityCode) {
		this.productoUtilityCode = productoUtilityCode;
	}
}
