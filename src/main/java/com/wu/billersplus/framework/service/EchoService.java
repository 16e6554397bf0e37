package com.wu.billersplus.framework.service;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.exceptions.BillersPlusException;

/**
 * EchoService Operacion echo de vida para comunicar el estado del servicio al
 * servicio de administracion de conectores
 */
public interface EchoService {
	/**
	 * Operacion de Echo de vida
	 * 
	 * @param connectorEchoRequest
	 * @return valor retornado desde el servicio de control
	 * @throws BillersPlusException
	 */
	Long echo(ConnectorEchoRequest connectorEchoRequest)
			throws BillersPlusException;

}
