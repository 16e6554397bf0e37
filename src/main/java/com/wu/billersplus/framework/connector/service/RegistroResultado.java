/*
 * Holds the connector service's answer to a registration: an id on success, or an error text.
 */
package com.wu.billersplus.framework.connector.service;

/**
 * Respuesta del servicio de conectores al registro: el id, o null y el error
 */
public class RegistroResultado {

	/**
	 * Boxed. The tests get ids 1 and 2 for successive registrations.
	 */
	private Long id;
	private String error;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
