package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's update server, which can't be had: a small HTTP server on a loopback
 * port that serves the files of one folder (apk/pc60nw/update.xml and the apk it names). The app
 * reaches it through the JVM's http.proxyHost / http.proxyPort settings; a proxy-form request
 * carries the path served.
 */
public class UpdateServer {

	private final File root;
	private HttpServer server;

	public UpdateServer(File root) {
		this.root = root;
	}

	/** Starts serving and returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				boolean found = file.isFile()
						&& file.getCanonicalPath().startsWith(root.getCanonicalPath());
				byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
