/*
 * Stand-in for the biller-data service. Billers come from a properties file, read again on every
 * call, with these keys for a biller of id N:
 *   biller.N.producto, biller.N.folder, biller.N.pais, biller.N.conector (the connector code),
 *   biller.N.parametro.<code> (the value of that connector parameter),
 *   biller.N.label.<key>, biller.N.config.<key>
 */
package ar.com.sepsa.stub;

import ar.com.sepsa.commons.model.Labels;
import ar.com.sepsa.commons.model.biller.Biller;
import ar.com.sepsa.commons.model.biller.BillerFlowConfig;
import ar.com.sepsa.commons.model.biller.Connector;
import ar.com.sepsa.commons.model.biller.ConnectorParameter;
import ar.com.sepsa.sei.biller.BillerService;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillerServiceStub implements BillerService {

	private static final Pattern CLAVE_PRODUCTO = Pattern.compile("biller\\.(\\d+)\\.producto");

	private final Path archivo;
	private final RegistroConectores registro;

	public BillerServiceStub(Path archivo, RegistroConectores registro) {
		this.archivo = archivo;
		this.registro = registro;
	}

	@Override
	public Biller getBiller(Long id, String folder, String utilityCode, String countryCode) {
		if (id == null && folder == null && utilityCode == null && countryCode == null) {
			return null;
		}
		Properties datos = leer();
		TreeSet<Long> ids = new TreeSet<>();
		for (String clave : datos.stringPropertyNames()) {
			Matcher m = CLAVE_PRODUCTO.matcher(clave);
			if (m.matches()) {
				ids.add(Long.valueOf(m.group(1)));
			}
		}
		for (Long billerId : ids) {
			if (coincide(id, billerId) && coincide(folder, valor(datos, billerId, "folder"))
					&& coincide(utilityCode, valor(datos, billerId, "producto"))
					&& coincide(countryCode, valor(datos, billerId, "pais"))) {
				Biller biller = new Biller();
				biller.setBillerId(billerId);
				return biller;
			}
		}
		return null;
	}

	@Override
	public Labels getLabelsForBiller(Long billerID) {
		return mapa(billerID, "label.", new Labels());
	}

	@Override
	public BillerFlowConfig getConfigForBiller(Long billerID) {
		return mapa(billerID, "config.", new BillerFlowConfig());
	}

	/**
	 * The connector last registered under the biller's connector code, with each parameter's value
	 * taken from the file where it has one.
	 */
	@Override
	public Connector getConnectorInstance(Long billerID) {
		Properties datos = leer();
		String codigo = valor(datos, billerID, "conector");
		Connector registrado = codigo == null ? null : registro.ultimo(codigo);
		if (registrado == null) {
			return null;
		}
		Connector connector = new Connector();
		connector.setCode(registrado.getCode());
		connector.setName(registrado.getName());
		connector.setDescription(registrado.getDescription());
		connector.setUrl(registrado.getUrl());
		connector.setBillerId(billerID);
		connector.setParameters(new ArrayList<>());
		if (registrado.getParameters() != null) {
			for (ConnectorParameter p : registrado.getParameters()) {
				String valor = valor(datos, billerID, "parametro." + p.getCode());
				connector.getParameters().add(new ConnectorParameter(p.getPrompt(), p.getCode(),
						valor != null ? valor : p.getValue(), p.getRequired()));
			}
		}
		return connector;
	}

	private <M extends Map<String, String>> M mapa(Long billerID, String prefijo, M mapa) {
		Properties datos = leer();
		if (valor(datos, billerID, "producto") == null) {
			return null;
		}
		String inicio = "biller." + billerID + "." + prefijo;
		for (String clave : datos.stringPropertyNames()) {
			if (clave.startsWith(inicio)) {
				mapa.put(clave.substring(inicio.length()), datos.getProperty(clave));
			}
		}
		return mapa;
	}

	private static boolean coincide(Object criterio, Object valor) {
		return criterio == null || criterio.toString().equals(String.valueOf(valor));
	}

	private static String valor(Properties datos, Long billerId, String campo) {
		return datos.getProperty("biller." + billerId + "." + campo);
	}

	private Properties leer() {
		Properties datos = new Properties();
		try (Reader reader = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
			datos.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return datos;
	}
}
