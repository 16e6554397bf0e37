/*
 * Stand-in for the biller-data service's client API: the REST interface of that service, as the
 * framework calls it. A null query parameter is left out of the search.
 */
package ar.com.sepsa.sei.biller;

import ar.com.sepsa.commons.model.Labels;
import ar.com.sepsa.commons.model.biller.Biller;
import ar.com.sepsa.commons.model.biller.BillerFlowConfig;
import ar.com.sepsa.commons.model.biller.Connector;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("biller")
@Produces({ MediaType.APPLICATION_JSON })
public interface BillerService {

	@GET
	Biller getBiller(@QueryParam("id") Long id, @QueryParam("folder") String folder,
			@QueryParam("utilityCode") String utilityCode, @QueryParam("countryCode") String countryCode);

	@GET
	@Path("/{id}/labels")
	Labels getLabelsForBiller(@PathParam("id") Long billerID);

	@GET
	@Path("/{id}/config")
	BillerFlowConfig getConfigForBiller(@PathParam("id") Long billerID);

	@GET
	@Path("/{id}/connector")
	Connector getConnectorInstance(@PathParam("id") Long billerID);
}
