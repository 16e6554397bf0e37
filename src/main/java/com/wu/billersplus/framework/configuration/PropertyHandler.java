package com.wu.billersplus.framework.configuration;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static access to conector.properties, loaded on first use. Biller and connector service URLs and
 * the register delay come from JVM system properties instead.
 */
public class PropertyHandler {

	private static final Logger logger = LoggerFactory
			.getLogger(PropertyHandler.class);

	private static PropertiesConfiguration config;

	public static Configuration getConfiguration() throws ConfigurationException {

		// A failed load leaves config null, so the next call tries to load the file again rather
		// than caching the failure.
		if (config == null) {
			try {
				config = new PropertiesConfiguration(PropertyHelper.PROPERTY_FILE);
			} catch (ConfigurationException e) {
				logger.error(
						"[Conector Codigo {}] Error en la carga del archivo de configuracion {}",
						PropertyHelper.getConnectorCode(), PropertyHelper.PROPERTY_FILE);
				throw e;
			}
		}

		return config;

	}

	/**
	 * Devuelve la URL del servicio de billers
	 * 
	 * @return la URL configurada como propiedad de sistema
	 */
	public static String getURLServicioBillers() {
		// Returns null when the JVM system property is not set.
		return System.getProperty(PropertyHelper.URL_SERVICIO_BILLER);
	}

	/**
	 * Devuelve la URL del servicio de conectores
	 * 
	 * @return la URL configurada como propiedad de sistema
	 */
	public static String getURLServicioConectores() {
		return System.getProperty(PropertyHelper.URL_SERVICIO_CONECTORES);
	}

	/**
	 * The value is in milliseconds. An unset property gives "3000", which is 3000 ms. A
	 * non-numeric value throws NumberFormatException.
	 */
	public static long getRegisterDelay() {
		String delay = System.getProperty(PropertyHelper.REINTENTO_DELAY_REGISTRO_CONECTOR,
				PropertyHelper.REINTENTOS_DELAY_DEFAULT);
		return new Long(delay);
	}

	/**
	 * Se busca la property con ese identificador y retorna el valor
	 * 
	 * @param propertyName
	 * @return el valor, o null si no se pudo cargar el archivo de propiedades
	 */
	public static String getPropertyString(final String propertyName) {

		try {
			// A missing key yields null, the same as a load failure.
			return getConfiguration().getString(propertyName);
		} catch (ConfigurationException e) {
			logger.warn(
					"[Conector Codigo {}] Se devolvera null en la busqueda de propiedades debido a un error en la carga del archivo de propiedades",
					PropertyHelper.getConnectorCode());
			return null;
		}
	}

	/**
	 * Se busca la property con ese identificador y retorna el valor
	 * 
	 * @param propertyName
	 * @return el valor, o null si no se pudo cargar el archivo de propiedades
	 */
	public static Integer getPropertyInteger(final String propertyName) {

		try {
			// A missing key throws NoSuchElementException, and a non-numeric value throws
			// ConversionException. Neither is caught here, so null comes only from a load failure.
			return getConfiguration().getInt(propertyName);
		} catch (ConfigurationException e) {
			logger.warn(
					"[Conector Codigo {}] Se devolvera null en la busqueda de propiedades debido a un error en la carga del archivo de propiedades",
					PropertyHelper.getConnectorCode());
			return null;
		}
	}

	/**
	 * Se busca la property con ese identificador y retorna el valor
	 * 
	 * @param propertyName
	 * @return el valor, o null si no se pudo cargar el archivo de propiedades
	 */
	public static Long getPropertyLong(final String propertyName) {

		try {
			// Same as getPropertyInteger: a missing or non-numeric key throws rather than
			// returning null.
			return getConfiguration().getLong(propertyName);
		} catch (ConfigurationException e) {
			logger.warn(
					"[Conector Codigo {}] Se devolvera null en la busqueda de propiedades debido a un error en la carga del archivo de propiedades",
					PropertyHelper.getConnectorCode());
			return null;
		}
	}

	/**
	 * Se busca la property con ese identificador y retorna el valor
	 * 
	 * @param propertyName
	 * @return el valor, o false si no se pudo cargar el archivo de propiedades
	 */
	public static Boolean getPropertyBoolean(final String propertyName) {

		try {
			// Only "true", in any letter case, gives true. A missing key or any other text gives
			// false.
			String property = getConfiguration().getString(propertyName);
			return Boolean.valueOf(property);
		} catch (ConfigurationException e) {
			logger.warn(
					"[Conector Codigo {}] Se devolvera false en la busqueda de propiedades debido que la propiedad no fue encontrada",
					PropertyHelper.getConnectorCode());
			return false;
		}
	}

	/**
	 * Se busca la property con ese identificador y retorna el valor
	 * 
	 * @param propertyName
	 * @return el valor, o null si no se pudo cargar el archivo de propiedades
	 */
	public static List<?> getPropertyList(final String propertyName) {

		try {
			// A missing key gives an empty list, not null. Values are split on the list delimiter,
			// a comma by default.
			return getConfiguration().getList(propertyName);
		} catch (ConfigurationException e) {
			logger.warn(
					"[Conector Codigo {}] Se devolvera null en la busqueda de propiedades debido a un error en la carga del archivo de propiedades",
					PropertyHelper.getConnectorCode());
			return null;
		}
	}

	/**
	 * Devuelve un iterador de strings sobre las property keys contenidas en el
	 * archivo de configuracion
	 * 
	 * @return Iterator<String> el iterador
	 */
	public static Iterator<String> getProperties() {
		try {
			// Keys reflect the file as loaded on first use.
			return getConfiguration().getKeys();
		} catch (ConfigurationException e) {
			logger.warn(
					"[Conector Codigo {}] Se devolvera null en la busqueda de propiedades debido a un error en la carga del archivo de propiedades",
					PropertyHelper.getConnectorCode());
			return null;
		}
	}
	
}
