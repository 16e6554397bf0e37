/*
 * Registers this connector with the connector service once, at deployment. As an eager singleton
 * that is also the JAX-RS application under /rest, its post-construct hook calls the injected
 * registration service and stores the returned id in PropertyHelper's static field for later
 * readers. Any failure there is rethrown as a connector error, which aborts startup.
 */
package com.wu.billersplus.framework.application;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.ActualizarConectorService;

import javax.annotation.PostConstruct;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.inject.Inject;
import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Startup forces creation at deployment; bean-managed concurrency means the container adds no
 * locking.
 */
@ApplicationPath("/rest")
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@Startup
public class ApplicationResource extends Application {

	private static Logger logger = LoggerFactory
			.getLogger(ApplicationResource.class);

	@Inject
	@BillerPlusServiceBean
	ActualizarConectorService actualizarConectorService;

	/*
	 * Default Constructor
	 */
	public ApplicationResource() {

	}

	/*
	 * Used for test cases 
	 */
	public ApplicationResource(ActualizarConectorService actualizarConectorService) {
		logger.warn("Este metodo solo deber\u00eda ser invocado en test");
		this.actualizarConectorService = actualizarConectorService;
	}


	
	@PostConstruct
	public void init() throws ConectorException {

		logger.info("############# Inicio de Servicio de conector ##############");
		logger.info("****** Se proceder\u00e1 a registrar el conector ***********");
		
		// Checked before the try so that a missing injection gets a configuration code instead of
		// a NullPointerException reported as a generic connector error.
		if(actualizarConectorService == null){
			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), "No existe ningun servicio para conectarse al servicio de conectores");
		}
		
		try {

			/*
			 * Registracion del conector
			 */
			PropertyHelper.setIdRegistroConector(actualizarConectorService.registrarConector());
			
			// A null id is only logged, so startup continues unregistered.
			if(PropertyHelper.getIdRegistroConector()!=null){
				logger.info("[Codigo Conector = {}] Conector registrado correctamente, retorno el [ID {}]", PropertyHelper.getConnectorCode(),  PropertyHelper.getIdRegistroConector());
			}else{
				logger.error("No se pudo registrar correctamente el conector");
			}

		} catch (Exception e) {
			logger.error("Error en el registro del conector al momento de inicializar la aplicacion");
			// Every exception, including a ConectorException from the service, is replaced by the
			// generic connector code, and the original is kept as the cause.
			throw new ConectorException(CodigoError.ERROR_CONECTOR.getCodigo(),
					CodigoError.ERROR_CONECTOR.getDescripcion(), e);
		}
	}
}
