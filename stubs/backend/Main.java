// Stands in for: the REST hosts that the app's code names (data-api.example and the other *.example hosts,
// storage.googleapis.com). One process on the JDK's com.sun.net.httpserver: http on 127.0.0.1:80 and https
// on 127.0.0.1:443 (a self-signed certificate for every https host), routing each request on its Host
// header and path. Run by stubs/backend/start as: backend.Main <data dir> <keystore.jks> <password>.
// System properties: backend.start (epoch ms the data set's kickoffs count from; default: now, to the
// minute), backend.address (the loopback address to serve on; default 127.0.0.1).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {
	private Main() {}

	/** A reply other than 200 with a JSON body. */
	static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply text(int code, String text) {
			return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Answers a request: a Reply, null for a 404, or any other value, sent as JSON with status 200. */
	interface Route {
		Object handle(HttpExchange ex) throws Exception;
	}

	/** Routes on method, host (without port) and path, or a path ending in "*" as a prefix; anything else is a 404. */
	static final class Router {
		private final Map<String, Route> routes = new HashMap<>();
		private final Map<String, Route> prefixes = new HashMap<>();

		void get(String host, String path, Route r) {
			add("GET", host, path, r);
		}

		void post(String host, String path, Route r) {
			add("POST", host, path, r);
		}

		void add(String method, String host, String path, Route r) {
			if (path.endsWith("*"))
				prefixes.put(method + " " + host + path.substring(0, path.length() - 1), r);
			else
				routes.put(method + " " + host + path, r);
		}

		/** The path's segments after the route's prefix ("/restful/headsup/501/506" after "/restful/headsup/": 501, 506). */
		static String[] segments(HttpExchange ex, String prefix) {
			return ex.getRequestURI().getRawPath().substring(prefix.length()).split("/");
		}

		private Route find(String key) {
			Route r = routes.get(key);
			for (Map.Entry<String, Route> e : prefixes.entrySet())
				if (r == null && key.startsWith(e.getKey()))
					r = e.getValue();
			return r;
		}

		void handle(HttpExchange ex) {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getRawPath();
			Reply reply;
			try {
				Route r = find(ex.getRequestMethod() + " " + host + path);
				Object v = r == null ? null : r.handle(ex);
				if (v == null)
					v = Reply.text(404, "Not Found: " + host + path + "\n");
				reply = v instanceof Reply ? (Reply) v
						: new Reply(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.text(500, "Internal Server Error: " + e + "\n");
			}
			System.out.println(Instant.now() + " " + ex.getRequestMethod() + " " + host + path + " " + reply.code);
			try (InputStream in = ex.getRequestBody(); OutputStream out = ex.getResponseBody()) {
				in.readAllBytes();
				ex.getResponseHeaders().set("Content-Type", reply.type);
				ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
				out.write(reply.body);
			} catch (Exception e) {
				System.out.println("  reply not sent: " + e);
			} finally {
				ex.close();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: backend.Main <data dir> <keystore.jks> <password>");
			System.exit(2);
		}
		long start = Long.getLong("backend.start", System.currentTimeMillis() / 60000L * 60000L);
		Data data = new Data(Path.of(args[0]), start);
		Router router = new Router();
		DataApi.register(router, data);
		ImagesApi.register(router, data);
		LivescoresApi.register(router, data);
		HeadsUpApi.register(router, data);
		ArbitrageApi.register(router, data);
		PredictionsApi.register(router, data);
		AccountApi.register(router);
		StatsApi.register(router, data);
		MundialApi.register(router, data);

		char[] pw = args[2].toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		InetAddress lo = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
		ExecutorService pool = Executors.newCachedThreadPool();
		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", router::handle);
			s.setExecutor(pool);
			s.start();
		}
		System.out.println("backend: http " + http.getAddress() + ", https " + https.getAddress() + ", data " + args[0]
				+ ", kickoffs count from " + Instant.ofEpochMilli(start));
	}
}
