/*
 * Container singleton that keeps connector parameters per product, as a map from product utility
 * code to a map of string keys and values. init runs after injection and fails with a
 * configuration ConectorException when no BillerService was provided. Otherwise it creates a fresh
 * synchronized map, and until then reads return null. Writers and readers both go through
 * getAllParametrosConector, which hands out the live map itself.
 */
package com.wu.billersplus.framework.service.impl;

import ar.com.sepsa.sei.biller.BillerService;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.connector.exceptions.ProxyException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.ParametrosConectorService;

import java.text.MessageFormat;
import java.util.Collections;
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
 * Bean-managed concurrency means the container adds no locking, so the map is a synchronized one.
 */
@Singleton
@ConcurrencyManagement(value = ConcurrencyManagementType.BEAN)
@BillerPlusServiceBean
public class ParametrosConectorServiceImpl implements ParametrosConectorService {

    private static Logger logger = LoggerFactory
            .getLogger(ParametrosConectorServiceImpl.class);

    /*
     map<ProductoUtilityCode , map<clave, valor>>
         */
    protected Map<String, Map<String, String>> mapaParametrosPorProducto;

    @Inject
    @BillerPlusServiceBean
    BillerService bService;

    /**
     * Constructor meant for tests: it sets bService, but the map is still created only by init,
     * which must then be called by hand outside the container.
     */
    public ParametrosConectorServiceImpl(final BillerService bService) {
        logger.info(
                "Inicializando por constructor con parametros. Esto deberia ocurrir solo en test");
        this.bService = bService;
    }

    public ParametrosConectorServiceImpl() {
    }

    @PostConstruct
    @Override
    public void init() throws ProxyException, ConectorException {
        if (bService == null) {
            logger.error(
                    "[Conector Codigo {}] No se ha inyectado ningun Servicio de billers",
                    PropertyHelper.getConnectorCode());
            throw new ConectorException(
                    CodigoError.ERROR_DE_CONFIGURACION.getCodigo(), MessageFormat
                    .format("[Conector Codigo {0}] No se ha inyectado ningun Servicio de Billers",
                            PropertyHelper.getConnectorCode()));
        }
        // Only the outer map is synchronized; each per-product map is stored exactly as the caller
        // passed it.
        mapaParametrosPorProducto = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    }

    @Override
    public Map<String, Map<String, String>> getAllParametrosConector() {
        // Returns the live map, not a copy, so callers see and can change stored entries;
        // iterating it requires holding the map's own lock.
        return mapaParametrosPorProducto;
    }

    @Override
    public void setParametrosConectorPorBiller(final String productoUtilityCode,
                                               final Map<String, String> mapParameters) throws ConectorException {
        // A second call with the same product code replaces the earlier parameter map.
        this.getAllParametrosConector().put(productoUtilityCode, mapParameters);
    }

    @Override
    public Map<String, String> getParametrosConectorPorBiller(
            final String productoUtilityCode) throws ConectorException {
        // Stays null when init has not run or the product has no entry; an unknown code, for
        // example, yields null from get.
        Map<String, String> result = null;
        if (this.getAllParametrosConector() != null) {
            result = this.getAllParametrosConector()
                    .get(productoUtilityCode);
        }else{
            logger.debug("No existian parametros asociados al [producto {}]", productoUtilityCode);
        }
        return result;
    }



}
