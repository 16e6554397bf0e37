/*
 * Decides whether an error in a payment response still lets the flow continue, with one rule per
 * operation kind: reversal, direct payment and status query. Each getSeveridadFrom method logs the
 * transaction id together with the connector code and error code. It then hands only the error
 * code and description to the matching abstract method, which a subclass implements. The Boolean
 * that subclass returns is passed back unchanged.
 */
package com.wu.billersplus.framework.service.facade;

import com.wu.billersplus.entities.PagoResponse;
import com.wu.billersplus.entities.Transaccion;
import com.wu.billersplus.framework.configuration.PropertyHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AnalizarErrorService {

	/**
	 * getClass() names the concrete subclass, so log lines are attributed to it rather than to
	 * this abstract class.
	 */
	Logger logger = LoggerFactory.getLogger(getClass());

	public abstract Boolean analizarReversaErrorEsConstinuable(Integer codigoError, String descripcionError);

	public abstract Boolean analizarDirectaErrorEsConstinuable(Integer codigoError, String descripcionError);

	public abstract Boolean analizarConsutaEstadoErrorEsContinuable(Integer codigoError, String descripcionError);

	public Boolean getSeveridadFromReversa(PagoResponse response) {

		logger.debug("[IdTransaccion = {}] [Codigo Conector {}] Se analizara el error [{}] para el biller [{}] para una reversa",
				Transaccion.generarId(response.getIdTransaccionFE(), response.getFechaHoraFE(), response.getIdTerminal()), PropertyHelper.getConnectorCode(), response.getCodigoError(),
				response.getProductoUtilityCode());
		
		// The other response fields serve only the log line, so a subclass sees just the code and
		// the description.
		return analizarReversaErrorEsConstinuable(response.getCodigoError(), response.getDescripcionError());
	}

	public Boolean getSeveridadFromDirecta(PagoResponse response) {

		logger.debug("[IdTransaccion = {}] [Codigo Conector {}] Se analizara el error [{}] para el biller [{}] para una directa",
				Transaccion.generarId(response.getIdTransaccionFE(), response.getFechaHoraFE(), response.getIdTerminal()), PropertyHelper.getConnectorCode(), response.getCodigoError(),
				response.getProductoUtilityCode());

		return analizarDirectaErrorEsConstinuable(response.getCodigoError(), response.getDescripcionError());
	}

	public Boolean getSeveridadFromConsultaEstado(PagoResponse response) {

		logger.debug("[IdTransaccion = {}] [Codigo Conector {}] Se analizara el error [{}] para el biller [{}] para una consulta de estado",
				Transaccion.generarId(response.getIdTransaccionFE(), response.getFechaHoraFE(), response.getIdTerminal()), PropertyHelper.getConnectorCode(), response.getCodigoError(),
				response.getProductoUtilityCode());

		return analizarConsutaEstadoErrorEsContinuable(response.getCodigoError(), response.getDescripcionError());
	}

}
