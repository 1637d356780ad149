// Stand-in for the app's backend: its state, in memory. Tables of JSON objects whose keys are the
// field names of the app's response classes; content that only the service's staff create comes
// from the seed files (stubs/server/seed/*.json, each an object of tables; their pictures in
// seed/img, served under /files/seed/) and is copied in at start.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
	/** The host that seed pictures name in the seed files; at start it becomes this server's address. */
	public static final String SEED_HOST = "http://img.toyapp.example";
	/** The seed file's objects that are not tables (config, version ...). */
	public final JSONObject seed;
	/** Uploaded files by name, served back under /files/. */
	public final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final AtomicInteger ids = new AtomicInteger(1000);

	Store(Path seedDir, String base) throws IOException {
		seed = new JSONObject(true);
		if (Files.isDirectory(seedDir)) {
			try (java.util.stream.Stream<Path> files = Files.list(seedDir)) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
					seed.putAll(JSON.parseObject(Files.readString(file, StandardCharsets.UTF_8).replace(SEED_HOST, base),
							Feature.OrderedField));
				}
			}
		}
		Path images = seedDir.resolve("img");
		if (Files.isDirectory(images)) {
			try (java.util.stream.Stream<Path> list = Files.list(images)) {
				for (Path image : (Iterable<Path>) list::iterator) {
					files.put("seed/" + image.getFileName(), Files.readAllBytes(image));
				}
			}
		}
		for (Map.Entry<String, Object> entry : seed.entrySet()) {
			if (entry.getValue() instanceof JSONArray) {
				List<JSONObject> rows = table(entry.getKey());
				for (Object row : (JSONArray) entry.getValue()) {
					if (row instanceof JSONObject) {
						rows.add(JSON.parseObject(((JSONObject) row).toJSONString(), Feature.OrderedField));
					}
				}
			}
		}
	}

	/** The table's rows, created empty on first use. */
	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row whose key holds the value, or null. */
	public JSONObject find(String table, String key, String value) {
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	/** The rows that match. */
	public List<JSONObject> where(String table, Predicate<JSONObject> test) {
		return table(table).stream().filter(test).collect(Collectors.toList());
	}

	/** The rows whose key holds the value. */
	public List<JSONObject> where(String table, String key, String value) {
		return where(table, row -> Objects.equals(value, row.getString(key)));
	}

	/** The row whose key holds the value; refused with code "1" when there is none. */
	public JSONObject get(String table, String key, String value) throws PutongServer.Fail {
		JSONObject row = find(table, key, value);
		if (row == null) {
			throw new PutongServer.Fail("1", "没有找到 " + key + "=" + value);
		}
		return row;
	}

	/** A new id, unique in this server's life. */
	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** The time now, as the app shows it. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Keeps an uploaded file and gives the URL that serves it back. */
	public String saveFile(Req.Upload upload, String base) {
		String ext = upload.name.contains(".") ? upload.name.substring(upload.name.lastIndexOf('.')) : ".jpg";
		String name = newId() + ext;
		files.put(name, upload.data);
		return base + "/files/" + name;
	}

	/**
	 * Leaves a message for a user (kind: "praise", "comment", "follow" or "system"), which the
	 * message lists and the unread count read.
	 */
	public JSONObject message(String toUserId, String fromUserId, String kind, String mainBodyType, String mainBodyId,
			String content) {
		JSONObject row = new JSONObject(true);
		row.put("messageId", newId());
		row.put("userId", toUserId);
		row.put("fromUserId", fromUserId);
		row.put("kind", kind);
		row.put("mainBodyType", mainBodyType);
		row.put("mainBodyId", mainBodyId);
		row.put("content", content);
		row.put("read", "0");
		row.put("time", now());
		table("messages").add(row);
		return row;
	}

	/** One page (counted from 1) of the rows, size rows a page. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}
}
