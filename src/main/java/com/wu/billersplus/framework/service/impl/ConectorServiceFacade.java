/*
 * Implements the ConectorService operations by passing each call unchanged to an injected
 * BillerPlusFacade and returning its result; exceptions from the facade propagate as they are. The
 * class is a singleton with bean-managed concurrency, and it adds no logic of its own.
 */
package com.wu.billersplus.framework.service.impl;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.sei.ConectorService;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.exceptions.BillersPlusException;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.service.BillerPlusFacade;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@BillerPlusServiceBean
public class ConectorServiceFacade implements ConectorService {
		
	private static Logger logger = LoggerFactory.getLogger(ConectorServiceFacade.class);
	
	/**
	 * Injected with the same qualifier as the facade implementation; the one-argument constructor
	 * sets it directly instead.
	 */
	@Inject @BillerPlusServiceBean
	BillerPlusFacade orquestador;

	
	/** Constructor publico
	 * @param conectorService Conector primario
	 * @throws ConectorException
	 */
	public ConectorServiceFacade(BillerPlusFacade conectorService) throws ConectorException {
		// The given facade is stored as is, and no @PostConstruct check runs in this class.
		this.orquestador = conectorService;
	}
	
	/**
	 * The container uses this constructor, and orquestador is filled in by injection after it
	 * returns.
	 */
	public ConectorServiceFacade(){
		logger.info("Instanciando un ConectorServiceFacade");
	}
	
	/**
	 * This and the four methods below delegate one to one to the matching facade method.
	 */
	@Override
	public ConnectorResponse<PagoResponse> consultaEstado(
			ConnectorRequest request) throws BillersPlusException {
		return orquestador.consultaEstado(request);
	}

	@Override
	public ConnectorResponse<ConsultaDeudaResponse> consulta(
			ConsultaDeudaRequest request) throws BillersPlusException {
		return orquestador.consulta(request);
	}

	@Override
	public ConnectorResponse<PagoResponse> directa(ConnectorRequest request)
			throws BillersPlusException {
		return orquestador.directa(request);
	}

	@Override
	public ConnectorResponse<PagoResponse> reversa(ConnectorRequest request)
			throws BillersPlusException {
		return orquestador.reversa(request);
	}
	
	@Override
	public Long echo(ConnectorEchoRequest connectorEchoRequest)
			throws BillersPlusException {
		return orquestador.echo(connectorEchoRequest);
	}

}
