/*
 * Stand-in for the connector registry: keeps every connector it is sent, by code, in memory.
 */
package ar.com.sepsa.stub;

import ar.com.sepsa.commons.model.biller.Connector;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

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
public class RegistroConectores {

	private final AtomicLong ultimoId = new AtomicLong();
	private final Map<String, List<Connector>> conectores = new ConcurrentHashMap<>();

	/**
	 * Answers shaped as the framework's RegistroResultado: a new id, or an error and no id.
	 */
	@POST
	@Path("/register")
	public Map<String, Object> register(Connector connector) {
		if (connector == null || connector.getCode() == null || connector.getCode().isEmpty()) {
			return Collections.singletonMap("error", "El conector no tiene codigo");
		}
		conectores.computeIfAbsent(connector.getCode(), c -> new CopyOnWriteArrayList<>()).add(connector);
		return Collections.singletonMap("id", ultimoId.incrementAndGet());
	}

	@GET
	@Path("/instances/{code}")
	public List<Connector> getConnectorInstances(@PathParam("code") String code) {
		return conectores.getOrDefault(code, Collections.emptyList());
	}

	/**
	 * The connector last registered under the code, or null.
	 */
	Connector ultimo(String code) {
		List<Connector> lista = getConnectorInstances(code);
		return lista.isEmpty() ? null : lista.get(lista.size() - 1);
	}
}
