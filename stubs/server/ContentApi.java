// Stand-in for the app's backend: the content area - news (informationNew), albums (albumNew), the
// comments of every item (commentNew), sale counters and the web shop (PtSaleNew, ptSaleNew/getPage)
// and the news search (tagNew/searchInformationList). News, albums, sale counters and goods come
// from seed/content.json; praises and comments are the members' own.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class ContentApi {
	/** Host of the seed pictures' URLs, replaced by the address the app reached. */
	static final String SEED_HOST = Store.SEED_HOST;
	/** Top-level comments that a detail carries; the comment list has them all. */
	static final int DETAIL_COMMENTS = 5;
	/** Page sizes: news and sale goods by ten, albums of the banner by five, shop search by thirty. */
	static final int PAGE = 10, BANNER = 5, SHOP_PAGE = 30;
	/** The news search's choice of every maker (InfoSearchActivity starts with it). */
	static final String ALL_FACTORIES = "全部厂家";
	/** Start of the shop page's links into the app (YouZanWebViewClient hands them to its screens). */
	static final String APP_LINK = "https://shop-host.example/putong://";

	static void register(PutongServer server) {
		Store store = server.store;
		for (JSONObject news : store.table("informations")) {
			for (String tag : strings(news, "tags")) {
				tagRow(store, tag);
			}
		}

		// ---- news
		PutongServer.Api newsList = req -> {
			JSONObject viewer = req.userOrNull();
			String type = req.p("informationType", "全部");
			boolean hot = "hot".equals(type) || "热门".equals(type);
			Set<String> typeIds = indexed(req, "typeId");
			List<JSONObject> rows = store.where("informations", n -> (hot || "全部".equals(type) || type.equals(n.getString("informationType")))
					&& (typeIds.isEmpty() || typeIds.contains(n.getString("typeId"))));
			Comparator<JSONObject> order = hot
					? Comparator.comparingInt((JSONObject n) -> -count(store, "praises", "information", id(n)) - count(store, "comments", "information", id(n)))
					: Comparator.comparingInt((JSONObject n) -> "置顶".equals(n.getString("informationType")) ? 0 : 1);
			rows.sort(order.thenComparing(n -> n.getString("createTime"), Comparator.reverseOrder()));
			JSONArray list = new JSONArray();
			for (JSONObject n : after(rows, "informationId", "old".equals(req.p("newOrOld")) ? req.p("nowInformationId") : null, PAGE)) {
				list.add(newsEntity(store, req, n, viewer));
			}
			return obj("list", list, "shouldShow", false, "noReadStr", "");
		};
		server.on("informationNew/informationNewList", newsList);
		server.on("informationNew/informationList", newsList);

		server.on("informationNew/informationInfo", req -> {
			JSONObject viewer = req.userOrNull();
			JSONObject n = store.get("informations", "informationId", req.need("informationId"));
			String infoId = id(n);
			JSONObject toy = toy(store, n);
			JSONObject info = pick(n, "informationId", "informationType", "informationTitle", "createTime");
			String page = req.base() + "/web/informationNew/informationPage?informationId=" + infoId;
			info.put("contentUrl", page);
			info.putAll(pick(toy, "releaseDate", "toyOrigin"));
			info.put("price", price(toy));
			info.put("likeCount", String.valueOf(count(store, "praises", "information", infoId)));
			info.put("praiseState", yesNo(praised(store, "information", infoId, viewer)));
			info.put("commentCount", String.valueOf(count(store, "comments", "information", infoId)));
			JSONObject want = want(store, infoId, viewer);
			info.put("wantToyId", want == null ? "" : want.getString("wantToyId"));
			info.put("wishCount", String.valueOf(store.where("wantToys", "informationId", infoId).size()));
			info.put("wishState", yesNo(want != null));
			info.put("shareTitle", n.getString("informationTitle"));
			info.put("shareUrl", page);
			info.put("shareDescribe", describe(n));
			info.put("sharePhoto", pic(req, n.getString("photo")));
			// the entry's facts, the related toy's where the news names one; linked ones open the catalogue search
			JSONArray data = new JSONArray();
			String[][] facts = { { "toyName", "名称", "yes" }, { "toyCharacter", "角色", "yes" }, { "toyOrigin", "出处", "yes" },
					{ "toyCompany", "厂商", "yes" }, { "scale", "比例", "no" }, { "material", "材质", "no" }, { "releaseDate", "发售日", "no" } };
			for (String[] fact : facts) {
				if (!s(toy, fact[0]).isEmpty()) {
					data.add(obj("key", fact[1], "value", s(toy, fact[0]), "enabled", fact[2], "searchType", "6"));
				}
			}
			for (String tag : strings(n, "tags")) {
				data.add(obj("key", "标签", "value", tag, "enabled", "yes", "searchType", "6"));
			}
			List<String> pictures = new ArrayList<>();
			pictures.add(pic(req, n.getString("photo")));
			strings(n, "pictures").forEach(p -> pictures.add(pic(req, p)));
			return obj("info", info, "data", data, "longPicture", obj("pictures", pictures, "title", n.getString("informationTitle"), "price", price(toy)),
					"praise", praisers(store, "information", infoId), "comment", comments(store, "information", infoId, viewer, DETAIL_COMMENTS));
		});

		server.on("informationNew/informationPage", req -> {
			JSONObject n = store.get("informations", "informationId", req.need("informationId"));
			return page(req, n.getString("informationTitle"), n.getString("createTime") + " · " + String.join(" ", strings(n, "tags")),
					n.getString("content"), strings(n, "pictures"));
		});
		server.on("informationNew/comment", req -> comment(store, req, "information", "informationId"));
		server.on("informationNew/praise", req -> praise(store, "information", target(store, "information", req.need("informationId")), req.user(), true));
		server.on("informationNew/praiseDelete", req -> praise(store, "information", target(store, "information", req.need("informationId")), req.user(), false));

		// ---- albums
		server.on("albumNew/albumList", req -> {
			List<JSONObject> rows = newest(store.table("albums"));
			JSONArray list = new JSONArray();
			for (JSONObject a : after(rows, "albumId", "old".equals(req.p("newOrOld")) ? req.p("nowAlbumId") : null, BANNER)) {
				JSONObject e = pick(a, "albumPhoto", "albumTitle", "visitCount", "albumId");
				e.put("albumPhoto", pic(req, a.getString("albumPhoto")));
				e.put("albumTypeName", s(store.find("albumTypes", "albumTypeId", a.getString("albumTypeId")), "albumTypeName"));
				list.add(e);
			}
			// the goods strip under the banner: each counter's first goods, then "look more"
			JSONArray selling = new JSONArray();
			for (JSONObject counter : store.table("specialSellingType")) {
				JSONObject goods = store.find("saleGoods", "type", counter.getString("type"));
				if (goods != null) {
					selling.add(obj("photo", pic(req, goods.getString("firstPhoto")), "desc", goods.getString("title") + " " + goods.getString("price"),
							"mainbodyType", "emallSearch", "mainbodyId", goods.getString("title")));
				}
			}
			selling.add(obj("photo", "", "desc", "查看更多", "mainbodyType", "showmore", "mainbodyId", ""));
			return obj("list", list, "selling", obj("list", selling));
		});

		server.on("albumNew/albumTypeList", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject t : store.table("albumTypes")) {
				list.add(albumType(store, req, t, "albumTypeId", "albumTypeName", "albumTypePhoto", "albumTypeShortDesc"));
			}
			return obj("list", list);
		});

		server.on("albumNew/albumTypeDetailList", req -> {
			JSONObject type = store.get("albumTypes", "albumTypeId", req.need("albumTypeId"));
			JSONArray list = new JSONArray();
			for (JSONObject a : after(newest(store.where("albums", "albumTypeId", type.getString("albumTypeId"))), "albumId", req.p("nowAlbumId"), PAGE)) {
				JSONObject e = pick(a, "albumPhoto", "albumTitle", "albumDescribe", "albumTypeId", "visitCount", "albumId");
				e.put("albumPhoto", pic(req, a.getString("albumPhoto")));
				list.add(e);
			}
			return obj("albumTypeInfo", albumType(store, req, type, "albumTypeId", "albumTypeName", "albumTypeHeadPhoto", "albumTypePhoto",
					"albumTypeDescription"), "list", list);
		});

		server.on("albumNew/albumInfo", req -> {
			JSONObject viewer = req.userOrNull();
			JSONObject a = store.get("albums", "albumId", req.need("albumId"));
			String albumId = a.getString("albumId");
			a.put("visitCount", String.valueOf(a.getIntValue("visitCount") + 1));
			JSONObject info = pick(a, "albumTitle");
			info.put("albumPhoto", pic(req, a.getString("albumPhoto")));
			info.put("albumTypeName", s(store.find("albumTypes", "albumTypeId", a.getString("albumTypeId")), "albumTypeName"));
			info.put("likeCount", String.valueOf(count(store, "praises", "album", albumId)));
			info.put("commentCount", String.valueOf(count(store, "comments", "album", albumId)));
			info.put("praiseState", yesNo(praised(store, "album", albumId, viewer)));
			info.put("putongAlbum", "yes");
			info.put("contentUrl", req.base() + "/web/albumNew/albumPage?albumId=" + albumId);
			info.put("sharePhoto", info.getString("albumPhoto"));
			info.put("shareTitle", a.getString("albumTitle"));
			info.put("shareDescribe", s(a, "albumDescribe").isEmpty() ? describe(a) : a.getString("albumDescribe"));
			return obj("info", info, "praise", praisers(store, "album", albumId), "comment", comments(store, "album", albumId, viewer, DETAIL_COMMENTS));
		});

		server.on("albumNew/albumPage", req -> {
			JSONObject a = store.get("albums", "albumId", req.need("albumId"));
			return page(req, a.getString("albumTitle"), s(a, "albumDescribe"), a.getString("content"), strings(a, "pictures"));
		});
		server.on("albumNew/comment", req -> comment(store, req, "album", "albumId"));
		// the album's praise is a GET that names the member by userId alone (InfoService.subjectPraise)
		server.on("albumNew/praise", req -> praise(store, "album", target(store, "album", req.need("albumId")), albumPraiser(store, req), true));
		server.on("albumNew/praiseDelete", req -> praise(store, "album", target(store, "album", req.need("albumId")), albumPraiser(store, req), false));

		// ---- comments of every item (information, album, ownToy)
		server.on("commentNew/commentList", req -> {
			String type = req.need("mainbodyType");
			String id = req.need("mainbodyId");
			return obj("comments", comments(store, type, id, req.userOrNull(), Integer.MAX_VALUE));
		});

		server.on("commentNew/commentChild", req -> {
			JSONObject viewer = req.userOrNull();
			JSONObject c = store.get("comments", "commentId", req.need("commentId"));
			JSONObject top = isTop(c) ? c : store.get("comments", "commentId", c.getString("fatherId"));
			String type = top.getString("type");
			String id = top.getString("targetId");
			JSONObject resp = commentEntity(store, top, viewer);
			resp.put("commentFloor", floor(store, top));
			resp.put("firstUserHeadPhoto", s(user(store, top.getString("userId")), "headPhoto"));
			resp.put("mainbodyType", type);
			resp.put("mainbodyId", id);
			JSONObject item = target(store, type, id);
			String title = s(item, "information".equals(type) ? "informationTitle" : "album".equals(type) ? "albumTitle" : "toyTitle");
			resp.put("mainbodyTitle", title.isEmpty() ? s(item, "content") : title);
			resp.put("childComments", replies(store, top, viewer));
			return resp;
		});

		server.on("commentNew/commentDelete", req -> {
			JSONObject user = req.user();
			JSONObject c = store.get("comments", "commentId", req.need("commentId"));
			if (!c.getString("userId").equals(user.getString("userId"))) {
				throw new PutongServer.Fail("1", "只能删除自己的评论");
			}
			String commentId = c.getString("commentId");
			store.table("comments").removeIf(r -> r == c || commentId.equals(r.getString("fatherId")));
			return "";
		});

		// ---- sale counters and the web shop
		server.on("PtSaleNew/specialSellingList", req -> {
			String type = req.need("type");
			JSONObject counter = store.get("specialSellingType", "type", type);
			JSONArray list = new JSONArray();
			for (JSONObject g : after(store.where("saleGoods", "type", type), "goodsId", req.p("lastGoodsId"), PAGE)) {
				list.add(saleEntity(req, g));
			}
			String url = req.base() + "/web/ptSaleNew/getPage?type=" + type;
			return obj("shareInfo", obj("shareTitle", counter.getString("name"), "shareUrl", url, "shareDescribe", "普通特卖 · " + counter.getString("name"),
					"sharePhoto", list.isEmpty() ? "" : list.getJSONObject(0).getString("firstPhoto")), "list", list);
		});

		server.on("PtSaleNew/searchGoods", req -> {
			int page = req.num("page", 0);
			JSONArray list = new JSONArray();
			for (JSONObject g : Store.page(goods(store, req, g -> true), page + 1, PAGE)) {
				list.add(saleEntity(req, g));
			}
			return obj("nextPage", String.valueOf(page + 1), "list", list);
		});

		server.on("PtSaleNew/saleSearch", req -> {
			int page = req.num("page", 0);
			Set<String> classes = indexed(req, "classification");
			Set<String> origins = indexed(req, "origins");
			List<JSONObject> found = goods(store, req, g -> (classes.isEmpty() || classes.contains(g.getString("classification")))
					&& (origins.isEmpty() || origins.contains(g.getString("origin"))));
			JSONArray list = new JSONArray();
			for (JSONObject g : Store.page(found, page + 1, SHOP_PAGE)) {
				list.add(obj("title", g.getString("title"), "price", g.getString("price"), "firstPhoto", pic(req, g.getString("firstPhoto")),
						"url", "youzan" + req.base() + "/web/ptSaleNew/getPage?goodsId=" + g.getString("goodsId")));
			}
			return obj("nextPage", String.valueOf(page + 1), "count", String.valueOf(found.size()), "classificationList",
					switches(store, "shopClassifications", classes), "originList", switches(store, "shopOrigins", origins), "list", list);
		});

		// the web shop signs nobody in here: the app gets an empty (guest) session, which YouzanToken takes
		server.on("PtSaleNew/yzlogin", req -> obj("access_token", "", "cookie_key", "", "cookie_value", ""));

		server.on("ptSaleNew/getPage", req -> {
			StringBuilder body = new StringBuilder();
			for (JSONObject counter : store.table("specialSellingType")) {
				StringBuilder items = new StringBuilder();
				for (JSONObject g : store.where("saleGoods", "type", counter.getString("type"))) {
					// a goodsId or type in the query shows only that goods or counter
					if (req.p("goodsId", g.getString("goodsId")).equals(g.getString("goodsId")) && req.p("type", g.getString("type")).equals(g.getString("type"))) {
						items.append("<li><a href=\"").append(req.base()).append("/web/ptSaleNew/getPage?goodsId=").append(g.getString("goodsId"))
								.append("\"><img src=\"").append(pic(req, g.getString("firstPhoto"))).append("\" width=\"96\"> ")
								.append(esc(g.getString("title"))).append("</a> ").append(esc(g.getString("price"))).append(" · ")
								.append(esc(g.getString("time"))).append("</li>");
					}
				}
				if (items.length() > 0) {
					body.append("<h2>").append(esc(counter.getString("name"))).append("</h2><ul>").append(items).append("</ul>");
				}
			}
			// hot searches: app links (the shop's host, then putong://emallSearch) that open the app's shop search
			StringBuilder hot = new StringBuilder("<p>热门搜索：");
			for (JSONObject c : store.table("shopClassifications")) {
				hot.append("<a href=\"").append(APP_LINK).append("emallSearch?searchStr=")
						.append(java.net.URLEncoder.encode(c.getString("name"), java.nio.charset.StandardCharsets.UTF_8)).append("\">")
						.append(esc(c.getString("name"))).append("</a> ");
			}
			return new PutongServer.Page("普通商城", hot.append("</p>").append(body.length() == 0 ? "<p>没有商品</p>" : body).toString());
		});

		// the shop's cart (ShopFragment's 购物车 opens it through the browser): nothing is sold here
		server.on("/v2/trade/cart", req -> new PutongServer.Page("购物车", "<p>购物车是空的：这里不出售商品，也不登录账号。</p>"));

		// ---- news search
		server.on("tagNew/searchInformationList", req -> {
			String[] words = req.p("searchStr", "").trim().split("\\s+");
			List<JSONObject> found = newest(store.where("informations", n -> {
				String text = n.getString("informationTitle") + " " + String.join(" ", strings(n, "tags"));
				return Arrays.stream(words).allMatch(text::contains);
			}));
			Map<String, Integer> factories = new LinkedHashMap<>();
			factories.put(ALL_FACTORIES, found.size());
			found.forEach(n -> factories.merge(s(toy(store, n), "toyCompany"), 1, Integer::sum));
			factories.remove("");
			String factory = req.p("searchFactory", ALL_FACTORIES);
			List<JSONObject> entries = new ArrayList<>();
			for (JSONObject n : found) {
				JSONObject toy = toy(store, n);
				if (ALL_FACTORIES.equals(factory) || factory.equals(s(toy, "toyCompany"))) {
					JSONObject e = pick(toy, "toyName", "toyCharacter", "toyOrigin", "toyCompany", "material", "scale", "dimensions", "releaseDate",
							"price", "moneyType");
					e.put("toyId", s(n, "toyId").isEmpty() ? id(n) : n.getString("toyId"));
					JSONObject category = store.find("informationConf", "typeId", n.getString("typeId"));
					e.put("classification", s(toy, "bigTypeName").isEmpty() ? s(category, "name") : toy.getString("bigTypeName"));
					e.put("photo", pic(req, n.getString("photo")));
					e.put("informationId", id(n));
					entries.add(e);
				}
			}
			JSONArray factorys = new JSONArray();
			factories.forEach((name, num) -> factorys.add(obj("factory", name, "num", String.valueOf(num))));
			return obj("factorys", factorys, "list", after(entries, "toyId", req.p("lastToyId"), PAGE));
		});
	}

	// ---- news

	/** One news item of a list (InfoEntity), with the viewer's praise and want. */
	private static JSONObject newsEntity(Store store, Req req, JSONObject n, JSONObject viewer) {
		String infoId = id(n);
		JSONObject toy = toy(store, n);
		JSONObject e = pick(n, "informationId", "informationType", "informationTitle", "createTime", "informationDescribe");
		e.putAll(pick(toy, "toyCompany", "releaseDate", "toyOrigin"));
		e.put("price", price(toy));
		e.put("firstPhotoRatio", "1");
		e.put("photo", pic(req, n.getString("photo")));
		e.put("likeCount", String.valueOf(count(store, "praises", "information", infoId)));
		e.put("praiseState", yesNo(praised(store, "information", infoId, viewer)));
		e.put("commentCount", String.valueOf(count(store, "comments", "information", infoId)));
		JSONObject want = want(store, infoId, viewer);
		e.put("wantToyId", want == null ? "" : want.getString("wantToyId"));
		e.put("wishState", yesNo(want != null));
		e.put("wantCount", String.valueOf(store.where("wantToys", "informationId", infoId).size()));
		List<String> tags = strings(n, "tags");
		if (!tags.isEmpty()) {
			JSONObject tag = tagRow(store, tags.get(0));
			JSONObject tagInfo = pick(tag, "tagId", "tagName");
			tagInfo.put("tagPhoto", pic(req, tag.getString("tagPhoto")));
			tagInfo.put("followState", yesNo(viewer != null && !store.where("tagFollows", f -> viewer.getString("userId").equals(f.getString("userId"))
					&& tag.getString("tagId").equals(f.getString("tagId"))).isEmpty()));
			e.put("tagInfo", tagInfo);
		}
		return e;
	}

	/** The catalogue entry (DbApi's dbToys) that the news is about, else the news row with its own facts. */
	private static JSONObject toy(Store store, JSONObject n) {
		JSONObject toy = s(n, "toyId").isEmpty() ? null : store.find("dbToys", "toyId", n.getString("toyId"));
		return toy == null ? n : toy;
	}

	private static String price(JSONObject toy) {
		return s(toy, "price").isEmpty() ? "" : toy.getString("price") + s(toy, "moneyType");
	}

	/** The viewer's want of the news (ToyApi's wantToys rows: wantToyId, userId, informationId), or null. */
	private static JSONObject want(Store store, String infoId, JSONObject viewer) {
		return viewer == null ? null : store.where("wantToys", w -> infoId.equals(w.getString("informationId"))
				&& viewer.getString("userId").equals(w.getString("userId"))).stream().findFirst().orElse(null);
	}

	/** The tag row of the name (the shared tags table), made when there is none. */
	private static JSONObject tagRow(Store store, String name) {
		JSONObject tag = store.find("tags", "tagName", name);
		if (tag == null) {
			tag = obj("tagId", store.newId(), "tagName", name);
			store.table("tags").add(tag);
		}
		if (tag.getString("tagPhoto") == null) {
			tag.put("tagPhoto", SEED_HOST + "/files/seed/content_tag.png");
		}
		return tag;
	}

	// ---- albums

	private static JSONObject albumType(Store store, Req req, JSONObject t, String... keys) {
		JSONObject e = pick(t, keys);
		for (String key : keys) {
			if (key.endsWith("Photo")) {
				e.put(key, pic(req, t.getString(key)));
			}
		}
		e.put("albumTypeCount", String.valueOf(store.where("albums", "albumTypeId", t.getString("albumTypeId")).size()));
		return e;
	}

	/** The member an album praise names: by token where one is sent, else by the userId in the query. */
	private static JSONObject albumPraiser(Store store, Req req) throws PutongServer.Fail {
		JSONObject user = req.userOrNull();
		user = user != null ? user : store.find("users", "userId", req.p("userId"));
		if (user == null) {
			throw new PutongServer.Fail("100", "请先登录");
		}
		return user;
	}

	// ---- praise and comments

	/** The item that a praise or comment is about: a news item, an album or a member's toy (ToyApi's ownToys). */
	private static JSONObject target(Store store, String type, String id) {
		return store.find("information".equals(type) ? "informations" : "album".equals(type) ? "albums" : "ownToys",
				"information".equals(type) ? "informationId" : "album".equals(type) ? "albumId" : "ownToyId", id);
	}

	/** Adds (on) or takes back the member's praise of the item; answers the item's count and the member's state. */
	private static Object praise(Store store, String type, JSONObject item, JSONObject user, boolean on) throws PutongServer.Fail {
		if (item == null) {
			throw new PutongServer.Fail("1", "没有找到该内容");
		}
		String id = item.getString("information".equals(type) ? "informationId" : "albumId");
		String userId = user.getString("userId");
		List<JSONObject> praises = store.table("praises");
		praises.removeIf(p -> type.equals(p.getString("type")) && id.equals(p.getString("targetId")) && userId.equals(p.getString("userId")));
		if (on) {
			praises.add(obj("type", type, "targetId", id, "userId", userId, "time", Store.now()));
		}
		return obj("likeCount", String.valueOf(count(store, "praises", type, id)), "praiseState", yesNo(on));
	}

	/**
	 * A comment on a news item or an album, or with fatherCommentId a reply filed under that comment's
	 * top-level comment; a reply leaves a "comment" message (with its commentId) for the member answered.
	 */
	private static Object comment(Store store, Req req, String type, String idField) throws PutongServer.Fail {
		JSONObject user = req.user();
		String id = req.need(idField);
		if (target(store, type, id) == null) {
			throw new PutongServer.Fail("1", "没有找到该内容");
		}
		String content = req.need("commentContent");
		String fatherId = "-1";
		String replyUserId = req.p("commentUserId", "");
		String father = req.p("fatherCommentId", "-1");
		if (!"-1".equals(father)) {
			JSONObject f = store.get("comments", "commentId", father);
			fatherId = isTop(f) ? father : f.getString("fatherId");
			replyUserId = replyUserId.isEmpty() ? f.getString("userId") : replyUserId;
		}
		JSONObject row = obj("commentId", store.newId(), "type", type, "targetId", id, "userId", user.getString("userId"), "content", content,
				"fatherId", fatherId, "replyUserId", replyUserId, "time", Store.now());
		store.table("comments").add(row);
		if (!replyUserId.isEmpty() && !replyUserId.equals(user.getString("userId"))) {
			store.message(replyUserId, user.getString("userId"), "comment", type, id, content).put("commentId", row.getString("commentId"));
		}
		return obj("commentId", row.getString("commentId"));
	}

	private static boolean isTop(JSONObject c) {
		String father = s(c, "fatherId");
		return father.isEmpty() || "-1".equals(father);
	}

	/** The item's top-level comments, newest first, at most limit, each with its replies (CommentEntity). */
	static JSONArray comments(Store store, String type, String id, JSONObject viewer, int limit) {
		List<JSONObject> tops = store.where("comments", c -> type.equals(c.getString("type")) && id.equals(c.getString("targetId")) && isTop(c));
		JSONArray list = new JSONArray();
		for (int i = tops.size() - 1; i >= 0 && list.size() < limit; i--) {
			JSONObject top = tops.get(i);
			JSONObject e = commentEntity(store, top, viewer);
			e.put("commentFloor", (i + 1) + "楼");
			e.put("firstUserHeadPhoto", s(user(store, top.getString("userId")), "headPhoto"));
			e.put("childComments", replies(store, top, viewer));
			list.add(e);
		}
		return list;
	}

	/** The floor of a top-level comment: its place among its item's top-level comments, oldest first. */
	private static String floor(Store store, JSONObject top) {
		List<JSONObject> tops = store.where("comments", c -> top.getString("type").equals(c.getString("type"))
				&& top.getString("targetId").equals(c.getString("targetId")) && isTop(c));
		return (tops.indexOf(top) + 1) + "楼";
	}

	/** The replies under a top-level comment, oldest first (ChildCommentsEntity). */
	private static JSONArray replies(Store store, JSONObject top, JSONObject viewer) {
		JSONArray list = new JSONArray();
		for (JSONObject c : store.where("comments", "fatherId", top.getString("commentId"))) {
			JSONObject e = commentEntity(store, c, viewer);
			String second = s(c, "replyUserId");
			e.put("secondUserId", second);
			e.put("secondUserName", second.isEmpty() ? "" : s(user(store, second), "userName"));
			list.add(e);
		}
		return list;
	}

	/** The fields every comment shows (BaseCommentEntity); the viewer may delete their own. */
	private static JSONObject commentEntity(Store store, JSONObject c, JSONObject viewer) {
		return obj("commentId", c.getString("commentId"), "canDelete", yesNo(viewer != null && viewer.getString("userId").equals(c.getString("userId"))),
				"commentContent", c.getString("content"), "createTime", c.getString("time"), "firstUserId", c.getString("userId"),
				"firstUserName", s(user(store, c.getString("userId")), "userName"));
	}

	/** The members who praised the item, newest first (PraiseEntity). */
	private static JSONArray praisers(Store store, String type, String id) {
		JSONArray list = new JSONArray();
		for (JSONObject p : store.where("praises", p -> type.equals(p.getString("type")) && id.equals(p.getString("targetId")))) {
			list.add(0, obj("userId", p.getString("userId"), "headPhoto", s(user(store, p.getString("userId")), "headPhoto")));
		}
		return list;
	}

	private static boolean praised(Store store, String type, String id, JSONObject viewer) {
		return viewer != null && !store.where("praises", p -> type.equals(p.getString("type")) && id.equals(p.getString("targetId"))
				&& viewer.getString("userId").equals(p.getString("userId"))).isEmpty();
	}

	/** Rows of the table (praises or comments) about the item. */
	private static int count(Store store, String table, String type, String id) {
		return store.where(table, r -> type.equals(r.getString("type")) && id.equals(r.getString("targetId"))).size();
	}

	private static JSONObject user(Store store, String userId) {
		return store.find("users", "userId", userId);
	}

	// ---- goods

	/** Sale goods whose title holds every word of searchStr and that pass the test, in priceSort's order ("up"/"down"). */
	private static List<JSONObject> goods(Store store, Req req, Predicate<JSONObject> test) {
		String[] words = req.p("searchStr", "").trim().split("\\s+");
		List<JSONObject> found = store.where("saleGoods", g -> test.test(g) && Arrays.stream(words).allMatch(g.getString("title")::contains));
		Comparator<JSONObject> byPrice = Comparator.comparingDouble(g -> Double.parseDouble("0" + g.getString("price").replaceAll("[^0-9.]", "")));
		if ("up".equals(req.p("priceSort"))) {
			found.sort(byPrice);
		} else if ("down".equals(req.p("priceSort"))) {
			found.sort(byPrice.reversed());
		}
		return found;
	}

	/** One sale goods (SpeSaleEntity); its link opens the goods in the shop page. */
	private static JSONObject saleEntity(Req req, JSONObject g) {
		JSONObject e = pick(g, "goodsId", "title", "price", "time");
		e.put("firstPhoto", pic(req, g.getString("firstPhoto")));
		e.put("taobaoUrl", req.base() + "/web/ptSaleNew/getPage?goodsId=" + g.getString("goodsId"));
		return e;
	}

	/** A shop search filter's choices (ShopSearchSwitchEntity), those the request named selected. */
	private static JSONArray switches(Store store, String table, Set<String> selected) {
		JSONArray list = new JSONArray();
		for (JSONObject row : store.table(table)) {
			list.add(obj("typeId", row.getString("typeId"), "name", row.getString("name"), "typeSelected", yesNo(selected.contains(row.getString("typeId")))));
		}
		return list;
	}

	// ---- helpers

	/** A web page of an article: its title, a line under it, its paragraphs and pictures. */
	private static PutongServer.Page page(Req req, String title, String line, String content, List<String> pictures) {
		StringBuilder body = new StringBuilder("<p>").append(esc(line)).append("</p>");
		for (String paragraph : (content == null ? "" : content).split("\n")) {
			body.append("<p>").append(esc(paragraph)).append("</p>");
		}
		for (String picture : pictures) {
			body.append("<p><img src=\"").append(pic(req, picture)).append("\" width=\"96\"></p>");
		}
		return new PutongServer.Page(esc(title), body.toString());
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A seed picture's URL on the server the app reached. */
	private static String pic(Req req, String url) {
		return url == null ? "" : url.replace(SEED_HOST, req.base());
	}

	private static String describe(JSONObject row) {
		String text = s(row, "content").replace("\n", "");
		return text.length() > 50 ? text.substring(0, 50) + "…" : text;
	}

	/** The values sent as name[0], name[1], ... (DomainUtils can't send arrays). */
	private static Set<String> indexed(Req req, String name) {
		Set<String> values = new LinkedHashSet<>();
		for (int i = 0; req.p(name + "[" + i + "]") != null; i++) {
			values.add(req.p(name + "[" + i + "]"));
		}
		return values;
	}

	/** Up to size rows after the one whose key holds the cursor; from the first without a cursor, none past an unknown one. */
	private static List<JSONObject> after(List<JSONObject> rows, String key, String cursor, int size) {
		int from = 0;
		if (cursor != null && !cursor.isEmpty()) {
			from = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (cursor.equals(rows.get(i).getString(key))) {
					from = i + 1;
					break;
				}
			}
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private static List<JSONObject> newest(List<JSONObject> rows) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparing((JSONObject r) -> s(r, "createTime")).reversed());
		return sorted;
	}

	private static List<String> strings(JSONObject row, String key) {
		JSONArray values = row.getJSONArray(key);
		return values == null ? new ArrayList<>() : values.toJavaList(String.class);
	}

	private static String id(JSONObject news) {
		return news.getString("informationId");
	}

	private static JSONObject pick(JSONObject row, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String key : keys) {
			out.put(key, s(row, key));
		}
		return out;
	}

	private static String s(JSONObject row, String key) {
		String value = row == null ? null : row.getString(key);
		return value == null ? "" : value;
	}

	private static String yesNo(boolean yes) {
		return yes ? "yes" : "no";
	}

	private static JSONObject obj(Object... pairs) {
		JSONObject out = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			out.put((String) pairs[i], pairs[i + 1]);
		}
		return out;
	}
}
