/*
 * Container singleton that builds and caches one ProxyService client per product utility code.
 * addProxy asks the ProxyFactory for a new instance, has it build a client from the product's
 * parameter map, and stores that client under the code, replacing any earlier one.
 * getProxyByProductoUtilityCode reads a client back and returns null for a code never added. init
 * runs after injection and only checks that the parameter service and the factory are present,
 * throwing a configuration ConectorException otherwise. Both map methods are synchronized on the
 * instance, so adding and looking up never run at the same time.
 */
package com.wu.billersplus.framework.service.impl;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.ParametrosConectorService;
import com.wu.billersplus.framework.service.ProxyFactory;
import com.wu.billersplus.framework.service.ProxyHelperService;
import com.wu.billersplus.framework.service.ProxyService;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean-managed concurrency: addProxy and getProxyByProductoUtilityCode are synchronized, and only
 * they reach the map.
 */
@Singleton
@ConcurrencyManagement(value = ConcurrencyManagementType.BEAN)
@BillerPlusServiceBean
public class ProxyHelperImpl implements ProxyHelperService {


    private static final Logger logger = LoggerFactory
            .getLogger(ProxyHelperImpl.class);

    @Inject
    @BillerPlusServiceBean
    private ParametrosConectorService ppHelper;

    @BillerPlusServiceBean
    @Inject
    protected ProxyFactory proxyFactory;


    /**
     * Maps product utility code to client; getProxies creates it on first use when the no-argument
     * constructor has left it null.
     */
    protected Map<String, ProxyService> proxies;

    /**
     * Constructor meant for tests: it sets both collaborators and creates the map at once, but
     * does not run init.
     */
    public ProxyHelperImpl(final ParametrosConectorService parametrosConectorService,
                           final ProxyFactory factory)
            throws ProxyException {
        logger.warn(
                "Inicializando servicio ProxyHelper con parámetros. Esto debería ocurrir solo en tests");

        this.ppHelper = parametrosConectorService;
        this.proxyFactory = factory;
            /*Los proxies van a ser cargados on the fly, a medida que el Connector tenga productos a los cuales
            conectarse*/
        proxies = new HashMap<String, ProxyService>();
    }

    public ProxyHelperImpl() throws IllegalStateException {

    }

    protected ProxyService instantiateProxyClient(
            final Map<String, String> mapParameter) throws ProxyException {
        logger.info("[Conector Codigo {}] Instanciando proxy con [mapa = {}]",
                PropertyHelper.getConnectorCode(), mapParameter.toString());
        // The fresh factory instance serves only as a builder; the client returned by createClient
        // is what gets cached.
        ProxyService instance = this.proxyFactory.createInstance();
        return instance.createClient(mapParameter);
    }

    @PostConstruct
    @Override
    public void init() throws ProxyException, ConectorException {
        if (this.ppHelper == null) {
            logger.error(
                    "[Conector Codigo {}] No se ha inyectado ningun Servicio Helper de Parametros",
                    PropertyHelper.getConnectorCode());
            throw new ConectorException(
                    CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat
                    .format("[Conector Codigo {0}] No se ha inyectado ningun Servicio Helper de Parametros",
                            PropertyHelper.getConnectorCode()));
        }
        if (this.proxyFactory == null) {
            logger.error(
                    "[Conector Codigo {}] No se ha inyectado ningun Factory de Clientes",
                    PropertyHelper.getConnectorCode());
            throw new ConectorException(
                    CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat
                    .format("[Conector Codigo {0}] No se ha inyectado ningun Factory de Clientes",
                            PropertyHelper.getConnectorCode()));
        }

    }

    @Override
    public synchronized void addProxy(final String productoUtilityCode,
                         final Map<String, String> mapParameter) throws ProxyException {
        logger.debug(
                "[Codigo Conector = {}] Agregando proxie para [productoUtilityCode {}]",
                PropertyHelper.getConnectorCode(), productoUtilityCode);
        // The client is built inside the lock, so a slow createClient holds up lookups; if it
        // throws a ProxyException, put is never reached and any previous entry for the code stays.
        this.getProxies().put(productoUtilityCode,
                this.instantiateProxyClient(mapParameter));
    }

    /**
     * Not synchronized itself; it is reached only from the two synchronized methods, which keeps
     * its lazy creation from racing.
     */
    private Map<String, ProxyService> getProxies() {
        if (this.proxies == null) {
            proxies = new HashMap<String, ProxyService>();
        }
        return proxies;
    }

    @Override
    public synchronized ProxyService getProxyByProductoUtilityCode(
            String productoUtilityCode) {
        return getProxies().get(productoUtilityCode);
    }

}
