/*
 * Pairs the framework's typed response with the biller's raw response and both traces. Because it
 * extends BillerResponseWrapper, one object returns all of them to the caller of ConectorService.
 */
package com.wu.billersplus.connector.entities;

import com.wu.billersplus.framework.entities.BillerResponseWrapper;

/**
 * Respuesta del conector, con lo que el transformer pasa del BillerResponseWrapper: la respuesta
 * cruda del biller y los traces de request y respuesta.
 */
public class ConnectorResponse<T> extends BillerResponseWrapper<Object> {

	private static final long serialVersionUID = 1L;

	private T response;

	/**
	 * Leaves the typed response and every inherited field unset.
	 */
	public ConnectorResponse() {
	}

	public ConnectorResponse(T response, Object responseBiller, String requestBillerTrace, String responseBillerTrace) {
		// The raw response and both traces go to the superclass; only the typed response is stored
		// here.
		super(responseBiller, requestBillerTrace, responseBillerTrace);
		this.response = response;
	}

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}
}
