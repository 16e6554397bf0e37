/*
 * Holds a biller's raw response of type T together with text traces of the request sent and the
 * response received, exposed through plain serializable getters and setters.
 */
package com.wu.billersplus.framework.entities;

import java.io.Serializable;

/**
 * Serialization succeeds only when the stored T is itself serializable, because the response field
 * is not transient.
 */
public class BillerResponseWrapper <T> implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Respuesta cruda del biller
	 */
	protected T responseBiller;

	/**
	 * Trace de la request al biller
	 */
	protected String requestBillerTrace;

	/**
	 * Trace de la respuesta del biller
	 */
	protected String responseBillerTrace;

	public BillerResponseWrapper() {

	}

	/**
	 * Stores the arguments as given, with no null checks.
	 */
	public BillerResponseWrapper(T response, String requestBillerTrace, String responseBillerTrace) {
		this.responseBiller = response;
		this.requestBillerTrace = requestBillerTrace;
		this.responseBillerTrace = responseBillerTrace;
	}

	public T getResponseBiller() {
		return responseBiller;
	}

	public void setResponseBiller(T responseBiller) {
		this.responseBiller = responseBiller;
	}

	public String getRequestBillerTrace() {
		return requestBillerTrace;
	}

	public void setRequestBillerTrace(String requestBillerTrace) {
		this.requestBillerTrace = requestBillerTrace;
	}

	public String getResponseBillerTrace() {
		return responseBillerTrace;
	}

	public void setResponseBillerTrace(String responseBillerTrace) {
		this.responseBillerTrace = responseBillerTrace;
	}
}
