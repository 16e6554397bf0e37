package com.wu.billersplus.framework.service.facade;

import ar.com.sepsa.commons.model.Labels;
import ar.com.sepsa.commons.model.biller.Biller;
import ar.com.sepsa.commons.model.biller.BillerFlowConfig;
import ar.com.sepsa.commons.model.biller.Connector;
import ar.com.sepsa.sei.biller.BillerService;

import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHandler;
import com.wu.billersplus.framework.configuration.PropertyHelper;

import javax.ejb.Singleton;

import org.jboss.resteasy.client.ProxyFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxy para el llamado al servicio que expone sepsa para la obtencion de datos de billers
 */
@Singleton
@BillerPlusServiceBean
public class BillerServiceFacade implements BillerService{

	/**
	 * Stateless apart from the client proxy built in the constructor.
	 */
	private static Logger logger = LoggerFactory.getLogger(BillerServiceFacade.class);
	BillerService service;

	/**
	 * Inicializa el servicio para ser consumido por CDI
	 */
	public BillerServiceFacade(){

		logger.info("[Conector Codigo = {}] Instanciando cliente BillerService con url {} ",
				PropertyHelper.getConnectorCode(), PropertyHandler.getURLServicioBillers());

		
		// The RESTEasy client proxy is built once, with the URL read at construction. As a
		// singleton, every caller shares it, and later property changes are not seen.
		service = ProxyFactory.create(BillerService.class, 
						PropertyHandler.getURLServicioBillers());
	}


	/**
	 * Obtiene un biller por id, folder, codigo de producto utility y codigo de pais, un null como parametro significa que no se utilice
	 * para la busqueda
	 * @param id Id del biller
	 * @param folder Folder del biller
	 * @param utilityCode Codigo del producto utility
	 * @param countryCode Codigo de pais
	 * @return Un objeto Biller con los datos del biller que se esta buscando
	 */
	@Override
	public Biller getBiller(Long id, String folder, String utilityCode, String countryCode){

		// Pass-through with no logging and no exception handling, so client errors reach the
		// caller as thrown.
		return service.getBiller(id, folder, utilityCode, countryCode);
	}

	@Override
	public Labels getLabelsForBiller(Long billerID) {

		return service.getLabelsForBiller(billerID);
	}

	@Override
	public BillerFlowConfig getConfigForBiller(Long billerID) {

		logger.info("[Conector Codigo = {}] Invocando el servicio de Biller, operacion getConfigForBiller con producto utility code {}", 
				PropertyHelper.getConnectorCode(),
				billerID);

		return service.getConfigForBiller(billerID);
	}

	@Override
	public Connector getConnectorInstance(Long billerID) {

		logger.info("[Conector Codigo = {}] Invocando el servicio de Biller, operacion getConnectorInstance con billerId {}", 
				PropertyHelper.getConnectorCode(),
				billerID);

		try{
			
			return	service.getConnectorInstance(billerID);			
		}catch (Exception e) {	
			
			logger.error("[Conector Codigo = {}] Error en la invocacion de servicio de billers al reciperar la Instancia del conector", 
					PropertyHelper.getConnectorCode());
			// Rethrown unchanged so callers can map it themselves. The log entry holds only the
			// connector code, and the exception travels with the throw. Rethrowing compiles
			// without a throws clause because only unchecked exceptions can reach this catch.
			throw e;
		}		
	}
}
