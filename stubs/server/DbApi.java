// Stand-in for the app's backend: the toy catalogue (ptDB/*). Entries, their edit records, hot
// words, notices and home pictures come from seed/db.json; members add and edit entries, collect
// them, search them (which counts hot words) and send feedback.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class DbApi {
	/** Rows a page of search results and of the calendar; records and members' shares go by ten. */
	static final int GRID_PAGE = 6, LIST_PAGE = 10;
	/** The entry's fields as the edit form (CommentDbReq / ReadyForEditResp) names them, with their labels. */
	static final String[][] FIELDS = { { "bigTypeName", "种类" }, { "childType", "细分类型" }, { "toyName", "名称" },
			{ "toyCharacter", "角色" }, { "toyOrigin", "出处" }, { "toyCompany", "厂商" }, { "toyPrototype", "原型" },
			{ "serial", "系列" }, { "releaseDate", "发售日期" }, { "price", "参考价格" }, { "moneyType", "货币" },
			{ "material", "材质" }, { "scale", "比例" }, { "dimensions", "尺寸" }, { "toyDesc", "详细描述" } };
	/** Hot search kinds (HotSearchActivity's tabs) and the entry field each counts. */
	static final Map<String, String> HOT_FIELDS = new LinkedHashMap<>();
	static {
		HOT_FIELDS.put("character", "toyCharacter");
		HOT_FIELDS.put("work", "toyOrigin");
		HOT_FIELDS.put("factory", "toyCompany");
	}
	static final String ALL_TYPES = "全部分类", ALL_FACTORIES = "全部厂家";

	static void register(PutongServer server) {
		Store store = server.store;

		server.on("ptDB/dbInit", req -> {
			List<JSONObject> records = records(store, null);
			JSONObject data = new JSONObject(true);
			data.put("editHistory", "已有" + records.size() + "次编辑 · 查看编辑历史");
			List<JSONObject> photos = new ArrayList<>();
			for (JSONObject banner : store.table("dbBanners")) {
				photos.add(pick(banner, "photo", "mainbodyType", "mainbodyId"));
			}
			// members' newest shares of catalogue entries follow the staff pictures
			for (JSONObject own : Store.page(newest(store.where("ownToys", o -> store.find("dbToys", "toyId", o.getString("toyId")) != null
					&& !photos(o).isEmpty()), "time"), 1, 3)) {
				photos.add(obj("photo", photos(own).get(0), "mainbodyType", "ownToy", "mainbodyId", own.getString("ownToyId")));
			}
			data.put("photoList", photos);
			data.put("list", Store.page(records, 1, LIST_PAGE).stream().map(r -> postEntity(store, r)).collect(Collectors.toList()));
			return data;
		});

		server.on("ptDB/searchDb", req -> {
			String text = req.p("searchStr", "").trim();
			List<JSONObject> found = store.where("dbToys", t -> matches(t, text));
			if ("0".equals(req.p("page"))) {
				countHotWords(store, text); // a new search (page "0"), not its further pages
			}
			String factory = req.p("searchFactory", ALL_FACTORIES), type = req.p("toyType", ALL_TYPES);
			List<JSONObject> rows = found.stream().filter(t -> (ALL_FACTORIES.equals(factory) || factory.equals(t.getString("toyCompany")))
					&& ofType(t, type)).sorted(Comparator.comparingInt((JSONObject t) -> t.getIntValue("heat")).reversed()
							.thenComparing(t -> -t.getIntValue("toyId"))).collect(Collectors.toList());
			JSONObject data = page(rows, req.num("page", 1), req.p("lastToyId"), "toyId", GRID_PAGE,
					t -> obj("toyId", t.getString("toyId"), "toyName", t.getString("toyName"), "factory", t.getString("toyCompany"),
							"firstPhoto", first(photos(t))));
			List<JSONObject> factorys = new ArrayList<>();
			factorys.add(obj("factory", ALL_FACTORIES, "num", String.valueOf(found.size())));
			found.stream().map(t -> t.getString("toyCompany")).filter(f -> f != null && !f.isEmpty())
					.collect(Collectors.groupingBy(f -> f, LinkedHashMap::new, Collectors.counting()))
					.forEach((name, n) -> factorys.add(obj("factory", name, "num", String.valueOf(n))));
			data.put("factorys", factorys);
			data.put("toyTypeList", typeList(store));
			return data;
		});

		server.on("ptDB/hotSearch", req -> {
			String type = req.p("type", "character");
			List<JSONObject> words = new ArrayList<>(store.where("dbHotWords", "type", type));
			words.sort(Comparator.comparingInt((JSONObject w) -> w.getIntValue("count")).reversed());
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject word : Store.page(words, 1, LIST_PAGE)) {
				JSONObject toy = store.find("dbToys", HOT_FIELDS.getOrDefault(type, "toyCharacter"), word.getString("name"));
				list.add(obj("name", word.getString("name"), "photo", toy == null ? "" : first(photos(toy)), "count",
						word.getString("count")));
			}
			return obj("desc", store.seed.getString("dbHotSearchDesc"), "list", list);
		});

		server.on("ptDB/toyDetail", req -> {
			JSONObject toy = store.get("dbToys", "toyId", req.need("toyId"));
			toy.put("heat", toy.getIntValue("heat") + 1); // viewed
			JSONObject user = req.userOrNull();
			String id = toy.getString("toyId");
			JSONObject data = new JSONObject(true);
			data.put("toyId", id);
			data.put("title", toy.getString("toyName"));
			data.put("collectionCount", String.valueOf(store.where("dbCollects", "toyId", id).size()));
			data.put("collectionState", user != null && collect(store, user, id) != null ? "yes" : "no");
			data.put("photos", photos(toy).stream().map(p -> obj("path", p, "original", p)).collect(Collectors.toList()));
			data.put("toyDb", facts(toy));
			data.put("relevantInfo", list(toy, "relevantInfo"));
			List<JSONObject> records = records(store, id);
			Map<String, JSONObject> contributors = new LinkedHashMap<>();
			for (JSONObject record : records) {
				contributors.putIfAbsent(record.getString("userId"),
						obj("userId", record.getString("userId"), "headPhoto", person(store, record).getString("headPhoto")));
			}
			data.put("contributor", new ArrayList<>(contributors.values()));
			data.put("createTime", toy.getString("createTime"));
			data.put("editTime", records.isEmpty() ? toy.getString("createTime") : records.get(0).getString("createTime"));
			data.put("toyDesc", toy.getString("toyDesc"));
			data.put("shopList", list(toy, "shops"));
			data.put("relevantOwnToy", Store.page(relevant(store, id, user), 1, 4));
			return data;
		});

		server.on("ptDB/toyCollect", req -> {
			JSONObject user = req.user();
			String id = store.get("dbToys", "toyId", req.need("toyId")).getString("toyId");
			if (collect(store, user, id) == null) {
				store.table("dbCollects").add(obj("userId", user.getString("userId"), "toyId", id, "time", Store.now()));
			}
			return obj("collectionCount", String.valueOf(store.where("dbCollects", "toyId", id).size()));
		});

		server.on("ptDB/deleteToyCollect", req -> {
			JSONObject user = req.user();
			String id = req.need("toyId");
			store.table("dbCollects").remove(collect(store, user, id));
			return obj("collectionCount", String.valueOf(store.where("dbCollects", "toyId", id).size()));
		});

		server.on("ptDB/relevantOwnToy", req -> {
			String id = store.get("dbToys", "toyId", req.need("toyId")).getString("toyId");
			List<JSONObject> all = relevant(store, id, req.userOrNull());
			int from = 0;
			String last = req.p("lastOwnToyId", null);
			for (int i = 0; last != null && i < all.size(); i++) {
				if (last.equals(all.get(i).getString("ownToyId"))) {
					from = i + 1;
				}
			}
			return obj("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + LIST_PAGE, all.size()))));
		});

		// the catalogue's edit records, newest first, after lastRecordId; with the notices
		server.on("ptDB/dbRecord", req -> obj("noticeList", store.table("dbNotices").stream()
				.map(n -> pick(n, "context", "albumId")).collect(Collectors.toList()), "list", recordPage(store, req, null)
						.stream().map(r -> historyEntity(store, r)).collect(Collectors.toList())));

		// one entry's edit records (DbService.postList; no screen calls it)
		server.on("ptDB/getDBHistory", req -> obj("list", recordPage(store, req, req.p("toyId", null)).stream()
				.map(r -> postEntity(store, r)).collect(Collectors.toList())));

		server.on("ptDB/dbFeedback", req -> {
			String id = store.get("dbToys", "toyId", req.need("toyId")).getString("toyId");
			if (req.p("feedbackType", "").isEmpty() && req.p("supplement", "").isEmpty() && req.p("contact", "").isEmpty()) {
				throw new PutongServer.Fail("1", "请至少填写一个吧");
			}
			JSONObject user = req.userOrNull();
			store.table("dbFeedbacks").add(obj("feedbackId", store.newId(), "toyId", id, "userId",
					user == null ? "" : user.getString("userId"), "feedbackType", req.p("feedbackType", ""), "supplement",
					req.p("supplement", ""), "contact", req.p("contact", ""), "time", Store.now()));
			return null;
		});

		server.on("ptDB/toyCalendar", req -> {
			int year = req.num("year", -1), month = req.num("month", -1); // month "全部": the whole year
			String type = req.p("toyType", ALL_TYPES);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject toy : store.table("dbToys")) {
				int[] date = date(toy.getString("releaseDate"));
				if (date != null && (year < 0 || date[0] == year) && (month < 0 || date[1] == month) && ofType(toy, type)) {
					rows.add(toy);
				}
			}
			rows.sort(Comparator.comparing((JSONObject t) -> date(t.getString("releaseDate")), Arrays::compare));
			return page(rows, req.num("page", 1), null, "toyId", GRID_PAGE,
					t -> obj("time", t.getString("releaseDate"), "firstPhoto", first(photos(t)), "toyId", t.getString("toyId")));
		});

		// PublishDbActivity toasts the envelope's msg, so a saved entry answers with one
		server.on("ptDB/addToy", req -> saved(save(store, req, req.p("toyId", null))));

		// PublishDbActivity sends an existing entry's edited form here; each call also adds heat
		server.on("ptDB/insertToy", req -> {
			JSONObject toy = store.get("dbToys", "toyId", req.need("toyId"));
			toy.put("heat", toy.getIntValue("heat") + 1);
			return req.p("toyName") == null ? obj("toyId", toy.getString("toyId")) : saved(save(store, req, toy.getString("toyId")));
		});

		server.on("ptDB/dbToyForEdit", req -> {
			JSONObject toy = store.get("dbToys", "toyId", req.need("toyId"));
			JSONObject data = new JSONObject(true);
			for (String[] field : FIELDS) {
				data.put(field[0], toy.getString(field[0]));
			}
			data.put("photoContent", photos(toy));
			return data;
		});
	}

	/** Makes or edits (toyId given) an entry from the form PublishDbActivity sends, and records the contribution. */
	static JSONObject save(Store store, Req req, String toyId) throws PutongServer.Fail {
		JSONObject user = req.user();
		List<String> photos = new ArrayList<>();
		for (int i = 0; req.p("photoContent[" + i + "]") != null; i++) {
			if (!req.p("photoContent[" + i + "]").isEmpty()) {
				photos.add(req.p("photoContent[" + i + "]"));
			}
		}
		if (req.p("bigTypeName", "").isEmpty()) {
			throw new PutongServer.Fail("1", "类型不能为空");
		}
		if (req.p("toyName", "").isEmpty()) {
			throw new PutongServer.Fail("1", "名称不能为空");
		}
		if (photos.isEmpty()) {
			throw new PutongServer.Fail("1", "至少上传一张图片");
		}
		JSONObject toy = toyId == null ? null : store.get("dbToys", "toyId", toyId);
		List<String> changed = new ArrayList<>();
		if (toy == null) {
			toy = obj("toyId", store.newId(), "createTime", Store.now());
			store.table("dbToys").add(toy);
		}
		for (String[] field : FIELDS) {
			String value = req.p(field[0], "");
			if (!value.equals(toy.getString(field[0]) == null ? "" : toy.getString(field[0]))) {
				changed.add(field[1]);
			}
			toy.put(field[0], value);
		}
		if (!photos.equals(photos(toy))) {
			changed.add("图片");
		}
		toy.put("photos", photos);
		String name = "「" + toy.getString("toyName") + "」";
		String context = toyId == null ? "新增条目" + name
				: changed.isEmpty() ? "确认了" + name + "的信息" : "修改了" + name + "的" + String.join("、", changed);
		store.table("dbRecords").add(obj("recordId", store.newId(), "toyId", toy.getString("toyId"), "userId",
				user.getString("userId"), "context", context, "createTime", Store.now()));
		return obj("toyId", toy.getString("toyId"));
	}

	/** The success envelope of a saved entry, with the thanks that the form shows. */
	static PutongServer.Raw saved(JSONObject data) {
		return new PutongServer.Raw(obj("code", "0", "codesc", "success", "msg", "提交成功，感谢你的贡献", "data", data));
	}

	/** The key/value rows of the detail screen; the ones a search can follow are enabled ("6": the catalogue tab). */
	static List<JSONObject> facts(JSONObject toy) {
		List<JSONObject> rows = new ArrayList<>();
		String type = join("-", toy.getString("bigTypeName"), toy.getString("childType"));
		String price = join(" ", toy.getString("price"), toy.getString("moneyType"));
		Object[][] facts = { { "种类", type, false }, { "角色", toy.getString("toyCharacter"), true },
				{ "出处", toy.getString("toyOrigin"), true }, { "厂商", toy.getString("toyCompany"), true },
				{ "系列", toy.getString("serial"), true }, { "原型", toy.getString("toyPrototype"), false },
				{ "发售日期", toy.getString("releaseDate"), false }, { "参考价格", price, false },
				{ "材质", toy.getString("material"), false }, { "比例", toy.getString("scale"), false },
				{ "尺寸", toy.getString("dimensions"), false } };
		for (Object[] fact : facts) {
			if (fact[1] != null && !fact[1].toString().isEmpty()) {
				rows.add(obj("key", fact[0], "value", fact[1], "enabled", (Boolean) fact[2] ? "yes" : "no", "searchType", "6"));
			}
		}
		return rows;
	}

	/** Members' shares (ownToys rows, ToyApi's) of the entry, newest first, as RelevantOwnToyEntity. */
	static List<JSONObject> relevant(Store store, String toyId, JSONObject viewer) {
		JSONObject toy = store.find("dbToys", "toyId", toyId);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject own : newest(store.where("ownToys", "toyId", toyId), "time")) {
			String ownToyId = own.getString("ownToyId");
			JSONObject owner = store.find("users", "userId", own.getString("userId"));
			List<JSONObject> praises = store.where("praises", p -> "ownToy".equals(p.getString("type")) && ownToyId.equals(p.getString("targetId")));
			String toyName = or(own.getString("toyName"), toy.getString("toyName")), title = or(own.getString("title"), toyName);
			boolean praised = viewer != null && praises.stream().anyMatch(p -> viewer.getString("userId").equals(p.getString("userId")));
			List<String> photos = photos(own);
			list.add(obj("ownToyId", ownToyId, "userId", own.getString("userId"), "userName", owner == null ? "" : owner.getString("userName"),
					"headPhoto", owner == null ? "" : owner.getString("headPhoto"), "firstPhoto", first(photos),
					"firstPhotoRatio", or(own.getString("firstPhotoRatio"), "1"), "photoCount", photos.size() + "张",
					"likeCount", String.valueOf(praises.size()), "praiseState", praised ? "yes" : "no", "toyName", toyName,
					"toyTitle", title, "title", title, "toyDesc", own.getString("content")));
		}
		return list;
	}

	/** Edit records (of one entry, or all), newest first. */
	static List<JSONObject> records(Store store, String toyId) {
		List<JSONObject> rows = toyId == null ? new ArrayList<>(store.table("dbRecords")) : store.where("dbRecords", "toyId", toyId);
		return newest(rows, "createTime");
	}

	/** A page of records after the request's lastRecordId. */
	static List<JSONObject> recordPage(Store store, Req req, String toyId) {
		List<JSONObject> rows = records(store, toyId);
		String last = req.p("lastRecordId", null);
		int from = 0;
		for (int i = 0; last != null && i < rows.size(); i++) {
			if (last.equals(rows.get(i).getString("recordId"))) {
				from = i + 1;
			}
		}
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + LIST_PAGE, rows.size())));
	}

	static JSONObject postEntity(Store store, JSONObject record) {
		JSONObject who = person(store, record);
		return obj("userId", record.getString("userId"), "userName", who.getString("userName"), "headPhoto",
				who.getString("headPhoto"), "modfiyStr", record.getString("context"), "time", record.getString("createTime"),
				"toyId", record.getString("toyId"));
	}

	static JSONObject historyEntity(Store store, JSONObject record) {
		JSONObject who = person(store, record);
		JSONObject toy = store.find("dbToys", "toyId", record.getString("toyId"));
		return obj("recordId", record.getString("recordId"), "userId", record.getString("userId"), "userName",
				who.getString("userName"), "headPhoto", who.getString("headPhoto"), "context", record.getString("context"),
				"createTime", record.getString("createTime"), "firstPhoto", toy == null ? "" : first(photos(toy)), "toyId",
				record.getString("toyId"));
	}

	/** The record's author: the users row, else the name and portrait the seed record carries. */
	static JSONObject person(Store store, JSONObject record) {
		JSONObject user = store.find("users", "userId", record.getString("userId"));
		return user != null ? user : record;
	}

	static JSONObject collect(Store store, JSONObject user, String toyId) {
		return store.where("dbCollects", c -> toyId.equals(c.getString("toyId")) && user.getString("userId").equals(c.getString("userId")))
				.stream().findFirst().orElse(null);
	}

	/** Every word of the search text is in one of the entry's names. */
	static boolean matches(JSONObject toy, String text) {
		String hay = String.join("\n", Arrays.asList(toy.getString("toyName"), toy.getString("toyCharacter"), toy.getString("toyOrigin"),
				toy.getString("toyCompany"), toy.getString("serial"), toy.getString("toyPrototype"), toy.getString("bigTypeName"),
				toy.getString("childType")).stream().map(String::valueOf).collect(Collectors.toList())).toLowerCase(Locale.ROOT);
		return Arrays.stream(text.toLowerCase(Locale.ROOT).split("\\s+")).allMatch(hay::contains);
	}

	/** The type filter of the search and the calendar: a big type or a child type name, or all. */
	static boolean ofType(JSONObject toy, String type) {
		return ALL_TYPES.equals(type) || type.equals(toy.getString("bigTypeName")) || type.equals(toy.getString("childType"));
	}

	/** A search for a character, work or factory name that the catalogue holds counts as a hot word. */
	static void countHotWords(Store store, String text) {
		HOT_FIELDS.forEach((type, field) -> {
			JSONObject toy = store.where("dbToys", t -> text.equalsIgnoreCase(t.getString(field))).stream().findFirst().orElse(null);
			if (toy != null) {
				String name = toy.getString(field);
				JSONObject word = store.where("dbHotWords", w -> type.equals(w.getString("type")) && name.equals(w.getString("name")))
						.stream().findFirst().orElse(null);
				if (word == null) {
					store.table("dbHotWords").add(word = obj("type", type, "name", name, "count", 0));
				}
				word.put("count", word.getIntValue("count") + 1);
			}
		});
	}

	/** The search's type filter list: "全部分类", then the big types of the entries with their child types. */
	static List<JSONObject> typeList(Store store) {
		Map<String, List<String>> types = new LinkedHashMap<>();
		for (JSONObject toy : store.table("dbToys")) {
			List<String> children = types.computeIfAbsent(toy.getString("bigTypeName"), k -> new ArrayList<>());
			String child = toy.getString("childType");
			if (child != null && !child.isEmpty() && !children.contains(child)) {
				children.add(child);
			}
		}
		List<JSONObject> list = new ArrayList<>();
		list.add(obj("toyTypeId", "0", "name", ALL_TYPES, "childToyTypeList", new ArrayList<>()));
		types.forEach((big, children) -> list.add(obj("toyTypeId", String.valueOf(list.size()), "name", big, "childToyTypeList",
				children.stream().map(c -> obj("name", c)).collect(Collectors.toList()))));
		return list;
	}

	/**
	 * A page of the rows as {nextPage, list}: page counted from 1 ("0" is the first too), or the rows after
	 * lastId; nextPage "-1" when no more.
	 */
	static JSONObject page(List<JSONObject> rows, int page, String lastId, String idKey, int size,
			Function<JSONObject, JSONObject> item) {
		int from = Math.max(page - 1, 0) * size;
		for (int i = 0; lastId != null && !lastId.isEmpty() && i < rows.size(); i++) {
			if (lastId.equals(rows.get(i).getString(idKey))) {
				from = i + 1;
			}
		}
		int to = Math.min(rows.size(), from + size);
		JSONObject data = new JSONObject(true);
		data.put("nextPage", to < rows.size() ? String.valueOf(to / size + 1) : "-1");
		data.put("list", from >= rows.size() ? new ArrayList<>() : rows.subList(from, to).stream().map(item).collect(Collectors.toList()));
		return data;
	}

	/** Year, month, day (0 when not given) of a release date such as "2026年12月5日" or "2026-12-05"; null without a month. */
	static int[] date(String text) {
		Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})(?:\\D+(\\d{1,2}))?").matcher(text == null ? "" : text);
		return m.find() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
				m.group(3) == null ? 0 : Integer.parseInt(m.group(3)) } : null;
	}

	/** Rows sorted newest first by the time key (later rows first among equal times). */
	static List<JSONObject> newest(List<JSONObject> rows, String timeKey) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		Collections.reverse(sorted);
		sorted.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(timeKey))).reversed());
		return sorted;
	}

	/** A row's photo URLs (a JSON list, or one URL). */
	static List<String> photos(JSONObject row) {
		Object photos = row.get("photos");
		if (photos instanceof List) {
			return ((List<?>) photos).stream().map(String::valueOf).collect(Collectors.toList());
		}
		return photos == null || photos.toString().isEmpty() ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(photos.toString()));
	}

	static List<Object> list(JSONObject row, String key) {
		JSONArray list = row.getJSONArray(key);
		return list == null ? new ArrayList<>() : list;
	}

	static String or(String value, String def) {
		return value == null ? def : value;
	}

	static String first(List<String> list) {
		return list.isEmpty() ? "" : list.get(0);
	}

	static String join(String sep, String a, String b) {
		return Arrays.asList(a, b).stream().filter(s -> s != null && !s.isEmpty()).collect(Collectors.joining(sep));
	}

	static JSONObject pick(JSONObject row, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String key : keys) {
			out.put(key, row.getString(key));
		}
		return out;
	}

	static JSONObject obj(Object... kv) {
		JSONObject out = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			out.put((String) kv[i], kv[i + 1]);
		}
		return out;
	}
}
