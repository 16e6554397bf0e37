/*
 * Wraps a BillersPlusRequest as the JSON body for directa, reversa and consultaEstado.
 * Transformers unwrap it with getBillersPlusRequest.
 */
package com.wu.billersplus.connector.entities;

import com.wu.billersplus.entities.BillersPlusRequest;

/**
 * Request de directa, reversa y consulta de estado
 */
public class ConnectorRequest {

	/**
	 * Stays null when the JSON body omits it; the transformers shown dereference it without a
	 * check.
	 */
	private BillersPlusRequest billersPlusRequest;

	public BillersPlusRequest getBillersPlusRequest() {
		return billersPlusRequest;
	}

	public void setBillersPlusRequest(BillersPlusRequest billersPlusRequest) {
		this.billersPlusRequest = billersPlusRequest;
	}
}
