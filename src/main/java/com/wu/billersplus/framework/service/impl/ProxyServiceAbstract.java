/*
 * Base for proxy clients that adds JSON tracing of the objects sent to and received from a biller.
 * Each helper serializes its argument with the Jackson mapper. mapBillerTrace returns the JSON
 * text, while the two log methods write it at info level with the connector code and product.
 * Serialization failures are logged and absorbed, so tracing does not interrupt the call it
 * describes.
 */
package com.wu.billersplus.framework.service.impl;

import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.ProxyService;

import java.io.IOException;
import java.text.MessageFormat;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProxyServiceAbstract implements ProxyService {

    private static Logger logger = LoggerFactory
            .getLogger(ProxyServiceAbstract.class);

    /**
     * Per-instance mapper, which mapBillerTrace recreates if a subclass has set it to null.
     */
    protected ObjectMapper mapper = new ObjectMapper();

    protected String mapBillerTrace(final Object obj) {
        if (mapper == null) {
            mapper = new ObjectMapper();
        }
        String requestJson = null;
        try {

            requestJson = mapper.writeValueAsString(obj);

        } catch (IOException e) {

            logger.error("Error al mapear el objeto Response a JSON");
            // On failure the caller still gets a string holding the exception text instead of
            // null.
            requestJson = MessageFormat.format("EXCEPTION MAPPING: {0}", e);
        }
        return requestJson;
    }

    protected void logConectorTraceRequest(final Object request,
                                           final String producto) {
        try {
            logger.info(
                    "[connector {}] Se enviara al [producto {}] el request de consulta de deudas {}",
                    PropertyHelper.getConnectorCode(), producto,
                    mapper.writeValueAsString(request));

        } catch (IOException e) {
            logger.error(
                    "[connector {}] Error al mapear a JSON el request a biller",
                    PropertyHelper.getConnectorCode());
        }
    }

    protected void logConectorTraceResponse(final Object response,
                                            final String producto) {
        try {

            logger.info(
                    "[connector {}] Se recibio dell [producto {}] la respuesta de consulta de deudas {}",
                    PropertyHelper.getConnectorCode(), producto,
                    mapper.writeValueAsString(response));

        } catch (Exception e1) {
            // This catches any Exception, not just IOException, so no failure while tracing the
            // response escapes.
            logger.error(
                    "[connector {}] Error al mapear a JSON el request a biller",
                    PropertyHelper.getConnectorCode());
        }
    }



}
