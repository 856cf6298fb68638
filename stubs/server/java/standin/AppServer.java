// Stand-in for the app's own backend, which can't be had: a small HTTP server that the app reaches
// as its HTTP proxy. It answers by host and path from state kept in memory, seeded from stubs/server/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
	/** One area of the app: answers the requests it knows, null for the others. */
	public interface Area {
		Response handle(Request request) throws Exception;
	}

	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** The request's headers, first value of each, by the name as sent (e.g. "Range"). */
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		public final byte[] body;

		Request(String method, String host, String path, byte[] body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.body = body;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public static final class Response {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response json(Object json) {
			return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		public static Response html(String html) {
			return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static AppServer running;

	public final File data;
	private final List<Area> areas = new ArrayList<Area>();
	private HttpServer server;

	public AppServer(File data) throws Exception {
		this.data = data;
		areas.add(new Modules(this));
		areas.add(new NearShops(this));
		areas.add(new RedBags(this));
		areas.add(new Account(this));
		areas.add(new BikeGuard(this));
		areas.add(new SharePoints(this));
		areas.add(new WebPages(this));
		areas.add(new Campaigns(this));
		areas.add(new Weather(this));
		areas.add(new Templates(this));
		areas.add(new News(this));
		areas.add(new Vod(this));
		areas.add(new Live(this));
		areas.add(new Reporter(this));
		areas.add(new Downloads(this));
	}

	/** Starts the server on the port (0: any free port); returns the running server. */
	public static synchronized AppServer start(int port) throws Exception {
		if (running == null) {
			AppServer s = new AppServer(findData());
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.server.createContext("/", s::serve);
			s.server.start();
			running = s;
		}
		return running;
	}

	public static AppServer get() {
		return running;
	}

	/** The running area of that class (tests read what the server now holds). */
	public <T extends Area> T area(Class<T> type) {
		for (Area a : areas) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("server stand-in on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
	}

	/** The seed data: stubs/server/data of the project (run from its root), or -Dstandin.data. */
	private static File findData() {
		return new File(System.getProperty("standin.data", "stubs/server/data")).getAbsoluteFile();
	}

	public String readData(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange ex) throws IOException {
		Response r;
		try {
			r = handle(toRequest(ex));
		} catch (Exception e) {
			e.printStackTrace();
			r = new Response(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (r == null) {
			r = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.contentType);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(r.body);
		out.close();
	}

	private Request toRequest(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "");
		}
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Request req = new Request(ex.getRequestMethod(), host, uri.getRawPath() == null ? "/" : decode(uri.getRawPath()), buf.toByteArray());
		parseForm(uri.getRawQuery(), req.params);
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			req.headers.put(h.getKey(), h.getValue().get(0));
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			into.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Answers one request: the areas first, then the seed data's images and files. */
	public Response handle(Request req) throws Exception {
		for (Area a : areas) {
			Response r = a.handle(req);
			if (r != null) {
				return r;
			}
		}
		if (req.path.startsWith("/img/")) {
			File f = new File(data, req.path.substring(1));
			if (f.isFile() && f.getCanonicalPath().startsWith(data.getCanonicalPath())) {
				return new Response(200, "image/png", Files.readAllBytes(f.toPath()));
			}
		}
		return null;
	}
}
