package com.wu.billersplus.framework.service.impl;

import ar.com.sepsa.commons.model.biller.Biller;
import ar.com.sepsa.commons.model.biller.Connector;
import ar.com.sepsa.commons.model.biller.ConnectorParameter;
import ar.com.sepsa.sei.biller.BillerService;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHandler;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.connector.service.ConnectorService;
import com.wu.billersplus.framework.connector.service.RegistroResultado;
import com.wu.billersplus.framework.service.ActualizarConectorService;
import com.wu.billersplus.framework.service.ParametrosConectorService;
import com.wu.billersplus.framework.service.ProxyHelperService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementacion del servicio que actualizara la informacion de los
 * conectores dentro de SEI
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@BillerPlusServiceBean
public  class ActualizarConectorServiceImpl implements ActualizarConectorService {

	/**
	 * Singleton with bean-managed concurrency: the container adds no locking. Calls such as
	 * configurarConectorPorBiller may therefore run at the same time over the shared parmConector
	 * and proxyHelper.
	 */
	private static Logger logger = LoggerFactory.getLogger(ActualizarConectorServiceImpl.class);

	/**
	 * Registration is attempted at most this many times before giving up.
	 */
	private static final Long REINTENTOS_CONEXION = 5L;
	/**
	 * Suffixes for per-parameter property keys. For an entry "usuario" in connector.parameters,
	 * the keys read are "usuario.prompt", "usuario.value" and "usuario.required".
	 */
	private static final String PROMPT_PROPERTY = "prompt";
	private static final String REQUIRED_PROPERTY = "required";
	private static final String VALUE_PROPERTY = "value";
	private static final String PROPERTY_SEPARATOR = ".";

	/**
	 * Servicio que se usa para registrar el conector dentro de axis
	 */
	@Inject @BillerPlusServiceBean ConnectorService connectorServiceFacade;

	/**
	 * Servicio que guarda en memoria durante la ejecucion del programa,
	 *	los valores seteados por de los campos ingresados por el CM para cada biller que funcione con este conector
	 */
	@Inject @BillerPlusServiceBean ParametrosConectorService parmConector;

	/**
	 * Servicio para obtener los proxies dinamicamente
	 */
	@Inject @BillerPlusServiceBean ProxyHelperService proxyHelper;

	/**
	 * Servicio para obtener la informacion de los billers
	 */
	@Inject @BillerPlusServiceBean BillerService bService;

	/**
	 * Used by the container, with the dependencies arriving through the annotated fields.
	 */
	public ActualizarConectorServiceImpl(){}

	/**
	 * Constructor para inyectar el servicio de Billers de Axis
	 * desde las pruebas unitarias
	 * 
	 */
	public ActualizarConectorServiceImpl(ConnectorService cServiceRest, 
			ParametrosConectorService parmConector,
			ProxyHelperService proxyHelper, 
			BillerService bService ){

		logger.warn("Instanciando Servicio de Actualizacion de Conector con parámetros. Esto deberia ocurrir en modo test solamente");

		this.bService = bService;
		this.parmConector = parmConector;
		this.connectorServiceFacade = cServiceRest;
		this.proxyHelper = proxyHelper;
	}

	/**
	 * Verifica que se hayan inyectado los servicios requeridos
	 * 
	 * @throws ConectorException	Excepcion lanzada cuando alguno de los servicios no fue inyectado
	 */
	@PostConstruct
	public void init() throws ConectorException{

		// Runs only when the container creates the bean, so instances built with the four-argument
		// constructor skip these checks. Each missing dependency aborts creation with
		// ERROR_DE_CONFIGURACION.
		if(bService == null ){
			logger.error("[Conector Codigo {0}] No se ha inyectado ningun Servicio de Billers", 
					PropertyHelper.getConnectorCode());

			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), 
					MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Servicio de Billers", 
							PropertyHelper.getConnectorCode()));
		}

		if(parmConector == null){

			logger.error("[Conector Codigo {0}] No se ha inyectado ningun Servicio de parametros de conector", 
					PropertyHelper.getConnectorCode());

			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), 
					MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Servicio de parametros de conecto", 
							PropertyHelper.getConnectorCode()));
		}

		if(connectorServiceFacade == null){

			logger.error("[Conector Codigo {0}] No se ha inyectado ningun Servicio Facade de Conector", 
					PropertyHelper.getConnectorCode());

			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), 
					MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Servicio Facade de Conector", 
							PropertyHelper.getConnectorCode()));
		}

		if(proxyHelper == null){

			logger.error("[Conector Codigo {0}] No se ha inyectado ningun Helper de Proxies", 
					PropertyHelper.getConnectorCode());

			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(),
					MessageFormat.format("[Conector Codigo {0}] No se ha inyectado ningun Helper de Proxies", 
							PropertyHelper.getConnectorCode()));
		}		
	}

	/**
	 * Obtiene los parametros que deberiamos enviar al conector
	 * 
	 * Los valores se obtienen a partir del archivo de propiedades
	 * 
	 * @return Una lista de ConnectorParameter con los parametros esperados por el conector configurado
	 */
	public List<ConnectorParameter> obtenerParametrosConector(){

		logger.debug("[Conector Codigo {}] Obteniendo mapa de parametros", PropertyHelper.getConnectorCode());

		List<ConnectorParameter> pList =new ArrayList<>();
		// Each entry is a parameter code. Its prompt, value and required flag come from the keys
		// derived from it below.
		List<String> propertyList = (List<String>) PropertyHandler.getPropertyList(PropertyHelper.PARAMETROS_CONECTOR);

		for(String property : propertyList){

			// Argument order is prompt, code, value, required.
			ConnectorParameter parameter	=new ConnectorParameter(

					PropertyHandler.getPropertyString(new StringBuilder(property)

							.append(PROPERTY_SEPARATOR)
							.append(PROMPT_PROPERTY).toString()),
							property,
							PropertyHandler.getPropertyString(new StringBuilder(property)
									.append(PROPERTY_SEPARATOR)
									.append(VALUE_PROPERTY).toString()),

									PropertyHandler.getPropertyBoolean(new StringBuilder(property)
											.append(PROPERTY_SEPARATOR)
											.append(REQUIRED_PROPERTY).toString()));	

			pList.add(parameter);
		}

		return pList;
	}

	/**
	 * Registra el conector dentro de AXIS. Debe existir un archivo de properties
	 * para obtener los parametros obligatorios que identifican al conector
	 */
	@Override
	public Long registrarConector() throws ConectorException{

		String connectorCode = PropertyHandler.getPropertyString(PropertyHelper.CODIGO_ID_CONNECTOR);
		String url =  PropertyHandler.getPropertyString(PropertyHelper.CONTEXT_PATH_CONECTOR);

		// Stored before the null check, so later log lines show whatever was read, null included.
		PropertyHelper.setConnectorCode(connectorCode);

		// A missing code is an initialization error, while a missing context path is a
		// configuration error.
		if (connectorCode == null){

			//No se encontró el codigo de conector
			throw new ConectorException(CodigoError.ERROR_INICIALIZACION_CONECTOR.getCodigo(),
					CodigoError.ERROR_INICIALIZACION_CONECTOR.getDescripcion());
		}

		if (url == null){

			throw new ConectorException(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), 
					MessageFormat.format("No se configuró la property {0} en el conector", PropertyHelper.CONTEXT_PATH_CONECTOR));
		}

		logger.info("Se registrará el conector con el [CODIGO {}] y [CONTEXT PATH {}]",connectorCode, url);

		Connector connector = createConnector(connectorCode, url); 

		return invocarServicioConector(connector);

	}

	private Long invocarServicioConector(Connector connector) throws ConectorException{

		// An exception, including the NullPointerException from a null result, waits the register
		// delay before the next try. A result without an id is retried at once. With a delay of
		// 2000 ms, five failures by exception spend 10 seconds waiting, since a wait also follows
		// the last attempt.
		Exception causa = null;

		for (int i=0; i < REINTENTOS_CONEXION && !Thread.currentThread().isInterrupted(); i++){

			try {

				logger.info("Invocando al servicio de registro de conector");

				RegistroResultado register = connectorServiceFacade.register(connector);

				if(register.getId() != null){

					logger.info("Respuesta servicio de registro de conector [REGISTER ID {}]", register.getId());

					//Se registró correctamente al conector y se sale del metodo
					return register.getId();

				}else{
					logger.error("El servicio de registro de conectores retorno el error {}", register.getError());
				}

			} catch (Exception e) {

				causa = e;
				//Se capturo una excepcion conectandose al conector y se espera el timeout configurado
				esperar();
			}
		}

		logger.warn("El conector no pudo registrarse correctamente y se agotaron los reintentos de registro");

		throw new ConectorException(CodigoError.ERROR_INICIALIZACION_CONECTOR.getCodigo(),
				CodigoError.ERROR_INICIALIZACION_CONECTOR.getDescripcion(), causa);
	}

	/**
	 * Espera el tiempo de delay configurado por un valor property
	 */
	private void esperar() {

		logger.error("Excepcion capturada en el registro de conector, se esperará {} milisegundos para el proximo reintento", 
				PropertyHandler.getRegisterDelay());

		try {
			// An interrupt ends this wait and, with the flag set again, the remaining attempts.
			Thread.sleep(PropertyHandler.getRegisterDelay());
		} catch (InterruptedException ie) {
			ie.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Crea un objeto conectror con los parametros ingresados
	 * @param connectorCode Codigo de conector asignado por Wu
	 * @param url Contextpath de conector en el app server
	 * @return Devuelve un objeto conector a ser registrado por el servicio de registro
	 */
	private Connector createConnector(String connectorCode, String url) {

		Connector connector = new Connector();
		connector.setCode(connectorCode);
		connector.setDescription(PropertyHandler.getPropertyString(PropertyHelper.DESCRIPCION_CONNECTOR));
		connector.setName(PropertyHandler.getPropertyString(PropertyHelper.NOMBRE_CONNECTOR));
		connector.setUrl(url);
		connector.setParameters(obtenerParametrosConector());
		return connector;
	}

	/**
	 * 
	 * Actualiza los parametros del proxy del producto especificado por argumento
	 * Si el producto aun no tiene un proxy, procede a crearlo y a parametrizarlo
	 * 
	 * @param productoUtilityCode
	 * @return Indica si hubo o no modificacion de parámetros en la configuración
	 * @throws ConectorException	Cuando ocurran errores que impidan completar la tarea de configurar el conector
	 */
	@Override
	public Boolean configurarConectorPorBiller(String productoUtilityCode) throws ConectorException{

		// Returns true when the proxy was created or its parameters refreshed, and false when the
		// cached values still match the biller service. The biller is fetched first because the
		// connector lookup needs its id.
		logger.debug("[Conector Codigo {}] Se buscará la informacion del conector asociado al [producto {}]",
				PropertyHelper.getConnectorCode(),
				productoUtilityCode);

		//Se obtiene el biller vinculado al producto
		Biller biller = getBillerPorProducto(productoUtilityCode);

		//Obtenemos los parametros del conector desde sepsa y los cargamos 
		Connector connector = getConectorPorBiller(productoUtilityCode, biller);

		logger.debug("EL servicio de biller devolvio un conector con [Codigo Conector {}] con [Producto {}] [Biller ID {}]",
				connector.getCode(),
				productoUtilityCode,
				connector.getBillerId());

		//Verificamos si el proxy ya ha sido creado para el producto ingresado
		if (proxyHelper.getProxyByProductoUtilityCode(productoUtilityCode) == null){

			// First time for a product: parameters and proxy are built without any comparison.
			logger.info("[Codigo Conector {}] El proxy para el producto no existe, se procederá a crearlo", 
					PropertyHelper.getConnectorCode(),
					productoUtilityCode);

			// setProxy stores the parameters before building the proxy, because addProxy reads
			// them back from parmConector.
			return setProxy(productoUtilityCode, connector);
		}

		//Verificamos si hubo cambios en la configuracion por parametros
		if (cambiosEnParametros(connector, productoUtilityCode)){

			logger.info("[Codigo Conector {}] Hubo cambios en los parametros dentro del conector y los del servicio de biller, [Producto {}]. Se actualizarán los parametros y el proxy", 
					PropertyHelper.getConnectorCode(),
					productoUtilityCode);

			return setProxy(productoUtilityCode, connector);				
		}

		logger.debug("[Codigo Conector {}] No hubo cambios en la parametrizacion en Sepsa del  con el [Producto {}]", 
				PropertyHelper.getConnectorCode(),
				productoUtilityCode);

		// Reached only when every parameter from the biller service matches the cache;
		// parmConector and the proxy stay untouched.
		return false;
	}

	/**
	 * Crea e instancia los parametros del proxy
	 * 
	 * @param productoUtilityCode	Código de producto utilizado para buscar al proxy asociado
	 * @param connector Información devuelta por el servicio de Billers de SEPSA que contiene los parametros cargados por el CM al configurar al conector
	 * @return true
	 */
	private Boolean setProxy (String productoUtilityCode, Connector connector){

		//Actualizamos los valores de los parametros en memoria
		actualizarParametros(connector, productoUtilityCode);

		//Actualizamos los parametros dentro del proxy
		actualizarProxy(productoUtilityCode);

		return true;
	}

	/**
	 * Obtiene el conector asociado al biller pasado como parametro
	 * 
	 * @param productoUtilityCode
	 * @param biller
	 * @return
	 * @throws ConectorException
	 */
	private Connector getConectorPorBiller(String productoUtilityCode,
			Biller biller) throws ConectorException {

		Connector connector	=	null;

		logger.debug("[Conector Codigo {}] Se buscará el el conector asociado al [producto {}] con el [id biller {}]",
				PropertyHelper.getConnectorCode(),
				productoUtilityCode,
				biller.getBillerId());

		try{

			connector	=	bService.getConnectorInstance(biller.getBillerId());

		}catch(Exception e){

			// A failed remote call and a null result both map to ERROR_CONNECTOR_NO_MAPEADO, and
			// the original cause is not attached.
			throw new ConectorException(CodigoError.ERROR_CONNECTOR_NO_MAPEADO.getCodigo(), 
					CodigoError.ERROR_CONNECTOR_NO_MAPEADO.getDescripcion());
		}	

		if(connector == null){

			logger.error("[Conector Codigo {}] El servicio de billers no devolvio conector para el producto [producto {}]",
					PropertyHelper.getConnectorCode(),
					productoUtilityCode);				

			throw new ConectorException(CodigoError.ERROR_CONNECTOR_NO_MAPEADO.getCodigo(), 
					CodigoError.ERROR_CONNECTOR_NO_MAPEADO.getDescripcion());
		}

		return connector;
	}

	/**
	 * Busca y devuelve el biller configurado dentro de SEPSA para el codigo de UTILITY PRODUCT aceptado como parametro
	 * 
	 * @param productoUtilityCode
	 * @return
	 * @throws ConectorException
	 */
	private Biller getBillerPorProducto(String productoUtilityCode) throws ConectorException {

		logger.debug("[Conector Codigo {}] Se buscará el biller asociado al [producto {}]", 
				PropertyHelper.getConnectorCode(),
				productoUtilityCode);

		// Only the utility code is a search criterion; the null arguments leave id, folder and
		// country unused.
		Biller biller = bService.getBiller(null, null, productoUtilityCode, null);

		if(biller == null){

			logger.error("[Conector Codigo {}] El servicio de billers no devolvio biller para el producto [producto {}]", 
					PropertyHelper.getConnectorCode(),
					productoUtilityCode);						

			throw new ConectorException(CodigoError.ERROR_BILLER_NO_MAPEADO.getCodigo(), 
					CodigoError.ERROR_BILLER_NO_MAPEADO.getDescripcion());
		}

		return biller;
	}

	/**
	 * Actualiza los parametros del proxy asociado al codigo de producto de utilty pasado como parametro, los valores actualizados 
	 * deberian encontrarse dentro del bean ParamConector@see ParametrosConectorService
	 * 
	 * @param productoUtilityCode
	 */
	private void actualizarProxy(String productoUtilityCode) throws ProxyException, ConectorException {

		logger.debug("[Codigo Conector {}] Se actualizarán los parámetros de la instancia del proxy asociada al [producto {}]",
				PropertyHelper.getConnectorCode(),
				productoUtilityCode);

		proxyHelper.addProxy(productoUtilityCode, parmConector.getParametrosConectorPorBiller(productoUtilityCode));
	}

	/**
	 * Actualiza los parametros de conector desde los valores que devuelve el servicio de Billers de axis
	 * @param connector Instancia de conector con los parametros seteados por el CM
	 * @param productoUtilityCode codigo de producto de utility por el cual se debe buscar la lista de parametros
	 * 
	 */
	private void actualizarParametros(Connector connector,
			String productoUtilityCode) throws ConectorException {

		logger.debug("[Codigo Conector {}] Se actualizarán los parámetros de la instancia del proxy asociada al [producto {}]",
				PropertyHelper.getConnectorCode(),
				productoUtilityCode);

		logger.debug("[Codigo Conector {}] Se crea el mapa de parametros para el [producto {}]",
				PropertyHelper.getConnectorCode(),
				productoUtilityCode);

		// A fresh map, filled before it replaces the old one, so codes the biller service no longer
		// sends do not survive the refresh and no other call reads it half filled.
		Map<String, String> parametros = new HashMap<>();

		for(ConnectorParameter parm: connector.getParameters() ){				

			logger.debug("[Codigo Conector {}] Cambiando el valor del [parametro {}] con el valor [valor {}]",
					PropertyHelper.getConnectorCode(),
					parm.getCode(),
					parm.getValue());				

			// A null code is still stored; the check below only logs it.
			parametros.put(parm.getCode(), parm.getValue());

			if (parm.getCode() == null){

				logger.debug("[Codigo Conector {}] Un parametro del conector tiene el codigo nulo", 
						PropertyHelper.getConnectorCode());
			}			
		}

		parmConector.setParametrosConectorPorBiller(productoUtilityCode, parametros);
	}

	/**
	 * Verifica si la configuracion del conector en el instancia ACTUAL de SEI es distinta a la vigente en SEPSA
	 * @param connector Conector devuelto por SEPSA con los parametros registrados para el PRODUCTO identificado por el parametro
	 * @param productoUtilityCode Código de producto utilizado para obtener el conector
	 * @return Devuelve true si hubo cambiós en la configuracion de los parametros del conector dentro del AXIS con respecto al CONECTOR
	 * @throws ConectorException
	 */
	private boolean cambiosEnParametros(Connector connector, String productoUtilityCode) throws ConectorException {

		String parmConectorBiller	=	null;

		Map<String, String> parmConectorPorBiller = parmConector.getParametrosConectorPorBiller(productoUtilityCode);

		// No cached map for the product counts as a change.
		if(parmConectorPorBiller==null){

			logger.debug("[Codigo Conector {}] El mapa de parametros para el [producto {}] era nulo", 
					PropertyHelper.getConnectorCode(),
					productoUtilityCode);

			return true;
		}

		logger.debug("El mapa de parametros para el [producto {}] tenia los valores [ {} ]",
				productoUtilityCode,
				parmConectorPorBiller.toString());

		// Only the biller service's list is walked, so codes that are cached but no longer sent do
		// not count as a change. Null elements are skipped.
		for(ConnectorParameter parm: connector.getParameters()){

			if(parm != null){

				parmConectorBiller = parmConectorPorBiller.get(parm.getCode());

				// Checked by key, so a cached null value still counts as present.
				if (!parmConectorPorBiller.containsKey(parm.getCode())){

					logger.debug("[Codigo Conector {}] El parametro con [codigo {}] que el conector tiene registrados no existe en el mapa del [producto {}]",
							connector.getCode(),
							parm.getCode(),
							productoUtilityCode);

					//No existe el SET del parametro en uno o más productos
					return true;
				}

				// Once the key exists, a null code from the biller service never counts as a change.
				// Example: with {usuario=a} cached, usuario=b and usuario=null give true.
				if ((parm.getCode() != null) && (!Objects.equals(parm.getValue(), parmConectorBiller))){

					logger.debug("[Codigo Conector {}] El [parametro {}] cambio de valor, tenia [valor mapa {}] y [valor billerID {}]",
							connector.getCode(),
							parm.getCode(),
							parmConectorBiller,
							parm.getValue());

					return true;
				}
			}
		}

		return false;
	}
}
