/*
 * Debt query response that adds nothing to the base fields; its request constructor copies the
 * query's identifiers.
 */
package com.wu.billersplus.entities;

/**
 * Respuesta de consulta de deuda
 */
public class ConsultaDeudaResponse extends BillersPlusResponse {

	public ConsultaDeudaResponse() {
	}

	public ConsultaDeudaResponse(ConsultaDeudaRequest request) {
		super(request);
	}
}
