/*
 * Stand-in server for the two outside services the framework talks to, which can't be had here:
 * the connector registry (RegistroConectores) and the biller-data service (BillerServiceStub).
 * Both are served on 127.0.0.1, under one root URL.
 *
 * Use: java -jar stub-server.jar <port> <billers properties file>   (port 0: a free one)
 */
package ar.com.sepsa.stub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import org.jboss.resteasy.plugins.server.sun.http.SunHttpJaxrsServer;

import com.sun.net.httpserver.HttpServer;

public class ServidorStub {

	public static void main(String[] args) throws IOException {
		HttpServer http = iniciar(Integer.parseInt(args[0]), args[1]);
		System.out.println("Servidor stub escuchando en http://127.0.0.1:" + http.getAddress().getPort() + "/");
	}

	/**
	 * Starts both services; the answer tells the port that was bound, and stop(0) ends them.
	 */
	public static HttpServer iniciar(int puerto, String archivoBillers) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		RegistroConectores registro = new RegistroConectores();
		SunHttpJaxrsServer server = new SunHttpJaxrsServer();
		server.setHttpServer(http);
		server.getDeployment().getResources().add(registro);
		server.getDeployment().getResources().add(new BillerServiceStub(Paths.get(archivoBillers), registro));
		server.start();
		return http;
	}
}
