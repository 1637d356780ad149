// Stand-in for the app's backend, which can't be had: a small working server on the JDK's
// com.sun.net.httpserver that holds its state in memory (Store) and answers every path the app
// calls with the envelope {"code","codesc","msg","data"} that JsonUtils reads.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PutongServer {

	/** One path of the backend: returns the envelope's data (a map, list, bean or string). */
	public interface Api {
		Object call(Req req) throws Fail;
	}

	/** Ends a call with a code other than "0". */
	public static class Fail extends Exception {
		final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Api> apis = new HashMap<>();

	/** Starts on the given port (0: a free one), with the seed files in stubs/server/seed. */
	public static PutongServer start(int port) throws IOException {
		return new PutongServer(port, Path.of(System.getProperty("putong.seed", "stubs/server/seed")));
	}

	public PutongServer(int port, Path seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store(seed, "http://127.0.0.1:" + port());
		http.createContext("/", this::handle);
		Apis.register(this);
		http.start();
		log("listening on http://127.0.0.1:" + port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves the path (below /web/, matched without regard to case) with the api. */
	public void on(String path, Api api) {
		apis.put(path.toLowerCase(Locale.ROOT), api);
	}

	static void log(String line) {
		System.out.println("[putong server] " + line);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				byte[] file = store.files.get(path.substring("/files/".length()));
				send(ex, file == null ? 404 : 200, guessType(path), file == null ? new byte[0] : file);
				return;
			}
			Api api = apis.get(path.replaceFirst("^/web/", "").toLowerCase(Locale.ROOT));
			if (api == null) {
				// A picture that the app's code names at a fixed address is a seed picture of that name.
				byte[] picture = store.files.get("seed/" + path.substring(path.lastIndexOf('/') + 1));
				send(ex, picture == null ? 404 : 200, picture == null ? "text/plain" : guessType(path),
						picture == null ? ("no such path: " + path).getBytes(StandardCharsets.UTF_8) : picture);
				return;
			}
			Req req = new Req(this, ex);
			JSONObject envelope = new JSONObject(true);
			try {
				Object data;
				synchronized (store) {
					data = api.call(req);
				}
				if (data instanceof Raw) {
					log(ex.getRequestMethod() + " " + path + " " + req.loggable() + " -> (body)");
					send(ex, 200, "application/json; charset=utf-8", json(((Raw) data).body));
					return;
				}
				if (data instanceof Page) {
					send(ex, 200, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
					return;
				}
				envelope.put("code", "0");
				envelope.put("codesc", "success");
				envelope.put("msg", "");
				envelope.put("data", data == null ? "" : data);
			} catch (Fail f) {
				envelope.put("code", f.code);
				envelope.put("codesc", "error");
				envelope.put("msg", f.getMessage());
				envelope.put("data", "");
			}
			log(ex.getRequestMethod() + " " + path + " " + req.loggable() + " -> " + envelope.getString("code"));
			send(ex, 200, "application/json; charset=utf-8", json(envelope));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] json(Object body) {
		return JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	private static String guessType(String path) {
		String type = URLDecoder.decode(path, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
		return type.endsWith(".png") ? "image/png" : type.endsWith(".jpg") || type.endsWith(".jpeg") ? "image/jpeg"
				: "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** A body sent as it is, for callers that parse the whole response and not the envelope. */
	public static class Raw {
		final Object body;

		public Raw(Object body) {
			this.body = body;
		}
	}

	/** A web page the app opens in a WebView (returned by an api in place of data). */
	public static class Page {
		final String html;

		public Page(String title, String body) {
			html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
					+ title + "</h1>" + body + "</body></html>";
		}
	}

	/** Starts the server: PutongServer [port], default 8088. */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
	}
}
