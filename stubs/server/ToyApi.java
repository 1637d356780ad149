// Stand-in for the app's backend: the toy area - shares (ownToyNew), pre-orders (orderToyNew), wants
// (wantToyNew), cabinets (cabinetNew), the share feeds (recommendNew, tagNew/searchOwnToyList) and the bill.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Tables: ownToys (shares: ownToyId, userId, content, photos, tags, typeId (the publish type's name),
 * toyId, price, time, toyTitle, toyName, toyFactory, toyShop, moneyType, toyBuyMethod,
 * locationVersion, informationId, choiceness "1" for a staff pick), orderToys, wantToys, cabinets
 * (a cabinet entry keeps the id of the share it was synced from), plus "ownToy" rows in the shared
 * comments and praises tables.
 */
class ToyApi {
	private static final int PAGE = 10;
	private static final int CABINET_PAGE = 18;
	private static final String NONE = "0";
	private static final Pattern HASH_TAG = Pattern.compile("#([^#\\s]{1,20})#");
	private static final String[] SHARE_FIELDS = { "toyTitle", "toyName", "toyFactory", "toyShop", "moneyType",
			"toyBuyMethod", "locationVersion", "toyId" };
	private static final String[] ORDER_FIELDS = { "toyName", "toyFactory", "orderShop", "moneyType", "replenishment",
			"replenishmentMoenyType", "replenishmentTime", "locationVersion", "toyBuyMethod", "toyId" };
	private static final String[] CABINET_FIELDS = { "toyName", "toyFactory", "toyShop", "toyPrice", "moneyType", "toyId" };

	private final Store store;

	private ToyApi(Store store) {
		this.store = store;
	}

	static void register(PutongServer server) {
		ToyApi api = new ToyApi(server.store);
		api.seedSharedTables();
		server.on("ownToyNew/ownToyAdd", api::ownToyAdd);
		server.on("ownToyNew/ownToyEdit", api::ownToyEdit);
		server.on("ownToyNew/ownToyInfoForEdit", api::ownToyInfoForEdit);
		server.on("ownToyNew/ownToyInfo", api::ownToyInfo);
		server.on("ownToyNew/ownToyPage", api::ownToyPage);
		server.on("ownToyNew/ownToyList", api::ownToyList);
		server.on("ownToyNew/ownToyDelete", api::ownToyDelete);
		server.on("ownToyNew/ownToyComment", api::ownToyComment);
		server.on("ownToyNew/praise", api::praise);
		server.on("ownToyNew/praiseDelete", api::praiseDelete);
		server.on("ownToyNew/goodOwnToyList", api::goodOwnToyList);
		server.on("ownToyNew/ListTop", api::listTop);
		server.on("ownToyNew/rankListTop", api::rankListTop);
		server.on("ownToyNew/toyBill", api::toyBill);
		server.on("ownToyNew/orderToOwnEdit", api::orderToOwnEdit);
		server.on("orderToyNew/orderToylist", api::orderToyList);
		server.on("orderToyNew/orderToyAdd", api::orderToyAdd);
		server.on("orderToyNew/orderToyInfo", api::orderToyInfo);
		server.on("orderToyNew/orderToyInfoForEdit", api::orderToyInfoForEdit);
		server.on("orderToyNew/orderToyEdit", api::orderToyEdit);
		server.on("orderToyNew/orderToyDelete", api::orderToyDelete);
		server.on("orderToyNew/wantToOrderEdit", api::wantToOrderEdit);
		server.on("orderToyNew/orderToCabinetPrepare", api::orderToCabinetPrepare);
		server.on("orderToyNew/orderToCabinetEdit", api::orderToCabinetEdit);
		server.on("wantToyNew/wantToyList", api::wantToyList);
		server.on("wantToyNew/wantToyInfo", api::wantToyInfo);
		server.on("wantToyNew/wantToyAdd", api::wantToyAdd);
		server.on("wantToyNew/wantToyDelete", api::wantToyDelete);
		server.on("cabinetNew/cabinetList", api::cabinetList);
		server.on("cabinetNew/cabinetDetail", api::cabinetDetail);
		server.on("cabinetNew/cabinetAdd", api::cabinetAdd);
		server.on("cabinetNew/cabinetEdit", api::cabinetEdit);
		server.on("cabinetNew/cabinetDelete", api::cabinetDelete);
		server.on("cabinetNew/cabinetInfoForEdit", api::cabinetInfoForEdit);
		server.on("recommendNew/hotElementRecommend", api::hotElementRecommend);
		server.on("tagNew/searchOwnToyList", api::searchOwnToyList);
	}

	/** The seed's praises and comments on shares (kept apart in toy.json so they add to the shared tables). */
	private void seedSharedTables() {
		JSONObject seed = store.seed.getJSONObject("toySeed");
		if (seed != null) {
			for (String table : new String[] { "praises", "comments" }) {
				JSONArray rows = seed.getJSONArray(table);
				for (int i = 0; rows != null && i < rows.size(); i++) {
					store.table(table).add(rows.getJSONObject(i));
				}
			}
		}
	}

	// ---------------------------------------------------------------- shares

	private Object ownToyAdd(Req req) throws PutongServer.Fail {
		JSONObject share = new JSONObject(true);
		share.put("ownToyId", store.newId());
		share.put("userId", me(req).getString("userId"));
		share.put("time", Store.now());
		share.put("choiceness", "0");
		fillShare(share, req, photos(req));
		store.table("ownToys").add(share);
		syncCabinet(share, req.p("synCabinet", "1"));
		return obj("ownToyId", share.getString("ownToyId"));
	}

	private Object ownToyEdit(Req req) throws PutongServer.Fail {
		JSONObject share = mine("ownToys", "ownToyId", req.need("ownToyId"), req);
		List<String> photos = photos(req);
		fillShare(share, req, photos.isEmpty() ? strings(share, "photos") : photos);
		syncCabinet(share, req.p("synCabinet", null));
		return obj("ownToyId", share.getString("ownToyId"));
	}

	/**
	 * Copies the form onto a share: the fields sent, the photos, and the tags they give (the catalogue
	 * entry's character and series, else the toy's name; the maker; words written as #word#).
	 */
	private void fillShare(JSONObject share, Req req, List<String> photos) {
		for (String key : SHARE_FIELDS) {
			if (req.p(key) != null) {
				share.put(key, req.p(key));
			}
		}
		if (req.p("toyContent") != null) {
			share.put("content", req.p("toyContent"));
		}
		if (req.p("toyPrice") != null) {
			share.put("price", req.p("toyPrice"));
		}
		share.put("typeId", req.p("publishOwnToyType", s(share, "typeId")));
		share.put("photos", photos);
		Set<String> tags = new LinkedHashSet<>();
		JSONObject entry = s(share, "toyId").isEmpty() ? null : store.find("dbToys", "toyId", s(share, "toyId"));
		for (String tag : entry == null ? new String[] { s(share, "toyName"), s(share, "toyFactory") }
				: new String[] { s(entry, "toyCharacter"), s(share, "toyFactory"), s(entry, "toyOrigin") }) {
			if (!tag.trim().isEmpty()) {
				tags.add(tag.trim());
			}
		}
		Matcher m = HASH_TAG.matcher(s(share, "toyTitle") + " " + s(share, "content"));
		while (m.find()) {
			tags.add(m.group(1));
		}
		share.put("tags", new ArrayList<>(tags));
		tags.forEach(this::tagId);
	}

	/** "1": the share's cabinet entry (same id) is made or brought up to date; "0": it is taken out. */
	private void syncCabinet(JSONObject share, String flag) {
		String id = share.getString("ownToyId");
		JSONObject entry = store.find("cabinets", "ownToyId", id);
		if ("0".equals(flag) && entry != null) {
			store.table("cabinets").remove(entry);
		} else if ("1".equals(flag)) {
			if (entry == null) {
				entry = obj("ownToyId", id, "userId", share.getString("userId"), "createTime", Store.now());
				store.table("cabinets").add(entry);
			}
			for (String key : CABINET_FIELDS) {
				entry.put(key, s(share, "toyPrice".equals(key) ? "price" : key));
			}
			entry.put("informationId", s(share, "informationId"));
			entry.put("photos", strings(share, "photos"));
		}
	}

	private Object ownToyInfoForEdit(Req req) throws PutongServer.Fail {
		JSONObject out = new JSONObject(true);
		String orderToyId = req.p("orderToyId", null);
		if (orderToyId != null) {
			JSONObject order = store.get("orderToys", "orderToyId", orderToyId);
			out.put("ownToyId", "");
			out.put("toyName", s(order, "toyName"));
			out.put("toyFactory", s(order, "toyFactory"));
			out.put("locationVersion", s(order, "locationVersion"));
			out.put("toyBuyMethod", s(order, "toyBuyMethod"));
			out.put("toyShop", s(order, "orderShop"));
			out.put("toyPrice", s(order, "totalPrice"));
			out.put("moneyType", s(order, "moneyType"));
			out.put("photoContent", strings(order, "photos"));
			out.put("original", strings(order, "photos"));
			out.put("toyContent", "");
			out.put("toyTitle", "");
			out.put("publishOwnToyType", "");
			out.put("synCabinet", true);
			return out;
		}
		JSONObject share = store.get("ownToys", "ownToyId", req.need("ownToyId"));
		out.put("ownToyId", share.getString("ownToyId"));
		for (String key : new String[] { "toyName", "toyFactory", "locationVersion", "toyBuyMethod", "toyShop" }) {
			out.put(key, s(share, key));
		}
		out.put("toyPrice", s(share, "price"));
		out.put("moneyType", s(share, "moneyType"));
		out.put("photoContent", strings(share, "photos"));
		out.put("original", strings(share, "photos"));
		out.put("toyContent", s(share, "content"));
		out.put("toyTitle", s(share, "toyTitle"));
		out.put("publishOwnToyType", s(share, "typeId"));
		out.put("synCabinet", store.find("cabinets", "ownToyId", share.getString("ownToyId")) != null);
		return out;
	}

	private Object ownToyInfo(Req req) throws PutongServer.Fail {
		JSONObject share = store.get("ownToys", "ownToyId", req.need("ownToyId"));
		String id = share.getString("ownToyId");
		String viewer = viewerId(req);
		JSONObject owner = user(share.getString("userId"));
		List<String> photos = strings(share, "photos");
		String page = req.base() + "/web/ownToyNew/ownToyPage?ownToyId=" + id;
		JSONObject info = obj("ownToyId", id, "userId", share.getString("userId"), "userName", s(owner, "userName"),
				"headPhoto", s(owner, "headPhoto"), "createTime", shortTime(s(share, "time")), "toyName", s(share, "toyName"),
				"buyStr", buyStr(share), "contentUrl", page, "likeCount", String.valueOf(likes(id)), "praiseState",
				praised(id, viewer) ? "yes" : "no", "commentCount", String.valueOf(comments(id).size()), "shareTitle",
				title(share), "shareUrl", page, "shareDescribe", shorten(s(share, "content"), 60), "sharePhoto",
				first(photos));
		JSONArray praise = new JSONArray();
		List<JSONObject> praises = store.where("praises", p -> isPraiseOf(p, id));
		for (int i = praises.size() - 1; i >= 0; i--) {
			String userId = praises.get(i).getString("userId");
			praise.add(obj("userId", userId, "headPhoto", s(user(userId), "headPhoto")));
		}
		return obj("info", info, "tags", tagEntities(share), "praise", praise, "comment",
				ContentApi.comments(store, "ownToy", id, viewer(req), 5));
	}

	/** The share's content as the web page that the detail screen shows (info.contentUrl). */
	private Object ownToyPage(Req req) throws PutongServer.Fail {
		JSONObject share = store.get("ownToys", "ownToyId", req.need("ownToyId"));
		StringBuilder body = new StringBuilder();
		body.append("<p>").append(html(s(share, "content")).replace("\n", "<br>")).append("</p>");
		for (String photo : strings(share, "photos")) {
			String src = photo.replaceFirst("^https?://img\\.toyapp\\.example", req.base());
			body.append("<p><img style=\"max-width:100%\" src=\"").append(html(src)).append("\"></p>");
		}
		String buy = buyStr(share);
		if (!buy.isEmpty()) {
			body.append("<p>").append(html(buy)).append("</p>");
		}
		return new PutongServer.Page(html(title(share)), body.toString());
	}

	/** A user's shares as a grid: id and first photo. */
	private Object ownToyList(Req req) throws PutongServer.Fail {
		String userId = subject(req);
		List<JSONObject> rows = after(newest(store.where("ownToys", "userId", userId), "time", "ownToyId"), "ownToyId",
				req.p("lastOwnToyId"), Integer.MAX_VALUE);
		return obj("list", rows.stream().map(r -> obj("ownToyId", r.getString("ownToyId"), "photoContent",
				first(strings(r, "photos")))).collect(Collectors.toList()));
	}

	private Object ownToyDelete(Req req) throws PutongServer.Fail {
		JSONObject share = mine("ownToys", "ownToyId", req.need("ownToyId"), req);
		String id = share.getString("ownToyId");
		store.table("ownToys").remove(share);
		store.table("praises").removeIf(p -> isPraiseOf(p, id));
		store.table("comments").removeIf(c -> isCommentOn(c, id));
		return "";
	}

	private Object ownToyComment(Req req) throws PutongServer.Fail {
		String me = me(req).getString("userId");
		JSONObject share = store.get("ownToys", "ownToyId", req.need("ownToyId"));
		String id = share.getString("ownToyId");
		String content = req.need("commentContent");
		String father = req.p("fatherCommentId", "-1");
		String replyTo = "";
		if (!"-1".equals(father)) {
			JSONObject fatherRow = store.get("comments", "commentId", father);
			father = isTop(fatherRow) ? father : fatherRow.getString("fatherId");
			replyTo = req.p("commentUserId", req.p("fatherUserId", fatherRow.getString("userId")));
		}
		JSONObject row = obj("commentId", store.newId(), "type", "ownToy", "targetId", id, "userId", me, "content",
				content, "fatherId", father, "replyUserId", replyTo, "time", Store.now());
		store.table("comments").add(row);
		String owner = share.getString("userId");
		if (!owner.equals(me)) {
			store.message(owner, me, "comment", "ownToy", id, content).put("commentId", row.getString("commentId"));
		}
		if (!replyTo.isEmpty() && !replyTo.equals(owner) && !replyTo.equals(me)) {
			store.message(replyTo, me, "comment", "ownToy", id, content).put("commentId", row.getString("commentId"));
		}
		return obj("commentId", row.getString("commentId"));
	}

	private Object praise(Req req) throws PutongServer.Fail {
		String me = me(req).getString("userId");
		JSONObject share = store.get("ownToys", "ownToyId", req.need("ownToyId"));
		String id = share.getString("ownToyId");
		if (!praised(id, me)) {
			store.table("praises").add(obj("type", "ownToy", "targetId", id, "userId", me, "time", Store.now()));
			if (!share.getString("userId").equals(me)) {
				store.message(share.getString("userId"), me, "praise", "ownToy", id, "赞了你的分享：" + title(share));
			}
		}
		return obj("likeCount", String.valueOf(likes(id)));
	}

	private Object praiseDelete(Req req) throws PutongServer.Fail {
		String me = me(req).getString("userId");
		String id = store.get("ownToys", "ownToyId", req.need("ownToyId")).getString("ownToyId");
		store.table("praises").removeIf(p -> isPraiseOf(p, id) && me.equals(p.getString("userId")));
		return obj("likeCount", String.valueOf(likes(id)));
	}

	/** Staff picks, the caller's own shares and those of the users the caller follows, newest first. */
	private Object goodOwnToyList(Req req) {
		String viewer = viewerId(req);
		List<JSONObject> rows = newest(store.where("ownToys", r -> "1".equals(r.getString("choiceness"))
				|| viewer != null && (viewer.equals(r.getString("userId")) || follows(viewer, r.getString("userId")))),
				"time", "ownToyId");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject share : after(rows, "ownToyId", req.p("nowId"), PAGE)) {
			list.add(goodEntity(share, viewer));
		}
		return obj("list", list, "noReadStr", noReadStr(viewer));
	}

	/** The shares feed of one tab (name and type from the config's ownToyConf), paged by nowId. */
	private Object listTop(Req req) {
		String viewer = viewerId(req);
		String type = req.p("type", "new").toLowerCase(Locale.ROOT);
		String name = req.p("name", "");
		List<JSONObject> rows = newest(store.table("ownToys"), "time", "ownToyId");
		if (type.equals("good") || type.equals("choiceness")) {
			rows.removeIf(r -> !"1".equals(r.getString("choiceness")));
		} else if (type.equals("hot")) {
			rows.sort(Comparator.comparingInt((JSONObject r) -> likes(r.getString("ownToyId"))).reversed());
		} else if (!type.equals("new") && !type.equals("newest") && !type.equals("all")) {
			rows.removeIf(r -> !type.equalsIgnoreCase(s(r, "typeId")) && !name.equalsIgnoreCase(s(r, "typeId"))
					&& !strings(r, "tags").contains(name));
		}
		return feed(after(rows, "ownToyId", req.p("nowId"), PAGE), viewer);
	}

	/** Shares whose text, names or tags hold every word of searchStr, newest first, paged by nowId. */
	private Object searchOwnToyList(Req req) {
		String viewer = viewerId(req);
		String[] words = req.p("searchStr", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		List<JSONObject> rows = newest(store.where("ownToys", r -> {
			String text = (s(r, "toyTitle") + " " + s(r, "content") + " " + s(r, "toyName") + " " + s(r, "toyFactory")
					+ " " + s(r, "typeId") + " " + String.join(" ", strings(r, "tags"))).toLowerCase(Locale.ROOT);
			for (String word : words) {
				if (!text.contains(word)) {
					return false;
				}
			}
			return true;
		}), "time", "ownToyId");
		return feed(after(rows, "ownToyId", req.p("nowId"), PAGE), viewer);
	}

	/** Users ranked by the number of their shares. */
	private Object rankListTop(Req req) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JSONObject share : store.table("ownToys")) {
			counts.merge(share.getString("userId"), 1, Integer::sum);
		}
		List<JSONObject> list = counts.entrySet().stream()
				.sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(20).map(e -> {
					JSONObject u = user(e.getKey());
					return obj("userId", e.getKey(), "userName", s(u, "userName"), "headPhoto", s(u, "headPhoto"),
							"count", String.valueOf(e.getValue()));
				}).collect(Collectors.toList());
		return obj("list", list);
	}

	/**
	 * The next user or tag to recommend after the one the request names (in order of their shares'
	 * count), with up to five of their shares; "vacancy" when there is none.
	 */
	private Object hotElementRecommend(Req req) {
		String viewer = viewerId(req);
		Map<String, List<JSONObject>> byUser = new LinkedHashMap<>();
		Map<String, List<JSONObject>> byTag = new LinkedHashMap<>();
		for (JSONObject share : newest(store.table("ownToys"), "time", "ownToyId")) {
			if (!share.getString("userId").equals(viewer)) {
				byUser.computeIfAbsent(share.getString("userId"), k -> new ArrayList<>()).add(share);
			}
			for (String tag : strings(share, "tags")) {
				byTag.computeIfAbsent(tagId(tag), k -> new ArrayList<>()).add(share);
			}
		}
		List<Object[]> candidates = new ArrayList<>();
		byUser.forEach((id, shares) -> candidates.add(new Object[] { "user", id, shares }));
		byTag.forEach((id, shares) -> candidates.add(new Object[] { "tag", id, shares }));
		if (candidates.isEmpty()) {
			return obj("recommendType", "vacancy", "list", new JSONArray());
		}
		candidates.sort(Comparator.comparingInt(c -> -((List<?>) c[2]).size()));
		int next = 0;
		for (int i = 0; i < candidates.size(); i++) {
			if (candidates.get(i)[0].equals(req.p("recommendType")) && candidates.get(i)[1].equals(req.p("recommendId"))) {
				next = (i + 1) % candidates.size();
			}
		}
		String type = (String) candidates.get(next)[0];
		String id = (String) candidates.get(next)[1];
		@SuppressWarnings("unchecked")
		List<JSONObject> shares = (List<JSONObject>) candidates.get(next)[2];
		JSONObject out = obj("recommendId", id, "recommendType", type);
		boolean followed;
		if ("user".equals(type)) {
			JSONObject u = user(id);
			out.put("name", s(u, "userName"));
			out.put("photo", s(u, "headPhoto"));
			followed = viewer != null && follows(viewer, id);
		} else {
			out.put("name", store.find("tags", "tagId", id).getString("tagName"));
			out.put("photo", first(strings(shares.get(0), "photos")));
			followed = viewer != null && !store.where("tagFollows",
					f -> viewer.equals(f.getString("userId")) && id.equals(f.getString("tagId"))).isEmpty();
		}
		out.put("followState", followed ? "yes" : "no");
		out.put("list", shares.stream().limit(5).map(r -> obj("ownToyId", r.getString("ownToyId"), "ownToyPhoto",
				first(strings(r, "photos")))).collect(Collectors.toList()));
		return out;
	}

	/**
	 * Spending by month: shares and cabinet entries with a price, pre-order deposits (by order month)
	 * and payments due (by due month). Another user's bill is empty while its owner keeps it hidden.
	 */
	private Object toyBill(Req req) throws PutongServer.Fail {
		String ownerId = subject(req);
		JSONObject owner = store.get("users", "userId", ownerId);
		boolean visible = !"0".equals(owner.getString("billVisible"));
		JSONObject out = obj("visibilityState", visible, "moneySum", "", "monthArray", new JSONArray());
		if (!visible && !ownerId.equals(viewerId(req))) {
			return out;
		}
		List<Object[]> items = new ArrayList<>();
		for (JSONObject share : store.where("ownToys", "userId", ownerId)) {
			billItem(items, s(share, "time"), "ownToy", share.getString("ownToyId"), "拥有", s(share, "price"),
					s(share, "moneyType"), s(share, "toyShop"), first(strings(share, "photos")));
		}
		for (JSONObject entry : store.where("cabinets", "userId", ownerId)) {
			if (store.find("ownToys", "ownToyId", entry.getString("ownToyId")) == null) {
				billItem(items, s(entry, "createTime"), "cabinet", entry.getString("ownToyId"), "拥有", s(entry, "toyPrice"),
						s(entry, "moneyType"), s(entry, "toyShop"), first(strings(entry, "photos")));
			}
		}
		for (JSONObject order : store.where("orderToys", "userId", ownerId)) {
			String id = order.getString("orderToyId");
			String photo = first(strings(order, "photos"));
			billItem(items, s(order, "createTime"), "orderToy", id, "定金", s(order, "orderDeposit"), s(order, "moneyType"),
					s(order, "orderShop"), photo);
			String due = date(s(order, "replenishmentTime")) == null ? s(order, "createTime") : s(order, "replenishmentTime");
			billItem(items, due, "orderToy", id, "补款", s(order, "replenishment"),
					s(order, "replenishmentMoenyType").isEmpty() ? s(order, "moneyType") : s(order, "replenishmentMoenyType"),
					s(order, "orderShop"), photo);
		}
		TreeMap<String, List<Object[]>> months = new TreeMap<>(Comparator.reverseOrder());
		Map<String, Double> total = new LinkedHashMap<>();
		for (Object[] item : items) {
			months.computeIfAbsent((String) item[0], k -> new ArrayList<>()).add(item);
			total.merge((String) item[2], (Double) item[1], Double::sum);
		}
		JSONArray monthArray = new JSONArray();
		months.forEach((month, list) -> {
			Map<String, Double> sum = new LinkedHashMap<>();
			list.forEach(item -> sum.merge((String) item[2], (Double) item[1], Double::sum));
			monthArray.add(obj("month", month, "moneyStr", money(sum), "toyArray",
					list.stream().map(item -> item[3]).collect(Collectors.toList())));
		});
		out.put("moneySum", money(total));
		out.put("monthArray", monthArray);
		return out;
	}

	/** Adds one bill line (month, amount, currency, BillToyResp) when the amount is a positive number. */
	private static void billItem(List<Object[]> items, String time, String state, String id, String method,
			String price, String currency, String shop, String photo) {
		double amount = amount(price);
		LocalDate day = date(time);
		if (amount <= 0 || day == null) {
			return;
		}
		String unit = currency.isEmpty() ? "人民币" : currency;
		items.add(new Object[] { String.format("%d年%02d月", day.getYear(), day.getMonthValue()), amount, unit,
				obj("billToyId", id, "state", state, "toyBuyMethod", method, "queue", "", "toyPrice",
						number(amount) + unit, "toyShop", shop, "photoContent", photo) });
	}

	/** A pre-order arrived: it becomes a share (and a cabinet entry when synCabinet is "1"). */
	private Object orderToOwnEdit(Req req) throws PutongServer.Fail {
		JSONObject order = mine("orderToys", "orderToyId", req.need("orderToyId"), req);
		JSONObject share = new JSONObject(true);
		share.put("ownToyId", store.newId());
		share.put("userId", order.getString("userId"));
		share.put("time", Store.now());
		share.put("choiceness", "0");
		share.put("toyId", s(order, "toyId"));
		share.put("informationId", s(order, "informationId"));
		List<String> photos = photos(req);
		fillShare(share, req, photos.isEmpty() ? strings(order, "photos") : photos);
		store.table("ownToys").add(share);
		store.table("orderToys").remove(order);
		syncCabinet(share, req.p("synCabinet", "1"));
		return obj("ownToyId", share.getString("ownToyId"));
	}

	// ---------------------------------------------------------------- pre-orders

	private Object orderToyList(Req req) throws PutongServer.Fail {
		List<JSONObject> rows = newest(store.where("orderToys", "userId", subject(req)), "createTime", "orderToyId");
		return obj("list", rows.stream().map(r -> obj("orderToyId", r.getString("orderToyId"), "photoContent",
				first(strings(r, "photos")), "toyName", s(r, "toyName"), "toyFactory", s(r, "toyFactory"), "ratio_day",
				ratioDay(r))).collect(Collectors.toList()));
	}

	private Object orderToyAdd(Req req) throws PutongServer.Fail {
		JSONObject order = newOrder(me(req).getString("userId"), req, photos(req));
		store.table("orderToys").add(order);
		return obj("orderToyId", order.getString("orderToyId"));
	}

	private JSONObject newOrder(String userId, Req req, List<String> photos) {
		JSONObject order = obj("orderToyId", store.newId(), "userId", userId, "informationId", "", "createTime",
				Store.now());
		fillOrder(order, req, photos);
		return order;
	}

	/** Copies the form onto a pre-order; the total is the form's, else deposit plus payment due. */
	private static void fillOrder(JSONObject order, Req req, List<String> photos) {
		for (String key : ORDER_FIELDS) {
			if (req.p(key) != null) {
				order.put(key, req.p(key));
			}
		}
		String deposit = req.p("orderDeposit", req.p("toyPrice"));
		if (deposit != null) {
			order.put("orderDeposit", deposit);
		}
		order.put("photos", photos);
		order.put("editTime", Store.now());
		order.put("totalPrice", req.p("totalPrice",
				number(amount(s(order, "orderDeposit")) + amount(s(order, "replenishment")))));
	}

	private Object orderToyInfo(Req req) throws PutongServer.Fail {
		JSONObject order = store.get("orderToys", "orderToyId", req.need("orderToyId"));
		LocalDate due = date(s(order, "replenishmentTime"));
		String deposit = s(order, "orderDeposit");
		String payment = s(order, "replenishment");
		String paymentUnit = s(order, "replenishmentMoenyType").isEmpty() ? s(order, "moneyType")
				: s(order, "replenishmentMoenyType");
		String photo = first(strings(order, "photos"));
		return obj("orderToyId", order.getString("orderToyId"), "replenStr",
				(payment.isEmpty() ? "补款 未填写" : "补款 " + payment + paymentUnit)
						+ (due == null ? "" : "，预计 " + due + " 补款"),
				"userId", order.getString("userId"), "photoContent", photo, "toyId", zero(s(order, "toyId")), "toyName",
				s(order, "toyName"), "ratio_day", ratioDay(order), "toyFactory", s(order, "toyFactory"), "orderStr",
				(deposit.isEmpty() ? "订金 未填写" : "订金 " + deposit + s(order, "moneyType"))
						+ (s(order, "orderShop").isEmpty() ? "" : "（" + s(order, "orderShop") + "）"),
				"state", due != null && !LocalDate.now().isBefore(due) ? "已到补款期" : "预定中", "totalPrice",
				s(order, "totalPrice"), "editTime", shortTime(s(order, "editTime")), "informationId",
				zero(s(order, "informationId")), "dayCount",
				due == null ? "" : String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), due))),
				"createTime", shortTime(s(order, "createTime")), "isMine",
				order.getString("userId").equals(viewerId(req)) ? "yes" : "no", "smallPhoto", photo);
	}

	/** The form of a pre-order to edit, or of a new pre-order made from a want (wantToyId). */
	private Object orderToyInfoForEdit(Req req) throws PutongServer.Fail {
		String wantToyId = req.p("wantToyId", null);
		if (wantToyId != null) {
			JSONObject want = store.get("wantToys", "wantToyId", wantToyId);
			return obj("orderToyId", "", "userId", want.getString("userId"), "toyId", s(want, "toyId"), "photoContent",
					s(want, "photoUrl"), "toyName", s(want, "toyName"), "toyFactory", s(want, "toyCompany"),
					"orderDeposit", "", "depositMoenyType", "", "replenishmentTime", "", "replenishment", "",
					"replenishmentMoenyType", "", "locationVersion", "", "orderShop", "", "totalPrice", s(want, "price"));
		}
		JSONObject order = store.get("orderToys", "orderToyId", req.need("orderToyId"));
		return obj("orderToyId", order.getString("orderToyId"), "userId", order.getString("userId"), "toyId",
				s(order, "toyId"), "photoContent", first(strings(order, "photos")), "toyName", s(order, "toyName"),
				"toyFactory", s(order, "toyFactory"), "orderDeposit", s(order, "orderDeposit"), "depositMoenyType",
				s(order, "moneyType"), "replenishmentTime", s(order, "replenishmentTime"), "replenishment",
				s(order, "replenishment"), "replenishmentMoenyType", s(order, "replenishmentMoenyType"),
				"locationVersion", s(order, "locationVersion"), "orderShop", s(order, "orderShop"), "totalPrice",
				s(order, "totalPrice"));
	}

	private Object orderToyEdit(Req req) throws PutongServer.Fail {
		JSONObject order = mine("orderToys", "orderToyId", req.need("orderToyId"), req);
		List<String> photos = photos(req);
		fillOrder(order, req, photos.isEmpty() ? strings(order, "photos") : photos);
		return obj("orderToyId", order.getString("orderToyId"));
	}

	private Object orderToyDelete(Req req) throws PutongServer.Fail {
		store.table("orderToys").remove(mine("orderToys", "orderToyId", req.need("orderToyId"), req));
		return "";
	}

	/** A want becomes a pre-order (keeping its news item, catalogue entry and picture) and leaves the wants. */
	private Object wantToOrderEdit(Req req) throws PutongServer.Fail {
		JSONObject want = mine("wantToys", "wantToyId", req.need("wantToyId"), req);
		List<String> photos = photos(req);
		if (photos.isEmpty() && !s(want, "photoUrl").isEmpty()) {
			photos.add(s(want, "photoUrl"));
		}
		JSONObject order = newOrder(want.getString("userId"), req, photos);
		order.put("informationId", s(want, "informationId"));
		if (s(order, "toyId").isEmpty()) {
			order.put("toyId", s(want, "toyId"));
		}
		store.table("orderToys").add(order);
		store.table("wantToys").remove(want);
		return obj("orderToyId", order.getString("orderToyId"));
	}

	private Object orderToCabinetPrepare(Req req) throws PutongServer.Fail {
		JSONObject order = store.get("orderToys", "orderToyId", req.need("orderToyId"));
		return obj("relateToyName", catalogueName(s(order, "toyId")), "toyId", s(order, "toyId"), "ownToyId", "",
				"toyName", s(order, "toyName"), "toyFactory", s(order, "toyFactory"), "toyShop", s(order, "orderShop"),
				"toyPrice", s(order, "totalPrice"), "moneyType", s(order, "moneyType"), "photoContent",
				strings(order, "photos"));
	}

	/** A pre-order arrived straight into the cabinet. */
	private Object orderToCabinetEdit(Req req) throws PutongServer.Fail {
		JSONObject order = mine("orderToys", "orderToyId", req.need("orderToyId"), req);
		List<String> photos = photos(req);
		JSONObject entry = obj("ownToyId", store.newId(), "userId", order.getString("userId"), "informationId",
				s(order, "informationId"), "toyId", s(order, "toyId"), "createTime", Store.now());
		fillCabinet(entry, req, photos.isEmpty() ? strings(order, "photos") : photos);
		store.table("cabinets").add(entry);
		store.table("orderToys").remove(order);
		return obj("ownToyId", entry.getString("ownToyId"));
	}

	// ---------------------------------------------------------------- wants

	private Object wantToyList(Req req) throws PutongServer.Fail {
		List<JSONObject> rows = newest(store.where("wantToys", "userId", subject(req)), "createTime", "wantToyId");
		return obj("list", rows.stream().map(r -> obj("informationId", zero(s(r, "informationId")), "toyId",
				zero(s(r, "toyId")), "createTime", shortTime(s(r, "createTime")), "wantToyId", r.getString("wantToyId"),
				"photoUrl", s(r, "photoUrl"))).collect(Collectors.toList()));
	}

	private Object wantToyInfo(Req req) throws PutongServer.Fail {
		JSONObject want = store.get("wantToys", "wantToyId", req.need("wantToyId"));
		return obj("wantToyId", want.getString("wantToyId"), "userId", want.getString("userId"), "toyId",
				zero(s(want, "toyId")), "informationId", s(want, "informationId"), "toyName", s(want, "toyName"),
				"photoUrl", s(want, "photoUrl"), "price", s(want, "price"), "releaseDate", s(want, "releaseDate"),
				"toyCompany", s(want, "toyCompany"), "createTime", shortTime(s(want, "createTime")));
	}

	/** Wants a news item (informationId) or a catalogue entry (toyId); wanting it again changes nothing. */
	private Object wantToyAdd(Req req) throws PutongServer.Fail {
		String me = me(req).getString("userId");
		String infoId = req.p("informationId", "");
		String toyId = req.p("toyId", "");
		if (infoId.isEmpty() && toyId.isEmpty()) {
			throw new PutongServer.Fail("1", "缺少参数 informationId");
		}
		for (JSONObject want : store.where("wantToys", "userId", me)) {
			if (infoId.isEmpty() ? toyId.equals(s(want, "toyId")) : infoId.equals(s(want, "informationId"))) {
				return obj("wantToyId", want.getString("wantToyId"));
			}
		}
		JSONObject news = infoId.isEmpty() ? null : store.get("informations", "informationId", infoId);
		String linked = news == null ? toyId : s(news, "toyId");
		JSONObject toy = linked.isEmpty() ? null : store.find("dbToys", "toyId", linked);
		if (news == null && toy == null) {
			throw new PutongServer.Fail("1", "没有找到 toyId=" + toyId);
		}
		JSONObject want = obj("wantToyId", store.newId(), "userId", me, "informationId", infoId, "toyId",
				toy == null ? "" : linked, "createTime", Store.now());
		want.put("toyName", toy != null ? s(toy, "toyName") : s(news, "informationTitle"));
		want.put("photoUrl", news != null ? s(news, "photo") : first(strings(toy, "photos")));
		want.put("price", toy != null ? s(toy, "price") + s(toy, "moneyType") : s(news, "price"));
		want.put("releaseDate", s(toy != null ? toy : news, "releaseDate"));
		want.put("toyCompany", s(toy != null ? toy : news, "toyCompany"));
		store.table("wantToys").add(want);
		return obj("wantToyId", want.getString("wantToyId"));
	}

	/** Drops the caller's wants of the given news items (informationId, one or several, comma separated) or entries. */
	private Object wantToyDelete(Req req) throws PutongServer.Fail {
		String me = me(req).getString("userId");
		Set<String> infoIds = ids(req.p("informationId", ""));
		Set<String> toyIds = ids(req.p("toyId", ""));
		Set<String> wantIds = ids(req.p("wantToyId", ""));
		if (infoIds.isEmpty() && toyIds.isEmpty() && wantIds.isEmpty()) {
			throw new PutongServer.Fail("1", "缺少参数 informationId");
		}
		store.table("wantToys").removeIf(w -> me.equals(w.getString("userId")) && (infoIds.contains(s(w, "informationId"))
				|| toyIds.contains(s(w, "toyId")) || wantIds.contains(w.getString("wantToyId"))));
		return "";
	}

	private static Set<String> ids(String list) {
		Set<String> ids = new LinkedHashSet<>();
		for (String id : list.split("[,，\\s]+")) {
			if (!id.isEmpty() && !NONE.equals(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	// ---------------------------------------------------------------- cabinets

	private Object cabinetList(Req req) throws PutongServer.Fail {
		List<JSONObject> rows = after(newest(store.where("cabinets", "userId", subject(req)), "createTime", "ownToyId"),
				"ownToyId", req.p("lastOwnToyId"), CABINET_PAGE);
		return obj("list", rows.stream().map(r -> obj("ownToyId", r.getString("ownToyId"), "firstPhoto",
				first(strings(r, "photos")))).collect(Collectors.toList()));
	}

	private Object cabinetDetail(Req req) throws PutongServer.Fail {
		JSONObject entry = store.get("cabinets", "ownToyId", req.need("ownToyId"));
		List<String> photos = strings(entry, "photos");
		return obj("ownToyId", entry.getString("ownToyId"), "userId", entry.getString("userId"), "toyId",
				zero(s(entry, "toyId")), "informationId", zero(s(entry, "informationId")), "toyName", s(entry, "toyName"),
				"toyFactory", s(entry, "toyFactory"), "toyShop", s(entry, "toyShop"), "toyPrice", s(entry, "toyPrice"),
				"moneyType", s(entry, "moneyType"), "photoCount", String.valueOf(photos.size()), "createTime",
				shortTime(s(entry, "createTime")), "hasShare",
				store.find("ownToys", "ownToyId", entry.getString("ownToyId")) == null ? "no" : "yes", "photoContent",
				photos, "original", photos);
	}

	private Object cabinetAdd(Req req) throws PutongServer.Fail {
		JSONObject entry = obj("ownToyId", store.newId(), "userId", me(req).getString("userId"), "informationId", "",
				"createTime", Store.now());
		fillCabinet(entry, req, photos(req));
		store.table("cabinets").add(entry);
		return obj("ownToyId", entry.getString("ownToyId"));
	}

	private Object cabinetEdit(Req req) throws PutongServer.Fail {
		JSONObject entry = mine("cabinets", "ownToyId", req.p("ownToyId", req.p("ownToy")), req);
		List<String> photos = photos(req);
		fillCabinet(entry, req, photos.isEmpty() ? strings(entry, "photos") : photos);
		return obj("ownToyId", entry.getString("ownToyId"));
	}

	private static void fillCabinet(JSONObject entry, Req req, List<String> photos) {
		for (String key : CABINET_FIELDS) {
			if (req.p(key) != null) {
				entry.put(key, req.p(key));
			}
		}
		entry.put("photos", photos);
	}

	private Object cabinetDelete(Req req) throws PutongServer.Fail {
		store.table("cabinets").remove(mine("cabinets", "ownToyId", req.need("ownToyId"), req));
		return "";
	}

	private Object cabinetInfoForEdit(Req req) throws PutongServer.Fail {
		JSONObject entry = store.get("cabinets", "ownToyId", req.need("ownToyId"));
		return obj("relateToyName", catalogueName(s(entry, "toyId")), "toyId", s(entry, "toyId"), "ownToyId",
				entry.getString("ownToyId"), "toyName", s(entry, "toyName"), "toyFactory", s(entry, "toyFactory"),
				"toyShop", s(entry, "toyShop"), "toyPrice", s(entry, "toyPrice"), "moneyType", s(entry, "moneyType"),
				"photoContent", strings(entry, "photos"));
	}

	// ---------------------------------------------------------------- rows to JSON

	private JSONObject feed(List<JSONObject> shares, String viewer) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject share : shares) {
			String id = share.getString("ownToyId");
			JSONObject u = user(share.getString("userId"));
			List<String> photos = strings(share, "photos");
			int comments = comments(id).size();
			list.add(obj("userId", share.getString("userId"), "ownToyId", id, "createTime", shortTime(s(share, "time")),
					"userName", s(u, "userName"), "headPhoto", s(u, "headPhoto"), "commentCount", String.valueOf(comments),
					"firstPhoto", first(photos), "likeCount", String.valueOf(likes(id)), "toyName", s(share, "toyName"),
					"toyFactory", s(share, "toyFactory"), "praiseState", praised(id, viewer) ? "yes" : "no", "type",
					s(share, "typeId"), "picSize", "", "photoCount", photos.size() + "张", "countStr", comments + "条评论",
					"firstPhotoRatio", "", "buyStr", buyStr(share), "toyTitle", title(share)));
		}
		return obj("noReadStr", noReadStr(viewer), "noReadNum", String.valueOf(unread(viewer)), "list", list);
	}

	private JSONObject goodEntity(JSONObject share, String viewer) {
		String id = share.getString("ownToyId");
		String owner = share.getString("userId");
		JSONObject u = user(owner);
		List<String> photos = strings(share, "photos");
		List<JSONObject> all = comments(id);
		List<JSONObject> latest = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0 && latest.size() < 3; i--) {
			latest.add(childEntity(all.get(i), viewer));
		}
		return obj("ownToyId", id, "userId", owner, "userName", s(u, "userName"), "headPhoto", s(u, "headPhoto"),
				"followState", owner.equals(viewer) ? "self" : viewer != null && follows(viewer, owner) ? "yes" : "no",
				"displayTime", shortTime(s(share, "time")), "toyTitle", title(share), "toyContent", s(share, "content"),
				"photoCount", String.valueOf(photos.size()), "likeCount", String.valueOf(likes(id)), "praiseState",
				praised(id, viewer) ? "yes" : "no", "commentCount", String.valueOf(all.size()), "photoArray", photos,
				"comments", latest, "tags", tagEntities(share));
	}

	/** The share's tags (TagEntity): first the catalogue entry's name, which opens it, then the searchable tags. */
	private JSONArray tagEntities(JSONObject share) {
		JSONArray out = new JSONArray();
		String toyId = s(share, "toyId");
		boolean entry = !toyId.isEmpty() && !NONE.equals(toyId) && !s(share, "toyName").isEmpty();
		if (entry) {
			out.add(obj("tagStr", s(share, "toyName"), "pageType", "toyInfo", "searchType", "ownToy", "detailId", toyId));
		}
		for (String tag : strings(share, "tags")) {
			if (entry && tag.equals(s(share, "toyName"))) {
				continue;
			}
			out.add(obj("tagStr", tag, "pageType", "searchPage", "searchType", "ownToy", "detailId", tagId(tag)));
		}
		return out;
	}

	/** A comment as ChildCommentsEntity: its author may delete it (commentNew/commentDelete). */
	private JSONObject childEntity(JSONObject c, String viewer) {
		String author = c.getString("userId");
		String reply = s(c, "replyUserId");
		return obj("commentId", c.getString("commentId"), "canDelete", author.equals(viewer) ? "yes" : "no", "commentContent",
				s(c, "content"), "createTime", shortTime(s(c, "time")), "firstUserId", author, "firstUserName",
				s(user(author), "userName"), "secondUserId", reply, "secondUserName",
				reply.isEmpty() ? "" : s(user(reply), "userName"));
	}

	// ---------------------------------------------------------------- lookups

	/** The signed-in user: by token, or (for the screens that send only userId) by userId. */
	private JSONObject me(Req req) throws PutongServer.Fail {
		JSONObject user = viewer(req);
		if (user == null) {
			throw new PutongServer.Fail("100", "请先登录");
		}
		return user;
	}

	private JSONObject viewer(Req req) {
		JSONObject user = req.userOrNull();
		if (user == null && req.p("token", null) == null) {
			user = store.find("users", "userId", req.p("userId"));
		}
		return user;
	}

	private String viewerId(Req req) {
		JSONObject user = viewer(req);
		return user == null ? null : user.getString("userId");
	}

	/** The user whose lists are asked for: otherUserId, else the caller. */
	private String subject(Req req) throws PutongServer.Fail {
		String other = req.p("otherUserId", null);
		return other != null ? other : me(req).getString("userId");
	}

	/** The caller's own row of the table; another user's row counts as unknown. */
	private JSONObject mine(String table, String key, String id, Req req) throws PutongServer.Fail {
		JSONObject row = store.get(table, key, id);
		if (!me(req).getString("userId").equals(row.getString("userId"))) {
			throw new PutongServer.Fail("1", "没有找到 " + key + "=" + id);
		}
		return row;
	}

	private JSONObject user(String userId) {
		JSONObject user = store.find("users", "userId", userId);
		return user == null ? new JSONObject() : user;
	}

	private boolean follows(String userId, String followUserId) {
		return !store.where("follows",
				f -> userId.equals(f.getString("userId")) && followUserId.equals(f.getString("followUserId"))).isEmpty();
	}

	/** The tag's id in the shared tags table, made when the name is new. */
	private String tagId(String name) {
		JSONObject tag = store.find("tags", "tagName", name);
		if (tag == null) {
			tag = obj("tagId", store.newId(), "tagName", name);
			store.table("tags").add(tag);
		}
		return tag.getString("tagId");
	}

	/** The catalogue entry's name (DbApi's dbToys table), or "" when there is none. */
	private String catalogueName(String toyId) {
		JSONObject toy = toyId.isEmpty() || NONE.equals(toyId) ? null : store.find("dbToys", "toyId", toyId);
		return toy == null ? "" : s(toy, "toyName");
	}

	private static boolean isPraiseOf(JSONObject p, String ownToyId) {
		return "ownToy".equals(p.getString("type")) && ownToyId.equals(p.getString("targetId"));
	}

	private static boolean isCommentOn(JSONObject c, String ownToyId) {
		return "ownToy".equals(c.getString("type")) && ownToyId.equals(c.getString("targetId"));
	}

	private static boolean isTop(JSONObject c) {
		String father = s(c, "fatherId");
		return father.isEmpty() || "-1".equals(father);
	}

	private int likes(String ownToyId) {
		return store.where("praises", p -> isPraiseOf(p, ownToyId)).size();
	}

	private boolean praised(String ownToyId, String userId) {
		return userId != null
				&& !store.where("praises", p -> isPraiseOf(p, ownToyId) && userId.equals(p.getString("userId"))).isEmpty();
	}

	/** The share's comments of both levels, oldest first. */
	private List<JSONObject> comments(String ownToyId) {
		return store.where("comments", c -> isCommentOn(c, ownToyId));
	}

	private int unread(String userId) {
		return userId == null ? 0
				: store.where("messages", m -> userId.equals(m.getString("userId")) && "0".equals(m.getString("read")))
						.size();
	}

	private String noReadStr(String userId) {
		int n = unread(userId);
		return n == 0 ? "已是最新内容" : "你有" + n + "条未读消息";
	}

	// ---------------------------------------------------------------- small helpers

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static String s(JSONObject row, String key) {
		String value = row.getString(key);
		return value == null ? "" : value;
	}

	private static List<String> strings(JSONObject row, String key) {
		JSONArray array = row.getJSONArray(key);
		return array == null ? new ArrayList<>() : array.toJavaList(String.class);
	}

	private static String first(List<String> list) {
		return list.isEmpty() ? "" : list.get(0);
	}

	private static String zero(String id) {
		return id.isEmpty() ? NONE : id;
	}

	/** The photos the form sends as photoContent[i] (gaps allowed), or a single photoContent. */
	private static List<String> photos(Req req) {
		List<String> photos = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			String url = req.p("photoContent[" + i + "]", null);
			if (url != null) {
				photos.add(url);
			}
		}
		if (photos.isEmpty() && req.p("photoContent", null) != null) {
			photos.add(req.p("photoContent"));
		}
		return photos;
	}

	/** Rows newest first (by the time key, then by id). */
	private static List<JSONObject> newest(List<JSONObject> rows, String timeKey, String idKey) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparing((JSONObject r) -> s(r, timeKey)).thenComparingLong(r -> amountLong(s(r, idKey)))
				.reversed());
		return sorted;
	}

	/** One page of rows after the row whose key is lastId (from the start when lastId is empty). */
	private static List<JSONObject> after(List<JSONObject> rows, String key, String lastId, int size) {
		int from = 0;
		if (lastId != null && !lastId.isEmpty()) {
			from = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (lastId.equals(rows.get(i).getString(key))) {
					from = i + 1;
					break;
				}
			}
		}
		return new ArrayList<>(rows.subList(from, (int) Math.min(rows.size(), (long) from + size)));
	}

	private static String title(JSONObject share) {
		return s(share, "toyTitle").isEmpty() ? s(share, "toyName") : s(share, "toyTitle");
	}

	/** Where and for how much the toy was bought, e.g. "淘宝 899人民币". */
	private static String buyStr(JSONObject share) {
		String price = amount(s(share, "price")) > 0 ? s(share, "price") + s(share, "moneyType") : "";
		return (s(share, "toyShop") + " " + price).trim();
	}

	/** The part of a pre-order's time from its order day to its payment day that has passed, 0 to 1. */
	private static String ratioDay(JSONObject order) {
		LocalDate from = date(s(order, "createTime"));
		LocalDate due = date(s(order, "replenishmentTime"));
		if (from == null || due == null) {
			return "0";
		}
		long total = ChronoUnit.DAYS.between(from, due);
		double ratio = total <= 0 ? 1 : (double) ChronoUnit.DAYS.between(from, LocalDate.now()) / total;
		return String.format(Locale.ROOT, "%.2f", Math.max(0, Math.min(1, ratio)));
	}

	/** The date at the start of "2016-5-3", "2016-05-03 20:15:00" and the like, or null. */
	private static LocalDate date(String text) {
		String[] parts = text.trim().split("\\D+");
		try {
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String shortTime(String time) {
		return time.length() >= 16 ? time.substring(0, 16) : time;
	}

	private static String shorten(String text, int max) {
		return text.length() <= max ? text : text.substring(0, max) + "…";
	}

	private static double amount(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long amountLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** Sums by currency, e.g. "1200人民币 + 5000日元". */
	private static String money(Map<String, Double> sums) {
		return sums.entrySet().stream().map(e -> number(e.getValue()) + e.getKey()).collect(Collectors.joining(" + "));
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
