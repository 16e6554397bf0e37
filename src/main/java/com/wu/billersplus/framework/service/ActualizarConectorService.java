package com.wu.billersplus.framework.service;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;

public interface ActualizarConectorService {

	/**
	 * Registra el conector en el servicio de conectores
	 * 
	 * @return id de registro del conector
	 * @throws ConectorException
	 */
	Long registrarConector() throws ConectorException;
	
	/**
	 * Configura el conector para el biller indicado
	 * 
	 * @param billerCode
	 * @return
	 * @throws ConectorException
	 * @throws ProxyException
	 */
	Boolean configurarConectorPorBiller(String billerCode)throws ConectorException, ProxyException;

}
