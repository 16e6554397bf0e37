/*
 * Client for the remote connector registration service, built once through RESTEasy ProxyFactory
 * from the configured connectors URL. The constructor fails with a configuration-error
 * ConectorException when either the billers URL or the connectors URL is missing, although only
 * the connectors URL feeds the proxy. register logs whether the service returned an id or an error
 * and wraps any exception in a connector-error ConectorException. getConnectorInstances forwards
 * the call directly.
 */
package com.wu.billersplus.framework.service.facade;

import ar.com.sepsa.commons.model.biller.Connector;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHandler;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.connector.service.ConnectorService;
import com.wu.billersplus.framework.connector.service.RegistroResultado;

import java.text.MessageFormat;
import java.util.List;

import javax.ejb.Singleton;

import org.jboss.resteasy.client.ProxyFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxy para el llamado al servicio que expone sepsa para el registro de conectores
 */
@Singleton
@BillerPlusServiceBean
public class ConnectorServiceFacade implements ConnectorService{

	private static final Logger logger = LoggerFactory.getLogger(ConnectorServiceFacade.class);	
	ConnectorService service;

	/**
	 * Inicializa el servicio para ser consumido por CDI
	 * 
	 * @throws ConectorException Excepcion para capturar problemas en la configuracion
	 * 
	 */
	public ConnectorServiceFacade() throws ConectorException{

		// The billers URL is checked first, so when both URLs are missing only this message is
		// logged.
		if (PropertyHandler.getURLServicioBillers() == null){

			// MessageFormat fills the {0} and {1} placeholders here, and the message names the
			// system property that has to be set.
			logger.error(MessageFormat.format("[Conector Codigo = {0}] No se especificó una URL en el sistema para el servicio de billers. Setear como variable de sistema {1}",
					PropertyHelper.getConnectorCode(),
					PropertyHelper.URL_SERVICIO_BILLER));

			// A throw from the constructor means no instance, and so no half-built proxy, is ever
			// handed out.
			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), 
					CodigoError.ERROR_DE_CONFIGURACION.getDescripcion());
		}

		if (PropertyHandler.getURLServicioConectores() == null){

			logger.error(MessageFormat.format("[Conector Codigo = {0}] No se especificó una URL en el sistema para el servicio de conectores. Setear como variable de sistema {1}",
					PropertyHelper.getConnectorCode(),
					PropertyHelper.URL_SERVICIO_CONECTORES));

			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), 
					CodigoError.ERROR_DE_CONFIGURACION.getDescripcion());
		}
		
		
		logger.info("[Conector Codigo = {}] Instanciando cliente [URL ConnectorService  {}] [URL BillerService {}]  ", 
				PropertyHelper.getConnectorCode(),
				PropertyHandler.getURLServicioConectores(),
				PropertyHandler.getURLServicioBillers());

		// The proxy is built only after both checks pass, so every created instance has a non-null
		// service.
		service = ProxyFactory.create(ConnectorService.class, 
				PropertyHandler.getURLServicioConectores());
	}

	/**
	 * Registra un conector en la instancia de SEI
	 */
	@Override
	public RegistroResultado register(Connector connector) throws Exception{

		logger.info("[Conector Codigo = {}] Invocando el servicio de registro de conector", 
				PropertyHelper.getConnectorCode()); 

		try{

			RegistroResultado register = service.register(connector);
			
			// A null result skips both log lines and is returned as null.
			if(register != null){
			
				// A non-null id means the connector was registered; otherwise the service's error
				// is logged but still returned, not thrown.
				if(register.getId() != null){				
					
					logger.debug("[Conector Codigo = {}] El servicio de registros registró correctamente el conector con el [id {}]", 
							PropertyHelper.getConnectorCode(),
							register.getId()); 
				}else{
					
					logger.error("[Conector Codigo = {}] El servicio de registros de conectores respondió el error {}",					
							PropertyHelper.getConnectorCode(),
							register.getError()); 
				}	
			}
			
			// Callers must check getId themselves, because a service-side error comes back as a
			// normal result.
			return register;

		}catch (Exception e) {

			// The exception follows the two placeholders as an extra argument, so SLF4J logs it
			// with its stack trace.
			logger.error("[Conector Codigo = {}] Error en la invocacion del Servicio REST de CONECTOR en la [URL {}]",
					PropertyHelper.getConnectorCode(),
					PropertyHandler.getURLServicioConectores(), 
					e);

			// The original exception stays attached as the cause of the connector-error exception.
			throw new ConectorException(CodigoError.ERROR_CONECTOR.getCodigo(), 
					CodigoError.ERROR_CONECTOR.getDescripcion(), 
					e);
		}
	}

	/**
	 * Obtiene la lista de instancias de conectores para el codigo
	 * de conector ingresado como parametro
	 * @param connectorCode
	 */
	@Override
	public List<Connector> getConnectorInstances(String connectorCode) {
		// Unlike register, any exception from the proxy reaches the caller as is, with no logging
		// or wrapping.
		return service.getConnectorInstances(connectorCode);
	}	
}
