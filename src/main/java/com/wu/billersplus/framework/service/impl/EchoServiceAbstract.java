/*
 * Base for echo services that check whether a product's biller answers. echo takes the request's
 * product code and first asks actualizarService to configure the connector for that product. It
 * then fetches that product's proxy from pHelper and hands it, with the product code and the
 * request's dato, to the subclass's echoBiller. A missing proxy or a ConectorException from these
 * steps becomes the ERROR_CRITICO code rather than a thrown exception, so callers get a Long back
 * for these failures.
 */
package com.wu.billersplus.framework.service.impl;

import com.wu.billersplus.connector.entities.ConnectorEchoRequest;
import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.exceptions.BillersPlusException;
import com.wu.billersplus.framework.cdi.qualifiers.BillerPlusServiceBean;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.ActualizarConectorService;
import com.wu.billersplus.framework.service.EchoService;
import com.wu.billersplus.framework.service.ProxyHelperService;
import com.wu.billersplus.framework.service.ProxyService;
import com.wu.billersplus.framework.service.facade.AnalizarErrorService;
import com.wu.billersplus.framework.transformer.BillerPlusTransformerService;

import javax.inject.Inject;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EchoServiceAbstract implements EchoService {

    /**
     * Sentinel results that share the Long return space of echo and echoBiller; echo itself
     * produces only ERROR_CRITICO, for a missing proxy or a ConectorException.
     */
    public static final long ERROR_CRITICO = 99999999L;
    public static final long ERROR_NO_CRITICO = 88888888L;
    public static final long ERROR_CONFIGURACION = 77777777L;

    private static final Logger logger = LoggerFactory
            .getLogger(EchoServiceAbstract.class);

    @Inject
    @BillerPlusServiceBean
    protected ProxyHelperService pHelper;

    @Inject
    @BillerPlusServiceBean
    protected BillerPlusTransformerService transformer;
    @Inject
    @BillerPlusServiceBean
    protected AnalizarErrorService aErrorService;
    @Inject
    @BillerPlusServiceBean
    protected ActualizarConectorService actualizarService;

    /**
     * Static Jackson mapper shared by every instance and subclass of this base.
     */
    protected static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Subclass hook that performs the actual echo through the given proxy; its return value goes
     * back unchanged, and a ConectorException thrown here becomes ERROR_CRITICO in echo.
     */
    public abstract Long echoBiller(ProxyService proxy, String codigoProducto,
                                    String dato) throws ConectorException;

    /**
     * Sets the four collaborators directly for use without the container; the no-argument
     * constructor leaves them to field injection.
     */
    public EchoServiceAbstract(final ProxyHelperService pHelper,
                               final BillerPlusTransformerService transformer,
                               final AnalizarErrorService aErrorService,
                               final ActualizarConectorService actualizarService) {
        this.pHelper = pHelper;
        this.transformer = transformer;
        this.aErrorService = aErrorService;
        this.actualizarService = actualizarService;
    }

    public EchoServiceAbstract() {

    }

    @Override
    public Long echo(final ConnectorEchoRequest connectorEchoRequest)
            throws BillersPlusException {

        logger.debug(
                "[Conector Codigo {}] Se hará una consulta de deuda para el servicio de *** ECHO ***",
                PropertyHelper.getConnectorCode());

        try {
            // Configuration for the product runs before the proxy lookup, and a ConectorException
            // from it skips the lookup and ends in the catch block.
            actualizarService.configurarConectorPorBiller(
                    connectorEchoRequest.getCodigoProducto());
            ProxyService proxyClient = pHelper.getProxyByProductoUtilityCode(
                    connectorEchoRequest.getCodigoProducto());

            // When no proxy is registered under the product code, this logs it and answers with
            // the critical code instead of calling echoBiller with null.
            if (proxyClient == null) {
                logger.error(
                        "[Conector Codigo {}] No se encontro proxy para ese "
                                + "con [CodigoProducto = {}]",
                        PropertyHelper.getConnectorCode(),
                        connectorEchoRequest.getCodigoProducto());
                return ERROR_CRITICO;
            }
            return echoBiller(proxyClient,
                    connectorEchoRequest.getCodigoProducto(),
                    connectorEchoRequest.getDato());
        } catch (ConectorException e) {
            logger.error(
                    "[[Conector Codigo {}] Error en la consulta de deuda para el servicio de *** ECHO ***",
                    PropertyHelper.getConnectorCode());
            logger.error(
                    "[Conector Codigo {}] la operación ECHO retornará un error critico",
                    PropertyHelper.getConnectorCode());

            // The exception is logged without its stack trace and is reported only as
            // ERROR_CRITICO.
            return ERROR_CRITICO;
        }

    }

}
