package com.wu.billersplus.framework.service;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;
import com.wu.billersplus.framework.entities.BillerResponseWrapper;

import java.util.Map;

/**
 * Invoca los proxys que invocan al biller
 */
public interface ProxyService {

	/**
	 * Mensaje de Consulta
	 * 
	 * @param transaccion
	 *            Request estandar del conector
	 * @return Respuesta del biller
	 * @throws ConectorException
	 */
	public BillerResponseWrapper<?> consulta(final Object transaccion) throws ConectorException;

	/**
	 * Mensaje de Pago
	 * 
	 * @param transaccion
	 *            Request estandar del conector
	 * @return Respuesta del biller
	 * @throws ConectorException
	 */
	public BillerResponseWrapper<?> directa(final Object transaccion) throws ConectorException;

	/**
	 * Mensaje de Reversa
	 * 
	 * @param transaccion
	 *            Request estandar del conector
	 * @return Respuesta del biller
	 * @throws ConectorException
	 */
	public BillerResponseWrapper<?> reversa(final Object transaccion) throws ConectorException;

	/**
	 * Mensaje de consulta estado
	 * 
	 * @param transaccion
	 *            Request estandar del conector
	 * @return Respuesta del biller
	 * @throws ConectorException
	 */
	public BillerResponseWrapper<?> consultaEstado(final Object transaccion) throws ConectorException;
	
	/**
	 * Crea un cliente con las propiedades indicadas
	 * 
	 * @param propiedades
	 * @return
	 * @throws ProxyException
	 */
	ProxyService createClient(final Map<String,String> propiedades) throws ProxyException;

}
