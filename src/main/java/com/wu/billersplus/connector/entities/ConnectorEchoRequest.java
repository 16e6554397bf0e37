/*
 * JSON body of ConectorService.echo: the product whose proxy is used and the value sent to be
 * echoed.
 */
package com.wu.billersplus.connector.entities;

/**
 * Request de la operacion de echo para un producto
 */
public class ConnectorEchoRequest {

	private String codigoProducto;
	/**
	 * EjemploEchoService yields a number only when this value comes back as 1 to 18 digits.
	 */
	private String dato;

	public String getCodigoProducto() {
		return codigoProducto;
	}

	public void setCodigoProducto(String codigoProducto) {
		this.codigoProducto = codigoProducto;
	}

	public String getDato() {
		return dato;
	}

	public void setDato(String dato) {
		this.dato = dato;
	}
}
