package com.wu.billersplus.framework.configuration;

/**
 * Properties por archivo (conector.properties)
 */
public class PropertyHelper {

	/**
	 * A relative name, resolved by commons-configuration when PropertyHandler first loads it.
	 */
	public static final String PROPERTY_FILE = "conector.properties";

	/*
	 * Informacion relativa al conector
	 */
	public static final String CODIGO_ID_CONNECTOR = "connector.code";
	public static final String DESCRIPCION_CONNECTOR = "connector.descripcion";
	public static final String NOMBRE_CONNECTOR = "connector.nombre";
	public static final String CONTEXT_PATH_CONECTOR = "connector.contextpath";

	public static final String PARAMETROS_CONECTOR = "connector.parameters";

	/*
	 * Número de milisegundos antes de reintentar el registro del conector
	 */
	public static final String REINTENTO_DELAY_REGISTRO_CONECTOR = "connector.registerdelay";
	/**
	 * Kept as a string because it is the System.getProperty default. getRegisterDelay parses it
	 * into milliseconds.
	 */
	public static final String REINTENTOS_DELAY_DEFAULT = "3000"; // 3 segundos

	/*
	 * Properties que contienen cierta informacion necesaria para levantar el
	 * conector
	 */
	public static final String URL_SERVICIO_BILLER = "url.servicio.biller";
	public static final String URL_SERVICIO_CONECTORES = "url.servicio.conectores";

	public static final String PARAMETROS_PROMPT = "prompt";

	/*
	 * Informacion relativa al conector una vez que es registrado en el servicio
	 * de conectores
	 */
	private static String connectorCode;
	/**
	 * Process-wide state. It stays null until ApplicationResource.init stores the id returned by
	 * registration.
	 */
	private static Long idRegistroConector;

	/**
	 * Null until setConnectorCode is called, so earlier log lines show "null" as the code.
	 */
	public static String getConnectorCode() {
		return connectorCode;
	}

	public static void setConnectorCode(String connectorCode) {
		PropertyHelper.connectorCode = connectorCode;
	}

	public static Long getIdRegistroConector() {
		return idRegistroConector;
	}

	public static void setIdRegistroConector(Long idRegistroConector) {
		PropertyHelper.idRegistroConector = idRegistroConector;
	}

}
