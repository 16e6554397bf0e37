package com.wu.billersplus.framework.service;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;

import java.util.Map;

/**
 * Proxies are keyed by producto utility code. getProxyByProductoUtilityCode declares no exception,
 * so an unknown code cannot surface from it as ProxyException.
 */
public interface ProxyHelperService {

	/**
	 * Agrega un proxy para el producto utility code indicado
	 * 
	 * @param productoUtilityCode
	 * @param parametros
	 * @throws ProxyException
	 */
	void addProxy(String productoUtilityCode, Map<String,String> parametros) throws ProxyException;

	
	/**
	 * Devuelve el proxy del producto utility code indicado
	 * 
	 * @param productoUtilityCode
	 * @return
	 */
	public ProxyService getProxyByProductoUtilityCode(String productoUtilityCode);

	/**
	 * Inicializa el servicio
	 * 
	 * @throws ProxyException
	 * @throws ConectorException 
	 */
	void init() throws ProxyException, ConectorException;
}
