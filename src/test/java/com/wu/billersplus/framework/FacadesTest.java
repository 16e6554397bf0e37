/*
 * Checks the biller lookups against the file that EntornoConector writes, and checks that
 * ConnectorServiceFacade's constructor requires both service URL properties.
 */
package com.wu.billersplus.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ar.com.sepsa.commons.model.biller.Connector;

import com.wu.billersplus.connector.exceptions.ConectorException;
import com.wu.billersplus.errors.entities.CodigoError;
import com.wu.billersplus.framework.configuration.PropertyHelper;
import com.wu.billersplus.framework.service.facade.ConnectorServiceFacade;

import org.junit.Test;

/**
 * Los clientes REST del servicio de billers y del servicio de conectores
 */
public class FacadesTest extends EntornoConector {

	@Test
	public void billerServiceFacadeYConnectorServiceFacadeConsultanAlServicio() {
		aplicacion.init();
		// Two inits leave two registrations under PRUEBA, which shows that registrations pile up
		// rather than replace each other.
		aplicacion.init();

		assertEquals(Long.valueOf(2), billers.getBiller(null, null, "LUZ01", null).getBillerId());
		assertEquals(Long.valueOf(1), billers.getBiller(null, "AGUAS", null, "AR").getBillerId());
		// Every criterion given must match, and LUZ01's country is UY, not AR.
		assertNull(billers.getBiller(null, null, "LUZ01", "AR"));
		assertEquals("Aguas", billers.getLabelsForBiller(1L).get("nombre"));
		assertEquals("si", billers.getConfigForBiller(1L).get("parcial"));
		Connector conector = billers.getConnectorInstance(2L);
		assertEquals(Long.valueOf(2), conector.getBillerId());
		// Index 1 is moneda because parameters keep their registered order; the value UYU comes
		// from the file, not from the default.
		assertEquals("UYU", conector.getParameters().get(1).getValue());
		// Biller 3 points at OTRO, which has no registration.
		assertNull(billers.getConnectorInstance(3L));

		assertEquals(2, registro.getConnectorInstances("PRUEBA").size());
		assertTrue(registro.getConnectorInstances("OTRO").isEmpty());
	}

	@Test
	public void connectorServiceFacadeSinAlgunaUrlEsErrorDeConfiguracion() {
		System.clearProperty(PropertyHelper.URL_SERVICIO_BILLER);
		assertEquals(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(),
				assertThrows(ConectorException.class, ConnectorServiceFacade::new).getCode());

		// Restored first, so that each constructor call lacks exactly one URL; levantar sets both
		// again before the next test.
		System.setProperty(PropertyHelper.URL_SERVICIO_BILLER, url);
		System.clearProperty(PropertyHelper.URL_SERVICIO_CONECTORES);
		assertEquals(CodigoError.ERROR_DE_CONFIGURACION.getCodigo(),
				assertThrows(ConectorException.class, ConnectorServiceFacade::new).getCode());
	}
}
