/*
 * Runs each connector operation against a biller: the debt query, the direct payment, the reversal
 * and the status query. Each operation first configures the connector for the request's product
 * code and has the transformer build the biller request. It then picks a ProxyService by that
 * product code, calls the biller, and records any exception as an error code and description on a
 * pre-built response. The transformer then merges that response with the biller's reply. For the
 * three ConnectorRequest operations, the optional error analysis service then sets a continuable
 * severity. The bean is a singleton with bean-managed concurrency, so the container adds no
 * locking around calls that share the injected collaborators.
 */
package com.wu.billersplus.framework.service.impl;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.connector.entities.ConnectorRequest;
import com.wu.billersplus.connector.entities.ConnectorResponse;
import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.entities.BillersPlusRequest;
import com.wu.billersplus.entities.ConsultaDeudaRequest;
import com.wu.billersplus.entities.ConsultaDeudaResponse;
import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.entities.Transaccion;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.exceptions.BillersPlusException;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.entities.BillerResponseWrapper;
import com.wu.billersplus.framework.service.ActualizarConectorService;
import com.wu.billersplus.framework.service.BillerPlusFacade;
import com.wu.billersplus.framework.service.EchoService;
import com.wu.billersplus.framework.service.ProxyHelperService;
import com.wu.billersplus.framework.service.ProxyService;
import com.wu.billersplus.framework.service.facade.AnalizarErrorService;
import com.wu.billersplus.framework.transformer.BillerPlusTransformerService;

import java.text.MessageFormat;

import javax.annotation.PostConstruct;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.inject.Inject;

import org.jboss.resteasy.client.exception.ResteasyIOException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service de Conectores del Proyecto BillersPlus
 * 
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@BillerPlusServiceBean
public class BillerPlusFacadeImpl implements BillerPlusFacade {
	
	
	/**
	 * One static logger shared by every call; messages carry the connector code from
	 * PropertyHelper so log lines can be told apart between connectors.
	 */
	protected final static Logger logger = LoggerFactory.getLogger(BillerPlusFacadeImpl.class);
	
	/**
	 * Resolves the ProxyService for a product utility code; required, so setUpService throws if it
	 * is missing.
	 */
	@Inject @BillerPlusServiceBean private ProxyHelperService pHelper;
	@Inject @BillerPlusServiceBean private BillerPlusTransformerService transformer;
	@Inject @BillerPlusServiceBean private AnalizarErrorService aErrorService;
	/**
	 * Every operation calls configurarConectorPorBiller on this service before it transforms the
	 * request or looks up the proxy, so the proxy is configured for the current product first.
	 */
	@Inject @BillerPlusServiceBean private ActualizarConectorService actualizarService;
	@Inject @BillerPlusServiceBean private EchoService echoService;
	
	public BillerPlusFacadeImpl() {
		logger.info("Instanciando connector Service");
	}
	
	/** Constructor que se usa en TEST unitarios
	 * @param pHelper
	 * @param bTransformer
	 */
	public BillerPlusFacadeImpl(ProxyHelperService pHelper, BillerPlusTransformerService bTransformer, ActualizarConectorService actualizarService, AnalizarErrorService errorService, EchoService echoService) throws ConectorException{
		// No container runs @PostConstruct on an object built with new, so the constructor calls
		// setUpService itself; it throws ConectorException if any required collaborator is null,
		// while errorService may be null.
		logger.warn("Instanciando el ConectorService con parametros. Esto deberia ocurrir solo en test");
		this.pHelper = pHelper;
		this.transformer = bTransformer;
		this.actualizarService = actualizarService;
		this.aErrorService = errorService;
		this.echoService = echoService;
		this.setUpService();
	}
	
	/** Valida que esten correctamente inyectadas los servicios para un arranque limpio
	 * del connector
	 * @throws ConectorException
	 */
	@PostConstruct
	public final void setUpService() throws ConectorException {
		// The checks run in a fixed order, and the first missing required collaborator is logged
		// and then thrown as a ConectorException with the ERROR_DE_CONFIGURACION code, which stops
		// the bean from starting.
		if (pHelper == null) {
			logger.error("[Conector Codigo {}] No se ha inyectado ningun Helper de Proxies", PropertyHelper.getConnectorCode());
			throw new ConectorException(
					CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Helper de Proxies", PropertyHelper.getConnectorCode()));
		}
		if (transformer == null) {
			logger.error("[Conector Codigo {}] No se ha inyectado ningun Servicio de Transformer", PropertyHelper.getConnectorCode());
			throw new ConectorException(
					CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Helper de Proxies", PropertyHelper.getConnectorCode()));
		}
		if(actualizarService == null) {
			logger.error("[Conector Codigo {}] No se ha inyectado ningun Servicio de actualizacion de Conector", PropertyHelper.getConnectorCode());
			throw new ConectorException(
					CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Helper de Proxies", PropertyHelper.getConnectorCode()));
		}
		if(echoService == null) {
			logger.error("[Conector Codigo {}] No se ha inyectado ningun servicio de Echo", PropertyHelper.getConnectorCode());
			throw new ConectorException(
					CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Helper de Proxies", PropertyHelper.getConnectorCode()));
		}
		// A missing error analysis service is only logged; each payment operation checks it for
		// null before asking for a severity.
		if(aErrorService == null) {
			//Este servicio es opcional.
			logger.info("[Conector Codigo {}] No se ha inyectado ningun Servicio de analisis de errores",PropertyHelper.getConnectorCode());
		}
	}
	
	
	
	/**
	 * A null request throws IllegalArgumentException rather than returning an error response;
	 * every other failure comes back inside the ConnectorResponse.
	 */
	@Override
	public ConnectorResponse<ConsultaDeudaResponse> consulta(
			ConsultaDeudaRequest request) throws BillersPlusException {
		if(request == null)
			throw new IllegalArgumentException("El request de consulta deuda es nulo");
		// The response is built from the request before anything can fail, so each error path has
		// an object to set the code and description on.
		ConsultaDeudaResponse response = new ConsultaDeudaResponse(request);
		logger.info("[IdTransaccion = {}] [Conector Codigo {}] Recibida una consulta deuda con [CodigoProducto = {}]",
				Transaccion.generarId(request.getIdTransaccionFe(), request.getFechaHoraFe(), request.getIdTerminal()),
				PropertyHelper.getConnectorCode(),
				request.getProductoUtilityCode()
				);
		// configuro el proxy correspondiente antes de obtenerlo:
		try{
			// If configuration fails, the method returns at once with the exception's code and
			// message and three null arguments, without transforming the request or calling the
			// biller.
			actualizarService.configurarConectorPorBiller(request.getProductoUtilityCode());
		}catch(ConectorException e) {
			logger.error("[Conector Codigo {}] Error al configurar el proxy  para el [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getProductoUtilityCode());
			response.setCodigoError(e.getCode());
			response.setDescripcionError(e.getMessage());
			return new ConnectorResponse<ConsultaDeudaResponse>(response, null, null, null);
		}

		// obtengo el request transformado:
		Object deudaRequest = getTransformer().getDeudaRequest(request);
		// Obtengo el proxy correspondiente al producto
		ProxyService proxyClient = getProxy(request);
		// When no proxy exists for the product, the ERROR_NO_EXISTE_PROXY code and description are
		// returned and the biller is not called.
		if (proxyClient == null) {
			logger.error("[Conector Codigo {}] Existio un error al recuperar el proxy para el [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getProductoUtilityCode());
			// Si el producto no tiene un proxy definido, entonces devolver error
			response.setCodigoError(CodigoError.ERROR_NO_EXISTE_PROXY.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_NO_EXISTE_PROXY.getDescripcion());
			return new ConnectorResponse<ConsultaDeudaResponse>(
					response, null, null, null);
		}
		// Starts as an empty wrapper so that, if the call throws, the transformer still receives a
		// non-null biller reply alongside the error fields set below.
		BillerResponseWrapper<?> consultaResponse = new BillerResponseWrapper<Object>();
		// Invoco al biller a traves de su JAVA Proxy:
		try {
			// The catch order matters: ConectorException is handled first, then
			// ResteasyIOException as a timeout, then any other Exception as ERROR_INDEFINIDO with
			// its own message; none of these leave the method.
			consultaResponse = proxyClient.consulta(deudaRequest);
		} catch (ConectorException e) {
			logger.error("[Conector Codigo {}] Excepcion en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getProductoUtilityCode());
			// The exception's own code is kept when present; if it is null, the
			// ERROR_LLAMADA_BILLER code is used. Either way the description is the
			// ERROR_LLAMADA_BILLER description.
			response.setCodigoError(e.getCode() != null ? e.getCode() : CodigoError.ERROR_LLAMADA_BILLER.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_LLAMADA_BILLER.getDescripcion());
		} catch(ResteasyIOException e){
			logger.error("[Conector Codigo {}] Timeour al invocar al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getProductoUtilityCode());
			response.setCodigoError(CodigoError.ERROR_TIMEOUT.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_TIMEOUT.getDescripcion());
		} catch (Exception e) {
			logger.error("[Conector Codigo {}] Excepcion generica capturada en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getProductoUtilityCode(),
					e);
			response.setCodigoError(CodigoError.ERROR_INDEFINIDO.getCodigo());
			response.setDescripcionError(e.getMessage());
		}
		// The transformer gets both the response, which may hold error fields, and the biller
		// wrapper, and builds the final ConnectorResponse from them.
		return getTransformer().getResponseForConsultaDeuda(response, consultaResponse);
	}

	/**
	 * Follows the same pipeline as consulta but also rejects a request whose inner
	 * BillersPlusRequest is null, and it runs error analysis on the result.
	 */
	@Override
	public ConnectorResponse<PagoResponse> directa(
			ConnectorRequest request) throws BillersPlusException {
		if(request == null || request.getBillersPlusRequest() == null)
			throw new IllegalArgumentException("[Conector Codigo {}] El request de directa deuda es nulo");
		PagoResponse response = new PagoResponse(request.getBillersPlusRequest());
		logger.info("[IdTransaccion = {}] [Conector Codigo {}] Recibida una operacion de DIRECTA con [CodigoProducto = {}]",
				Transaccion.generarId(
						request.getBillersPlusRequest().getIdTransaccionFe(),
						request.getBillersPlusRequest().getFechaHoraFe(),
						request.getBillersPlusRequest().getIdTerminal()
						),
				PropertyHelper.getConnectorCode(),
				request.getBillersPlusRequest().getProductoUtilityCode()
				);
		// configuro el proxy correspondiente antes de obtenerlo:
		try{
			actualizarService.configurarConectorPorBiller(request.getBillersPlusRequest().getProductoUtilityCode());
		}catch(ConectorException e) {
			logger.error("[Conector Codigo {}] Error al configurar el proxy  para el [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode());
			response.setCodigoError(e.getCode());
			response.setDescripcionError(e.getMessage());
			return new ConnectorResponse<PagoResponse>(response, null, null, null);
		}
		// The transformer receives the whole ConnectorRequest, while configuration and the proxy
		// lookup use only the product code of the inner BillersPlusRequest.
		Object directaRequest = getTransformer().getDirectaRequest(request);
		ProxyService proxyClient = getProxy(request.getBillersPlusRequest());
		BillerResponseWrapper<?> directaResponse = new BillerResponseWrapper<Object>();
		try {
			directaResponse = proxyClient.directa(directaRequest);
		} catch (ConectorException e) {
			logger.error("[Conector Codigo {}] Excepcion en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode());
			response.setCodigoError(e.getCode() != null ? e.getCode() : CodigoError.ERROR_LLAMADA_BILLER.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_LLAMADA_BILLER.getDescripcion());
		} catch(ResteasyIOException e){
			logger.error("[Conector Codigo {}] Timeour al invocar al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode());
			response.setCodigoError(CodigoError.ERROR_TIMEOUT.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_TIMEOUT.getDescripcion());
		} catch (Exception e) {
			logger.error("[Conector Codigo {}] Excepcion generica capturada en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode(),
					e);
			response.setCodigoError(CodigoError.ERROR_INDEFINIDO.getCodigo());
			response.setDescripcionError(e.getMessage());
		}
		// Severity is computed after the transformer runs, so the error service sees the final
		// response; if aErrorService is null, the severity stays whatever the transformer left.
		ConnectorResponse<PagoResponse> responseForDirecta = getTransformer().getResponseForDirecta(response, directaResponse);
		//Se analiza el error para determinar la severidad.
		if (aErrorService != null) {
			responseForDirecta.getResponse().setSeveridadContinuable(
					aErrorService.getSeveridadFromDirecta(responseForDirecta.getResponse())
					);
		}
		return responseForDirecta;
	}

	/**
	 * Same flow as directa, but it uses the reversal methods of the transformer, the proxy and the
	 * error analysis service.
	 */
	@Override
	public ConnectorResponse<PagoResponse> reversa(
			ConnectorRequest request) throws BillersPlusException {
		if(request == null || request.getBillersPlusRequest() == null)
			throw new IllegalArgumentException("[Conector Codigo {}] El request de directa deuda es nulo");
		PagoResponse response = new PagoResponse(request.getBillersPlusRequest());
		logger.info("[IdTransaccion = {}] [Conector Codigo {}] Recibida una operacion de ANULACION con [CodigoProducto = {}] [DeudaId = {}]",
				Transaccion.generarId(
						request.getBillersPlusRequest().getIdTransaccionFe(),
						request.getBillersPlusRequest().getFechaHoraFe(),
						request.getBillersPlusRequest().getIdTerminal()
						),
				PropertyHelper.getConnectorCode(),
				request.getBillersPlusRequest().getProductoUtilityCode()
				);
		// configuro el proxy correspondiente antes de obtenerlo:
		try{
			actualizarService.configurarConectorPorBiller(request.getBillersPlusRequest().getProductoUtilityCode());
		}catch(ConectorException e) {
			logger.error("[Conector Codigo {}] Error al configurar el proxy  para el [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode());
			response.setCodigoError(e.getCode());
			response.setDescripcionError(e.getMessage());
			return new ConnectorResponse<PagoResponse>(response, null, null, null);
		}
		// The reversal request is built from the full ConnectorRequest, just as the direct payment
		// request is.
		Object reversaRequest = getTransformer().getReversaRequest(request);
		ProxyService proxyClient = getProxy(request.getBillersPlusRequest());
		BillerResponseWrapper<?> reversaResponse = new BillerResponseWrapper<Object>();
		try {
			reversaResponse = proxyClient.reversa(reversaRequest);
		} catch (ConectorException e) {
			logger.error("[Conector Codigo {}] Excepcion en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode()
					);
			response.setCodigoError(e.getCode() != null ? e.getCode() : CodigoError.ERROR_LLAMADA_BILLER.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_LLAMADA_BILLER.getDescripcion());
		} catch(ResteasyIOException e){
			logger.error("[Conector Codigo {}] Timeour al invocar al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode()
					);
			response.setCodigoError(CodigoError.ERROR_TIMEOUT.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_TIMEOUT.getDescripcion());
		} catch (Exception e) {
			logger.error("[Conector Codigo {}] Excepcion generica capturada en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode(), e);
			response.setCodigoError(CodigoError.ERROR_INDEFINIDO.getCodigo());
			response.setDescripcionError(e.getMessage());
		}
		// Any error code set by the catch blocks above is part of what the transformer and then
		// getSeveridadFromReversa see.
		ConnectorResponse<PagoResponse> respuestaReversa = getTransformer().getResponseForReversa(response, reversaResponse);
		//Se analiza el error para determinar la severidad.
		if (aErrorService != null) {
			respuestaReversa.getResponse().setSeveridadContinuable(
					aErrorService.getSeveridadFromReversa(respuestaReversa.getResponse())
					);
		}
		return respuestaReversa;
	}

	/**
	 * Same flow as directa, using the status query methods; the response object here is created
	 * after the log line instead of before it.
	 */
	@Override
	public ConnectorResponse<PagoResponse> consultaEstado(
			ConnectorRequest request) throws BillersPlusException {
		if(request == null || request.getBillersPlusRequest() == null)
			throw new IllegalArgumentException("El request de directa deuda es nulo");
		logger.info("[IdTransaccion = {}] [Conector Codigo {}] Recibida una operacion de CONSULTA DE ESTADO con [CodigoProducto = {}] [DeudaId = {}]",
				Transaccion.generarId(
						request.getBillersPlusRequest().getIdTransaccionFe(),
						request.getBillersPlusRequest().getFechaHoraFe(),
						request.getBillersPlusRequest().getIdTerminal()
						),
				PropertyHelper.getConnectorCode(),
				request.getBillersPlusRequest().getProductoUtilityCode()
				);
		PagoResponse response = new PagoResponse(request.getBillersPlusRequest());
		// configuro el proxy correspondiente antes de obtenerlo:
		try{
			actualizarService.configurarConectorPorBiller(request.getBillersPlusRequest().getProductoUtilityCode());
		}catch(ConectorException e) {
			logger.error("[Conector Codigo {}] Error al configurar el proxy  para el [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode());
			response.setCodigoError(e.getCode());
			response.setDescripcionError(e.getMessage());
			return new ConnectorResponse<PagoResponse>(response, null, null, null);
		}
		Object consultaEstadoRequest = getTransformer().getConsultaEstadoRequest(request);
		ProxyService proxyClient = getProxy(request.getBillersPlusRequest());
		BillerResponseWrapper<?> consultaEstadoResponse = new BillerResponseWrapper<Object>();
		try {
			consultaEstadoResponse = proxyClient.consultaEstado(consultaEstadoRequest);
		} catch (ConectorException e) {
			logger.error("[Conector Codigo {}] Excepcion en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode()
					);
			response.setCodigoError(e.getCode() != null ? e.getCode() : CodigoError.ERROR_LLAMADA_BILLER.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_LLAMADA_BILLER.getDescripcion());
		} catch(ResteasyIOException e){
			logger.error("[Conector Codigo {}] Timeour al invocar al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode()
					);
			response.setCodigoError(CodigoError.ERROR_TIMEOUT.getCodigo());
			response.setDescripcionError(CodigoError.ERROR_TIMEOUT.getDescripcion());
		} catch (Exception e) {
			logger.error("[Conector Codigo {}] Excepcion generica capturada en la invocacion al [producto {}]",
					PropertyHelper.getConnectorCode(),
					request.getBillersPlusRequest().getProductoUtilityCode(),
					e);
			response.setCodigoError(CodigoError.ERROR_INDEFINIDO.getCodigo());
			response.setDescripcionError(e.getMessage());
		}
		ConnectorResponse<PagoResponse> respuestaConsultaEstado = getTransformer().getResponseForConsultaEstado(response, consultaEstadoResponse);
		//Se analiza el error para determinar la severidad.
		if (aErrorService != null) {
			respuestaConsultaEstado.getResponse().setSeveridadContinuable(
					aErrorService.getSeveridadFromConsultaEstado(respuestaConsultaEstado.getResponse())
					);
		}
		return respuestaConsultaEstado;
	}

	/** Obtiene el proxy que se corresponde con el id de Producto que se mando en el request
	 * @param request
	 * @return ProxyService que envia peticiones al biller del producto, o null si no existe
	 */
	private ProxyService getProxy(BillersPlusRequest request) {
		// Returns null when the helper has no proxy for the code; the method only logs a warning
		// and leaves it to the caller to decide what to do.
		ProxyService proxyClient = pHelper.getProxyByProductoUtilityCode(request.getProductoUtilityCode());
		if(proxyClient == null){
			// MessageFormat is used so the same text can go to the warning log; for example, a
			// code with no proxy yields a message naming that code and the transaction id from
			// Transaccion.generarId.
			String cause = MessageFormat.format("[IdTransaccion = {0}] [Conector Codigo {1}] No se encontro proxy para ese con [CodigoProducto = {2}]",
					Transaccion.generarId(request.getIdTransaccionFe(), request.getFechaHoraFe(), request.getIdTerminal()),
					PropertyHelper.getConnectorCode(),
					request.getProductoUtilityCode()
			);
			logger.warn(cause);
		}
		return proxyClient;
	}

	/**
	 * @return the transformer
	 */
	public BillerPlusTransformerService getTransformer() {
		// The operations read the transformer through this getter, so a transformer replaced with
		// setTransformer is used from the next call on.
		return transformer;
	}

	/**
	 * @param transformer the transformer to set
	 */
	public void setTransformer(BillerPlusTransformerService transformer) {
		logger.debug("Se setea como transformer del servicio a {}",transformer);
		// The replacement is not checked for null the way setUpService checks the injected one.
		this.transformer = transformer;
	}

	@Override
	public Long echo(ConnectorEchoRequest connectorEchoRequest)
			throws BillersPlusException {
		logger.debug("[Conector Codigo {}] Se invoca a la operacion de ECHO",PropertyHelper.getConnectorCode());
		// Echo skips configuration and proxy lookup and returns whatever the echo service returns.
		return echoService.echo(connectorEchoRequest);
	}

	

}
