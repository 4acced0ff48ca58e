/*
 * Stand-in for the app's back end (care-nurse, care-patient, care-media), for tests and the start.
 * It listens for HTTPS on 127.0.0.1:8080 (stubs/hosts points every host the app names here; its
 * certificate, stub.p12, names those hosts and is the test JVM's trust store), keeps its state
 * in memory, starts from the seed files in stubs/server/seed, and answers each path by doing the work.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	/** One request: its path below the host, and its parameters (query, form or multipart). */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String v = params.get(name);
			if (v == null || v.isEmpty())
				throw new ApiError("缺少参数 " + name);
			return v;
		}

		public String opt(String name, String fallback) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? fallback : v;
		}

		/** The path's last segment, for paths such as nursing/case/list/<id>. */
		public String tail() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** The nurse this request's session belongs to. */
		public JSONObject nurse() {
			JSONObject nurse = sessions.get(params.get("sessionKey"));
			if (nurse == null)
				throw new ApiError("登录已失效", 9001);
			return nurse;
		}
	}

	/** An answer with success false, the message the app shows and, where given, an error code. */
	public static class ApiError extends RuntimeException {
		final Integer code;

		public ApiError(String message) {
			this(message, null);
		}

		public ApiError(String message, Integer code) {
			super(message);
			this.code = code;
		}
	}

	/** A path handler: returns the answer's data (a bean, map, list or string), or throws ApiError. */
	public interface Route {
		Object handle(Request request) throws IOException;
	}

	/** Raw bytes answered as they are (images, pages, files). */
	public static class Raw {
		final String type;
		final byte[] body;

		public Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private static HttpsServer server;
	private static final Map<String, Route> routes = new LinkedHashMap<>();
	static final Map<String, JSONObject> sessions = new LinkedHashMap<>();
	/** The seed files' data, copied anew by reset(). */
	public static JSONObject db;
	private static final AtomicInteger ids = new AtomicInteger(1000);
	/** Every request the app sent, oldest first: path and parameters (tests read it while the server adds). */
	public static final List<Request> log = new CopyOnWriteArrayList<>();
	/** Paths that fail as a broken network would: answered with status 500 and no body, until reset(). */
	public static final Set<String> down = ConcurrentHashMap.newKeySet();
	/** Paths answered with status 200 and an empty body, until reset(). */
	public static final Set<String> blank = ConcurrentHashMap.newKeySet();

	/** Starts the server once, on port 8080 of stub.ip (127.0.0.1 unless set), and brings its data back to the seed. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 8080), 0);
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(Paths.get("stubs/server/stub.p12"))) {
				keys.load(in, "stubpass".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "stubpass".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", StubServer::serve);
			server.start();
			NurseApi.register();
			MediaApi.register();
			NoticeApi.register();
			CasusApi.register();
			ServiceApi.register();
			ArchiveApi.register();
			AppApi.register();
			ChatApi.register();
			OrderApi.register();
			PatientApi.register();
		}
		reset();
	}

	/** Back to the seed data: every seed/*.json file is one key of db, named after the file. */
	public static synchronized void reset() throws IOException {
		db = new JSONObject();
		try (var files = Files.list(Paths.get("stubs/server/seed"))) {
			for (var file : (Iterable<java.nio.file.Path>) files::iterator) {
				String name = file.getFileName().toString().replace(".json", "");
				db.put(name, JSON.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
			}
		}
		sessions.clear();
		log.clear();
		down.clear();
		blank.clear();
	}

	/** Adds a path; a path that ends with "/" also takes every path below it. */
	public static void route(String path, Route route) {
		routes.put(path, route);
	}

	public static int newId() {
		return ids.incrementAndGet();
	}

	public static JSONArray table(String name) {
		return db.getJSONArray(name);
	}

	/** The row of a table whose field has the value (compared as text), or null. */
	public static JSONObject find(String table, String field, Object value) {
		for (Object o : table(table)) {
			JSONObject row = (JSONObject) o;
			if (String.valueOf(row.get(field)).equals(String.valueOf(value)))
				return row;
		}
		return null;
	}

	/** The rows of a table whose field has the value. */
	public static JSONArray filter(String table, String field, Object value) {
		JSONArray out = new JSONArray();
		for (Object o : table(table)) {
			JSONObject row = (JSONObject) o;
			if (String.valueOf(row.get(field)).equals(String.valueOf(value)))
				out.add(row);
		}
		return out;
	}

	private static Route match(String path) {
		Route exact = routes.get(path);
		if (exact != null)
			return exact;
		String best = null;
		for (String p : routes.keySet()) {
			if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length()))
				best = p;
		}
		return best == null ? null : routes.get(best);
	}

	private static void serve(HttpExchange ex) throws IOException {
		Request req = new Request(ex.getRequestURI().getPath().replaceFirst("^/", ""));
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			form(query, req.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), req.params);
		}
		Object answer;
		int status = 200;
		synchronized (StubServer.class) {
			log.add(req);
			Route route = match(req.path);
			if (down.contains(req.path) || blank.contains(req.path)) {
				status = down.contains(req.path) ? 500 : 200;
				answer = new Raw("text/plain", new byte[0]);
			} else if (route == null) {
				status = 404;
				answer = new Raw("text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
			} else {
				JSONObject json = new JSONObject(true);
				try {
					Object data = route.handle(req);
					if (data instanceof Raw) {
						answer = data;
					} else {
						json.put("success", true);
						json.put("data", data instanceof String ? data : JSON.toJSONString(data));
						answer = json;
					}
				} catch (ApiError e) {
					json.put("success", false);
					json.put("errMsg", e.getMessage());
					if (e.code != null)
						json.put("errObj", new JSONObject().fluentPut("errorCode", e.code));
					answer = json;
				}
			}
		}
		Raw raw = answer instanceof Raw ? (Raw) answer
				: new Raw("application/json; charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(status, raw.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(raw.body);
		}
	}

	private static void form(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename="))
				req.files.put(name, bytes);
			else
				req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
