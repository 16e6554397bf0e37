package com.wu.billersplus.framework.service;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;

import java.util.Map;

/**
 * Parameters are keyed by biller code, then by parameter name. getAllParametrosConector returns
 * the outer map, from biller code to that biller's parameters.
 */
public interface ParametrosConectorService {

	/**
	 * Devuelve los parametros del conector para el biller indicado
	 * 
	 * @param billerCodigo
	 * @return
	 * @throws ConectorException
	 */
	Map<String, String> getParametrosConectorPorBiller(String billerCodigo) throws ConectorException;

	/**
	 * Asigna los parametros del conector para el biller indicado
	 * 
	 * @param billerCodigo
	 * @param parametros mapa de parametros
	 * @throws ConectorException
	 */
	void setParametrosConectorPorBiller(String billerCodigo, final Map<String, String> parametros) throws ConectorException;
	
	/**
	 * Devuelve los parametros del conector de todos los billers
	 * 
	 * @return
	 */
	Map<String, Map<String, String>> getAllParametrosConector();

	/**
	 * Inicializa el servicio
	 * 
	 * @throws ProxyException
	 * @throws ConectorException
	 */
	void init() throws ProxyException, ConectorException;
}
