// Replacement of the promo server http://promo.example/, which can't be had here: serves the files
// of stubs/promo on 127.0.0.1 and points the JVM's HTTP proxy at it, so that promo.example
// reaches this machine.
package promo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				Path file = Paths.get("stubs/promo", exchange.getRequestURI().getPath());
				if (Files.isRegularFile(file)) {
					byte[] body = Files.readAllBytes(file);
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
