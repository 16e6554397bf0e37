/*
 * Base of the debt and payment responses. It repeats the identifying fields of the request and
 * adds an error code and description. Subclasses call the request constructor, so a response
 * carries the same identifiers as its request. A null codigoError means no error, which is the
 * case every error analyzer shown treats as continuable.
 */
package com.wu.billersplus.entities;

/**
 * Lo comun a las respuestas: los datos que identifican la transaccion y el error, si lo hubo
 */
public abstract class BillersPlusResponse {

	/**
	 * Uppercase FE, unlike BillersPlusRequest, so the properties here are idTransaccionFE and
	 * fechaHoraFE.
	 */
	private String idTransaccionFE;
	private String fechaHoraFE;
	private String idTerminal;
	private String productoUtilityCode;
	/**
	 * Null means no error. Any Integer is accepted, not only CodigoError values.
	 */
	private Integer codigoError;
	private String descripcionError;

	/**
	 * Leaves every field null; the subclasses' no-arg constructors use it.
	 */
	protected BillersPlusResponse() {
	}

	/**
	 * Copies the four identifying fields but not the error. A null request throws
	 * NullPointerException.
	 */
	protected BillersPlusResponse(BillersPlusRequest request) {
		this.idTransaccionFE = request.getIdTransaccionFe();
		this.fechaHoraFE = request.getFechaHoraFe();
		this.idTerminal = request.getIdTerminal();
		this.productoUtilityCode = request.getProductoUtilityCode();
	}

	public String getIdTransaccionFE() {
		return idTransaccionFE;
	}

	public void setIdTransaccionFE(String idTransaccionFE) {
		this.idTransaccionFE = idTransaccionFE;
	}

	public String getFechaHoraFE() {
		return fechaHoraFE;
	}

	public void setFechaHoraFE(String fechaHoraFE) {
		this.fechaHoraFE = fechaHoraFE;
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

	public Integer getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(Integer codigoError) {
		this.codigoError = codigoError;
	}

	public String getDescripcionError() {
		return descripcionError;
	}

	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}
}
