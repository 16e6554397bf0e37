/*
 * Describes the remote connector service over JSON. A POST to connector/register submits a
 * Connector and returns a registration result, and a GET to connector/instances/{code} lists the
 * Connector instances for a biller code.
 */
package com.wu.billersplus.framework.connector.service;

import ar.com.sepsa.commons.model.biller.Connector;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("connector")
@Produces({ MediaType.APPLICATION_JSON })
@Consumes({ MediaType.APPLICATION_JSON })
public interface ConnectorService {

	@POST
	@Path("/register")
	RegistroResultado register(Connector connector) throws Exception;

	@GET
	@Path("/instances/{code}")
	List<Connector> getConnectorInstances(@PathParam("code") String billerCode);

}
