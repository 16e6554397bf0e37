/*
 * Response shared by directa, reversa and consultaEstado. It can be built from any
 * BillersPlusRequest and adds a single continuability flag.
 */
package com.wu.billersplus.entities;

/**
 * Respuesta de directa, reversa y consulta de estado
 */
public class PagoResponse extends BillersPlusResponse {

	/**
	 * Boxed, so it stays null until it is set.
	 */
	private Boolean severidadContinuable;

	public PagoResponse() {
	}

	public PagoResponse(BillersPlusRequest request) {
		super(request);
	}

	public Boolean getSeveridadContinuable() {
		return severidadContinuable;
	}

	public void setSeveridadContinuable(Boolean severidadContinuable) {
		this.severidadContinuable = severidadContinuable;
	}
}
