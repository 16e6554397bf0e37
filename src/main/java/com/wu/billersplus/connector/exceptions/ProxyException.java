/*
 * Specializes the connector exception for failures in locating, loading or creating a biller
 * proxy. It adds only message constants, so any handler for the parent exception also catches this
 * one.
 */
package com.wu.billersplus.connector.exceptions;

import javax.ejb.ApplicationException;

/**
 * Declared an EJB application exception so the container hands it to the caller unwrapped.
 */
@ApplicationException
public class ProxyException extends ConectorException{
	
	private static final long serialVersionUID = 1L;
	
	public static final String URL_INEXISTENTE = "La URL del proxy es nula";
	public static final String URL_INVALIDA = "La URL del proxy es invalida";
	public static final String ERROR_CARGA_PROPIEDADES = "El archivo de propiedades no existe";
	public static final String PROXY_NO_ENCONTRADO = "El proxy para ese producto utility code no existe";
	public static final String MAPA_PARAMETROS_NULO = "El mapa de parametros del conector es nulo";
	
	
	public ProxyException(Integer codigo, String message){
		super(codigo, message);
	}
	
	public ProxyException(Integer codigo, String message, Throwable cause){
		super(codigo, message, cause);
	}
}
