// Stand-in for the app's backend: one request's form fields (query, urlencoded or multipart body),
// uploaded files and signed-in user.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {

	/** A file sent as a multipart field. */
	public static class Upload {
		public final String name;
		public final byte[] data;

		Upload(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}

	private final PutongServer server;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();
	private final String host;

	Req(PutongServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.host = ex.getRequestHeaders().getFirst("Host");
		parseQuery(ex.getRequestURI().getRawQuery());
		byte[] body = PutongServer.readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			parseQuery(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void parseQuery(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null && fileName != null) {
				files.put(name, new Upload(fileName, content));
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The form field, or null. */
	public String p(String name) {
		return params.get(name);
	}

	/** The form field, or def when it is missing or empty. */
	public String p(String name, String def) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? def : value;
	}

	/** The form field as a number, or def when it is missing or not a number. */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The form field, refused with code "1" when it is missing or empty. */
	public String need(String name) throws PutongServer.Fail {
		String value = p(name, null);
		if (value == null) {
			throw new PutongServer.Fail("1", "缺少参数 " + name);
		}
		return value;
	}

	public Upload file(String name) {
		return files.get(name);
	}

	/** The first file sent, whatever its field name, or null. */
	public Upload anyFile() {
		return files.isEmpty() ? null : files.values().iterator().next();
	}

	/** The user whose token the request carries, or null. */
	public JSONObject userOrNull() {
		String token = p("token");
		return token == null ? null : server.store.find("users", "token", token);
	}

	/** The signed-in user; a missing or unknown token is refused with code "100". */
	public JSONObject user() throws PutongServer.Fail {
		JSONObject user = userOrNull();
		if (user == null) {
			throw new PutongServer.Fail("100", "请先登录");
		}
		return user;
	}

	/** The address the app reached this server by, for URLs it is to load back. */
	public String base() {
		return "http://" + (host == null ? "127.0.0.1:" + server.port() : host);
	}

	String loggable() {
		Map<String, Object> shown = new LinkedHashMap<>(params);
		shown.replace("token", "***");
		files.forEach((k, v) -> shown.put(k, "<file " + v.name + ", " + v.data.length + " bytes>"));
		return shown.toString();
	}
}
