// Stand-in for the app's backend: the user area - sign-in by phone, QQ, Wechat or Weibo, profiles,
// follows of users and tags, fans, visitors, messages, invitations, feedback, uploads, the start
// config and the version check (userNew, ConfNew, Android, homepageNew, homepage and tagNew paths).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the user-area requests that register binds to server paths, after seed copies the seed's
 * shares and tag follows into the tables. All state lives as rows in the shared Store tables
 * (users, follows, tagFollows, messages, visits and others), plus an in-memory set of verified
 * phones. Phone sign-in needs three calls in order: getPhoneCode writes a six-digit code to the
 * smsCodes table and prints it to standard output instead of sending a text message; verifyCode
 * removes the matching row and marks the phone; login then consumes that mark once. The paged
 * lists sort newest first through byTimeDesc and return ten rows after the last id the caller
 * sent. Answers are insertion-ordered JSONObjects built by row, and the ones the app parses whole
 * are wrapped by whole.
 */
class UserApi {
	/** Tables of the toy area that the home page counts (rows keyed by userId). */
	private static final String ORDERS = "orderToys", WANTS = "wantToys", CABINETS = "cabinets";
	/** The host that seed pictures name; answers carry the host the app reached instead. */
	private static final String SEED_HOST = Store.SEED_HOST;
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final int PAGE = 10;
	/** Third-party loginType: the user's key for the platform's user id, the userInfo keys of name and portrait. */
	private static final Map<String, String[]> PLATFORMS = Map.of("qq", new String[] { "qqId", "nickname", "figureurl_qq_2" },
			"weixin", new String[] { "wechatId", "nickname", "headimgurl" }, "weibo", new String[] { "sinaId", "name", "avatar_large" });

	private final Store store;
	private final SecureRandom random = new SecureRandom();
	/** Phones whose code (kept in the smsCodes table) was verified and not yet used to sign in. */
	private final Set<String> verified = new HashSet<>();

	private UserApi(Store store) {
		this.store = store;
	}

	static void register(PutongServer server) {
		UserApi api = new UserApi(server.store);
		api.seed();
		server.on("userNew/getPhoneCode", api::getPhoneCode);
		server.on("userNew/verifyCode", api::verifyCode);
		server.on("userNew/login", api::login);
		server.on("userNew/updateVersionLogin", api::updateVersionLogin);
		server.on("userNew/userNameSave", req -> api.saveField(req, "userName", true));
		server.on("userNew/signatureSave", req -> api.saveField(req, "signature", false));
		server.on("userNew/headPhotoSave", api::headPhotoSave);
		server.on("userNew/billVisibilitySwitch", api::billSwitch);
		server.on("userNew/inviteInfo", api::inviteInfo);
		server.on("userNew/fillInviteCode", api::fillInviteCode);
		server.on("userNew/feedback", api::feedback);
		server.on("userNew/androidVersion", req -> api.version(req, "userAndroidVersion"));
		server.on("userNew/androidVersionTest", req -> api.version(req, "userAndroidVersionTest"));
		server.on("userNew/fix1", api::fix1);
		server.on("userNew/userFollow", api::userFollow);
		server.on("userNew/deleteUserFollow", api::deleteUserFollow);
		server.on("ownToy/shopList", api::shopList);
		server.on("ConfNew/getInitNewConf", api::initConf);
		server.on("Android/globalConfig", api::globalConfig);
		server.on("homepageNew/homepageInit", api::homepageInit);
		server.on("homepageNew/message", api::messageNew);
		server.on("homepageNew/getAllNews", api::allNews);
		server.on("homepageNew/sysMessage", api::sysMessage);
		server.on("homepageNew/getNoReadNewsCount", api::noReadCount);
		server.on("homepageNew/visitorList", api::visitorList);
		server.on("homepageNew/getFansList", api::fansList);
		server.on("homepageNew/ownShare", api::ownShare);
		server.on("homepageNew/myPostList", api::myPostList);
		server.on("homepageNew/upLoadPhoto", req -> api.upload(req, false));
		server.on("homepage/upLoadPhoto", req -> api.upload(req, true));
		server.on("homepageNew/aboutUs", api::aboutUs);
		server.on("homepage/aboutUs", api::aboutUs);
		server.on("tagNew/searchUserList", api::searchUserList);
		server.on("tagNew/searchTag", api::searchTag);
		server.on("tagNew/tagFollow", api::tagFollow);
		server.on("tagNew/deleteFollow", api::deleteTagFollow);
		server.on("tagNew/getFollowList", api::followList);
	}

	/** Puts the staff accounts' shares and tag follows of the seed into the shared tables. */
	private void seed() {
		JSONArray shares = store.seed.getJSONArray("userShares");
		if (shares != null) {
			for (int i = 0; i < shares.size(); i++) {
				store.table("ownToys").add(JSONObject.parseObject(shares.getJSONObject(i).toJSONString()));
			}
		}
		JSONArray tagFollows = store.seed.getJSONArray("userTagFollows");
		if (tagFollows != null) {
			for (int i = 0; i < tagFollows.size(); i++) {
				JSONObject seedRow = tagFollows.getJSONObject(i);
				JSONObject tag = tag(seedRow.getString("tagName"));
				store.table("tagFollows").add(row("userId", seedRow.getString("userId"), "tagId", tag.getString("tagId"),
						"tagName", tag.getString("tagName"), "time", seedRow.getString("time")));
			}
		}
	}

	// ---------------------------------------------------------------- sign-in

	private Object getPhoneCode(Req req) throws PutongServer.Fail {
		String phone = req.need("user_mobile");
		String code = String.format("%06d", random.nextInt(1000000));
		JSONObject sms = store.find("smsCodes", "phone", phone);
		if (sms == null) {
			sms = row("phone", phone);
			store.table("smsCodes").add(sms);
		}
		sms.put("code", code);
		System.out.println("SMS code for " + phone + ": " + code);
		return null;
	}

	private Object verifyCode(Req req) throws PutongServer.Fail {
		String phone = req.need("user_mobile");
		JSONObject sms = store.find("smsCodes", "phone", phone);
		if (sms == null || !sms.getString("code").equals(req.p("code", "").trim())) {
			throw new PutongServer.Fail("201", "验证码不正确");
		}
		store.table("smsCodes").remove(sms);
		verified.add(phone);
		return "0";
	}

	/**
	 * Sign-in finds or makes the account and gives it a new token: by the verified phone, or (qq,
	 * weixin, weibo) by the platform's user id uid, a new account taking the userInfo name and portrait.
	 */
	private Object login(Req req) throws PutongServer.Fail {
		String type = req.need("loginType");
		String[] platform = PLATFORMS.get(type);
		if (!"phone".equals(type) && platform == null) {
			throw new PutongServer.Fail("1", "不支持的登录方式");
		}
		String uid = req.need("uid");
		JSONObject user;
		if (platform != null) {
			user = store.find("users", platform[0], uid);
			if (user == null) {
				user = newUser("");
				user.put(platform[0], uid);
				user.put("userName", req.p("userInfo[" + platform[1] + "]", user.getString("userName")));
				user.put("headPhoto", req.p("userInfo[" + platform[2] + "]", user.getString("headPhoto")));
			}
		} else {
			if (!verified.remove(uid)) {
				throw new PutongServer.Fail("1", "请先验证手机号");
			}
			user = store.find("users", "phone", uid);
			if (user == null) {
				user = newUser(uid);
			}
		}
		user.put("token", UUID.randomUUID().toString().replace("-", ""));
		user.put("loginType", type);
		user.put("deviceModel", req.p("deviceModel"));
		JSONObject resp = userBasics(req, user);
		resp.put("token", user.getString("token"));
		return resp;
	}

	private JSONObject newUser(String phone) {
		String id = store.newId();
		String code;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			code = sb.toString();
		} while (store.find("users", "inviteCode", code) != null);
		JSONObject user = row("userId", id, "phone", phone, "userName", "普通玩家" + phone.substring(Math.max(0, phone.length() - 4)),
				"headPhoto", store.seed.getString("userDefaultHeadPhoto"), "signature", "", "billVisible", "1",
				"inviteCode", code, "invitedBy", "", "createTime", Store.now());
		store.table("users").add(user);
		JSONArray notes = store.seed.getJSONArray("userSysMessages");
		for (int i = 0; notes != null && i < notes.size(); i++) {
			JSONObject note = notes.getJSONObject(i);
			JSONObject message = store.message(id, "", "system", note.getString("mainBodyType"), note.getString("mainBodyId"),
					note.getString("content"));
			message.put("title", note.getString("title"));
			message.put("photo", note.getString("photo"));
			message.put("time", note.getString("time"));
		}
		return user;
	}

	private Object updateVersionLogin(Req req) throws PutongServer.Fail {
		JSONObject user = req.user();
		user.put("deviceCode", req.p("deviceCode"));
		user.put("deviceModel", req.p("deviceModel"));
		user.put("putongVersion", req.p("putongVersion"));
		user.put("lastLogin", Store.now());
		boolean sinaLost = "weibo".equals(user.getString("loginType")) && empty(user.getString("sinaId"));
		return row("saniState", sinaLost ? "no" : "yes");
	}

	private Object fix1(Req req) throws PutongServer.Fail {
		req.user().put("sinaId", req.need("sinaId"));
		return null;
	}

	// ---------------------------------------------------------------- profile and settings

	/** The user a settings call changes: by token, or by the userId that GET callers put in the query. */
	private JSONObject settingsUser(Req req) throws PutongServer.Fail {
		JSONObject user = req.userOrNull();
		return user != null ? user : store.get("users", "userId", req.need("userId"));
	}

	private Object saveField(Req req, String field, boolean required) throws PutongServer.Fail {
		JSONObject user = settingsUser(req);
		user.put(field, required ? req.need(field) : req.p(field, ""));
		return null;
	}

	private Object headPhotoSave(Req req) throws PutongServer.Fail {
		settingsUser(req).put("headPhoto", req.need("headPhoto"));
		return null;
	}

	private Object billSwitch(Req req) throws PutongServer.Fail {
		String state = req.need("visibilityState");
		if (!"0".equals(state) && !"1".equals(state)) {
			throw new PutongServer.Fail("1", "visibilityState 只能是 0 或 1");
		}
		req.user().put("billVisible", state);
		return null;
	}

	private Object feedback(Req req) throws PutongServer.Fail {
		JSONObject user = req.userOrNull();
		store.table("feedbacks").add(row("feedbackId", store.newId(), "userId", user == null ? "" : user.getString("userId"),
				"contact", req.p("contact", ""), "suggestion", req.need("suggestion"), "time", Store.now()));
		return null;
	}

	private Object inviteInfo(Req req) throws PutongServer.Fail {
		JSONObject user = req.user();
		JSONObject resp = new JSONObject(true);
		JSONObject inviter = store.find("users", "userId", user.getString("invitedBy"));
		resp.put("beInviteUser", inviter == null ? new JSONObject() : invitation(req, inviter, user.getString("inviteTime")));
		List<JSONObject> invited = new ArrayList<>();
		for (JSONObject u : byTimeDesc(store.where("users", "invitedBy", user.getString("userId")), "inviteTime")) {
			invited.add(invitation(req, u, u.getString("inviteTime")));
		}
		resp.put("inviteUser", row("inviteCount", String.valueOf(invited.size()), "list", invited));
		resp.put("declare", store.seed.getJSONObject("userInviteDeclare"));
		resp.put("myInviteCode", row("inviteCode", user.getString("inviteCode"), "inviteStr",
				store.seed.getString("userInviteStr")));
		return resp;
	}

	private JSONObject invitation(Req req, JSONObject user, String time) {
		JSONObject entity = userBasics(req, user);
		entity.put("inviteTime", time);
		return entity;
	}

	private Object fillInviteCode(Req req) throws PutongServer.Fail {
		JSONObject user = req.user();
		JSONObject inviter = store.find("users", "inviteCode", req.need("inviteCode").trim().toUpperCase(Locale.ROOT));
		if (inviter == null || inviter == user) {
			throw new PutongServer.Fail("1", "邀请码无效");
		}
		if (!empty(user.getString("invitedBy"))) {
			throw new PutongServer.Fail("1", "已经填写过邀请码");
		}
		user.put("invitedBy", inviter.getString("userId"));
		user.put("inviteTime", Store.now());
		return null;
	}

	// ---------------------------------------------------------------- config, version, shops

	/**
	 * The start config (ConfigResp) of the seed, with the news categories and sale counters that the
	 * content area holds, and the factories counted over its news and the catalogue.
	 */
	private Object initConf(Req req) {
		JSONObject conf = JSONObject.parseObject(store.seed.getJSONObject("userInitConf").toJSONString(), Feature.OrderedField);
		conf.put("informationConf", store.table("informationConf"));
		conf.put("specialSellingType", store.table("specialSellingType"));
		List<JSONObject> factories = new ArrayList<>();
		for (String factory : conf.getJSONArray("dbFactoryList").toJavaList(String.class)) {
			int num = store.where("informations", n -> String.valueOf(n.getString("informationTitle")).contains(factory)).size()
					+ store.where("dbToys", "toyCompany", factory).size();
			factories.add(row("factory", factory, "num", String.valueOf(num)));
		}
		conf.put("factoryList", factories);
		return conf;
	}

	/** The latest version of the seed, with its package URL only when it is newer than the caller's. */
	private Object version(Req req, String seedKey) {
		JSONObject latest = store.seed.getJSONObject(seedKey);
		boolean newer = compareVersions(latest.getString("version"), req.p("versionName", "")) > 0;
		return row("version", latest.getString("version"), "apkPath", newer ? latest.getString("apkPath") : "");
	}

	/** Compares dotted versions part by part, numbers as numbers ("1.0.10" > "1.0.9", "1.0.1" > "1.0.0a"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int c = Long.compare(leadingNumber(p), leadingNumber(q));
			if (c == 0) {
				c = p.replaceFirst("^\\d+", "").compareTo(q.replaceFirst("^\\d+", ""));
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static long leadingNumber(String part) {
		String digits = part.replaceFirst("^(\\d*).*$", "$1");
		return digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(digits.length(), 18)));
	}

	/** The callers parse this body whole (marketUrl beside the envelope's keys). */
	private Object globalConfig(Req req) {
		return whole(envelope(null, "marketUrl", store.seed.getJSONArray("userMarketUrls")));
	}

	/** [shops the user bought from, common shops]: the callers parse this body whole as that array. */
	private Object shopList(Req req) throws PutongServer.Fail {
		String userId = req.need("userId");
		Set<String> history = new LinkedHashSet<>();
		for (String table : new String[] { "ownToys", ORDERS }) {
			for (JSONObject toy : byTimeDesc(store.where(table, "userId", userId), "time")) {
				String shop = first(toy.getString("toyShop"), toy.getString("orderShop")).trim();
				if (!shop.isEmpty()) {
					history.add(shop);
				}
			}
		}
		JSONArray both = new JSONArray();
		both.add(new ArrayList<>(history));
		both.add(store.seed.getJSONArray("userCommonShops"));
		return whole(both);
	}

	// ---------------------------------------------------------------- home page

	private Object homepageInit(Req req) throws PutongServer.Fail {
		JSONObject viewer = req.userOrNull();
		String shownId = shownId(req);
		JSONObject user = store.get("users", "userId", shownId);
		if (viewer != null && viewer != user) {
			store.table("visits").add(row("userId", shownId, "visitorId", viewer.getString("userId"), "time", Store.now()));
		}
		int users = store.where("follows", "userId", shownId).size();
		int tags = store.where("tagFollows", "userId", shownId).size();
		List<JSONObject> visits = store.where("visits", "userId", shownId);
		String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 7L * 86400000));
		JSONObject resp = userBasics(req, user);
		resp.put("signature", user.getString("signature"));
		resp.put("billState", "0".equals(user.getString("billVisible")) ? "no" : "yes");
		resp.put("billPic", "");
		resp.put("tagCount", String.valueOf(tags));
		resp.put("followUserCount", String.valueOf(users));
		resp.put("followCount", String.valueOf(users + tags));
		resp.put("fansCount", String.valueOf(store.where("follows", "followUserId", shownId).size()));
		resp.put("followState", viewer != null && follows(viewer.getString("userId"), shownId) ? "yes" : "no");
		resp.put("visitCount", String.valueOf(visits.size()));
		resp.put("recentVisitCount", String.valueOf(visits.stream().filter(v -> v.getString("time").compareTo(weekAgo) >= 0).count()));
		resp.put("ownToyCount", count("ownToys", shownId));
		resp.put("postCount", count("ownToys", shownId));
		resp.put("orderToyCount", count(ORDERS, shownId));
		resp.put("wantToyCount", count(WANTS, shownId));
		resp.put("cabinetCount", count(CABINETS, shownId));
		return resp;
	}

	/** A user's own shares, newest first, ten after lastOwnToyId (OwnToyListResp). */
	private Object ownShare(Req req) throws PutongServer.Fail {
		JSONObject viewer = req.userOrNull();
		String shownId = shownId(req);
		List<JSONObject> toys = after(byTimeDesc(store.where("ownToys", "userId", shownId), "time"), "ownToyId", req.p("lastOwnToyId"));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject toy : Store.page(toys, 1, PAGE)) {
			list.add(shareEntity(req, toy, viewer));
		}
		return row("list", list);
	}

	private JSONObject shareEntity(Req req, JSONObject toy, JSONObject viewer) {
		JSONObject entity = userBasics(req, store.find("users", "userId", toy.getString("userId")));
		entity.put("userId", toy.getString("userId"));
		List<String> photos = photos(req, toy);
		List<JSONObject> praises = store.where("praises", p -> "ownToy".equals(p.getString("type"))
				&& Objects.equals(toy.getString("ownToyId"), p.getString("targetId")));
		entity.put("ownToyId", toy.getString("ownToyId"));
		entity.put("choiceness", toy.getString("choiceness"));
		entity.put("createTime", toy.getString("time"));
		entity.put("toyTitle", first(toy.getString("toyTitle"), toy.getString("content")));
		entity.put("toyName", toy.getString("toyName"));
		entity.put("likeCount", String.valueOf(praises.size()));
		entity.put("picSize", toy.getString("picSize"));
		boolean praised = viewer != null && praises.stream().anyMatch(p -> viewer.getString("userId").equals(p.getString("userId")));
		entity.put("praiseState", praised ? "yes" : "no");
		entity.put("photoCount", photos.size() + "张");
		entity.put("toyDesc", first(toy.getString("toyDesc"), toy.getString("typeId")));
		entity.put("firstPhoto", photos.isEmpty() ? "" : photos.get(0));
		return entity;
	}

	/** The old post list (UcenterPostResp array, parsed whole) of the user in the query, else the signed-in one. */
	private Object myPostList(Req req) throws PutongServer.Fail {
		String userId = req.p("otherUserId", req.p("userId", req.userOrNull() == null ? null : req.userOrNull().getString("userId")));
		List<JSONObject> posts = new ArrayList<>();
		for (JSONObject toy : byTimeDesc(store.where("ownToys", "userId", userId), "time")) {
			JSONObject post = userBasics(req, store.find("users", "userId", userId));
			List<JSONObject> comments = store.where("comments", c -> "ownToy".equals(c.getString("type"))
					&& Objects.equals(toy.getString("ownToyId"), c.getString("targetId")));
			List<JSONObject> shown = new ArrayList<>();
			for (JSONObject c : comments.subList(0, Math.min(3, comments.size()))) {
				JSONObject from = store.find("users", "userId", c.getString("userId"));
				JSONObject to = store.find("users", "userId", c.getString("replyUserId"));
				shown.add(row("commentId", c.getString("commentId"), "canDelete", "no", "commentContent", c.getString("content"),
						"createTime", c.getString("time"), "firstUserId", c.getString("userId"), "firstUserName", name(from),
						"secondUserId", c.getString("replyUserId"), "secondUserName", to == null ? "" : name(to)));
			}
			post.put("createTime", toy.getString("time"));
			post.put("postTitle", first(toy.getString("toyTitle"), toy.getString("toyName")));
			post.put("postDescribe", first(toy.getString("content"), toy.getString("toyContent")));
			post.put("likeCount", String.valueOf(store.where("praises", p -> "ownToy".equals(p.getString("type"))
					&& Objects.equals(toy.getString("ownToyId"), p.getString("targetId"))).size()));
			post.put("commentCount", String.valueOf(comments.size()));
			post.put("photoArray", photos(req, toy));
			post.put("comments", shown);
			posts.add(post);
		}
		return whole(posts);
	}

	private Object visitorList(Req req) throws PutongServer.Fail {
		String shownId = shownId(req);
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject visit : byTimeDesc(store.where("visits", "userId", shownId), "time")) {
			JSONObject visitor = store.find("users", "userId", visit.getString("visitorId"));
			if (visitor != null && !latest.containsKey(visit.getString("visitorId"))) {
				JSONObject entity = userBasics(req, visitor);
				entity.put("visitTime", visit.getString("time"));
				latest.put(visit.getString("visitorId"), entity);
			}
		}
		return row("list", new ArrayList<>(latest.values()));
	}

	private Object fansList(Req req) throws PutongServer.Fail {
		JSONObject viewer = req.userOrNull();
		String shownId = shownId(req);
		List<JSONObject> fans = new ArrayList<>();
		for (JSONObject follow : byTimeDesc(store.where("follows", "followUserId", shownId), "time")) {
			JSONObject fan = store.find("users", "userId", follow.getString("userId"));
			if (fan != null) {
				fans.add(fan);
			}
		}
		return row("list", userEntities(req, Store.page(after(fans, "userId", req.p("lastUserId")), 1, PAGE), viewer));
	}

	/** Keeps the uploaded file; the new uploader reads data.file.url, the old one result.file.url. */
	private Object upload(Req req, boolean old) throws PutongServer.Fail {
		Req.Upload file = req.file("file") != null ? req.file("file") : req.anyFile();
		if (file == null) {
			throw new PutongServer.Fail("1", "缺少上传文件");
		}
		JSONObject result = row("file", row("url", store.saveFile(file, req.base())));
		return old ? whole(envelope(result, "result", result)) : result;
	}

	private Object aboutUs(Req req) {
		return new PutongServer.Page("关于我们", store.seed.getString("userAboutUs"));
	}

	// ---------------------------------------------------------------- messages

	/** Interaction messages (praise, comment, follow), ten after lastMessageId, and the system group. */
	private Object messageNew(Req req) throws PutongServer.Fail {
		JSONObject user = req.user();
		List<JSONObject> rows = messages(user, false);
		List<JSONObject> system = messages(user, true);
		long unread = system.stream().filter(m -> "0".equals(m.getString("read"))).count();
		JSONObject group = row("icon", pic(req, store.seed.getString("userSysIcon")), "groupTitle", "系统通知",
				"groupDesc", system.isEmpty() ? "暂无通知" : first(system.get(0).getString("title"), system.get(0).getString("content")),
				"groupNum", String.valueOf(unread));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : Store.page(after(rows, "messageId", req.p("lastMessageId")), 1, PAGE)) {
			list.add(messageEntity(req, m));
		}
		rows.forEach(m -> m.put("read", "1"));
		List<JSONObject> groups = new ArrayList<>();
		groups.add(group);
		return row("messageGroupList", groups, "messageList", list);
	}

	/** The old message list (MessageResp): every interaction message, with the toy's title. */
	private Object allNews(Req req) throws PutongServer.Fail {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : messages(req.user(), false)) {
			JSONObject entity = messageEntity(req, m);
			JSONObject toy = "ownToy".equals(m.getString("mainBodyType")) ? store.find("ownToys", "ownToyId", m.getString("mainBodyId")) : null;
			entity.put("toyTitle", toy == null ? "" : first(toy.getString("toyTitle"), toy.getString("toyName")));
			list.add(entity);
			m.put("read", "1");
		}
		return row("list", list);
	}

	private Object sysMessage(Req req) throws PutongServer.Fail {
		List<JSONObject> rows = messages(req.user(), true);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : Store.page(after(rows, "messageId", req.p("lastMessageId")), 1, PAGE)) {
			list.add(row("messageId", m.getString("messageId"), "messageTitle", m.getString("title"), "content", m.getString("content"),
					"createTime", m.getString("time"), "messagePhoto", pic(req, m.getString("photo")),
					"mainBodyType", m.getString("mainBodyType"), "mainbodyId", m.getString("mainBodyId")));
		}
		rows.forEach(m -> m.put("read", "1"));
		return row("messageList", list);
	}

	private Object noReadCount(Req req) throws PutongServer.Fail {
		String userId = req.user().getString("userId");
		return row("noReadNewCount", String.valueOf(store.where("messages", m -> userId.equals(m.getString("userId"))
				&& "0".equals(m.getString("read"))).size()));
	}

	/** The user's messages of one side (system or not), newest first. */
	private List<JSONObject> messages(JSONObject user, boolean system) {
		return byTimeDesc(store.where("messages", m -> user.getString("userId").equals(m.getString("userId"))
				&& system == "system".equals(m.getString("kind"))), "time");
	}

	private JSONObject messageEntity(Req req, JSONObject m) {
		JSONObject entity = userBasics(req, store.find("users", "userId", m.getString("fromUserId")));
		entity.put("userId", m.getString("fromUserId"));
		String type = m.getString("mainBodyType"), id = m.getString("mainBodyId");
		JSONObject toy = "ownToy".equals(type) ? store.find("ownToys", "ownToyId", id) : null;
		List<String> photos = toy == null ? new ArrayList<>() : photos(req, toy);
		// a comment message opens the floor of its top comment
		JSONObject comment = store.find("comments", "commentId", m.getString("commentId"));
		String father = comment == null ? null : comment.getString("fatherId");
		String commentId = comment == null ? "" : empty(father) || "-1".equals(father) ? comment.getString("commentId") : father;
		entity.put("messageId", m.getString("messageId"));
		entity.put("type", m.getString("kind"));
		entity.put("content", m.getString("content"));
		entity.put("createTime", m.getString("time"));
		entity.put("messagePhoto", photos.isEmpty() ? pic(req, m.getString("photo")) : photos.get(0));
		entity.put("mainbodyType", type);
		entity.put("mainbodyId", id);
		entity.put("commentId", commentId);
		return entity;
	}

	// ---------------------------------------------------------------- follows and search

	private Object userFollow(Req req) throws PutongServer.Fail {
		String me = req.user().getString("userId");
		String other = store.get("users", "userId", req.need("followUserId")).getString("userId");
		if (me.equals(other)) {
			throw new PutongServer.Fail("1", "不能关注自己");
		}
		if (!follows(me, other)) {
			store.table("follows").add(row("userId", me, "followUserId", other, "time", Store.now()));
			store.message(other, me, "follow", "homepage", me, "关注了你");
		}
		return null;
	}

	private Object deleteUserFollow(Req req) throws PutongServer.Fail {
		String me = req.user().getString("userId");
		String other = req.need("followUserId");
		store.table("follows").removeIf(f -> me.equals(f.getString("userId")) && other.equals(f.getString("followUserId")));
		return null;
	}

	private Object tagFollow(Req req) throws PutongServer.Fail {
		String me = req.user().getString("userId");
		JSONObject tag = store.get("tags", "tagId", req.need("tagId"));
		if (!followsTag(me, tag.getString("tagId"))) {
			store.table("tagFollows").add(row("userId", me, "tagId", tag.getString("tagId"), "tagName", tag.getString("tagName"),
					"time", Store.now()));
		}
		return null;
	}

	private Object deleteTagFollow(Req req) throws PutongServer.Fail {
		String me = req.user().getString("userId");
		String tagId = req.need("tagId");
		store.table("tagFollows").removeIf(f -> me.equals(f.getString("userId")) && tagId.equals(f.getString("tagId")));
		return null;
	}

	/** The users and tags that a user follows (GetFollowListResp), follow states as the caller sees them. */
	private Object followList(Req req) throws PutongServer.Fail {
		JSONObject viewer = req.userOrNull();
		String shownId = shownId(req);
		List<JSONObject> users = new ArrayList<>();
		for (JSONObject f : byTimeDesc(store.where("follows", "userId", shownId), "time")) {
			JSONObject u = store.find("users", "userId", f.getString("followUserId"));
			if (u != null) {
				users.add(u);
			}
		}
		List<JSONObject> tags = new ArrayList<>();
		for (JSONObject f : byTimeDesc(store.where("tagFollows", "userId", shownId), "time")) {
			tags.add(tagEntity(req, tag(f.getString("tagName")), viewer));
		}
		return row("userFollowCount", String.valueOf(users.size()), "userFollowList", userEntities(req, users, viewer),
				"tagFollowCount", String.valueOf(tags.size()), "tagFollowList", tags);
	}

	/** Users whose name holds searchStr, ten after lastUserId (SearchUserListResp). */
	private Object searchUserList(Req req) {
		String word = req.p("searchStr", "").trim().toLowerCase(Locale.ROOT);
		List<JSONObject> found = store.where("users", u -> name(u).toLowerCase(Locale.ROOT).contains(word));
		return row("list", userEntities(req, Store.page(after(found, "userId", req.p("lastUserId")), 1, PAGE), req.userOrNull()));
	}

	/** Tags whose name holds searchStr, from the tag table and the tags written on shares (SearchTagResp). */
	private Object searchTag(Req req) {
		String word = req.p("searchStr", "").trim().toLowerCase(Locale.ROOT);
		Set<String> names = new LinkedHashSet<>();
		store.table("tags").forEach(t -> names.add(t.getString("tagName")));
		store.table("ownToys").forEach(t -> names.addAll(tagNames(t)));
		List<JSONObject> list = new ArrayList<>();
		for (String name : names) {
			if (name != null && name.toLowerCase(Locale.ROOT).contains(word)) {
				list.add(tagEntity(req, tag(name), req.userOrNull()));
			}
		}
		return row("tagList", list);
	}

	private JSONObject tagEntity(Req req, JSONObject tag, JSONObject viewer) {
		String tagId = tag.getString("tagId"), name = tag.getString("tagName");
		List<JSONObject> toys = byTimeDesc(store.where("ownToys", t -> tagNames(t).contains(name)), "time");
		List<String> photos = toys.isEmpty() ? new ArrayList<>() : photos(req, toys.get(0));
		return row("tagId", tagId, "tagName", name, "tagAlias", first(tag.getString("tagAlias"), name),
				"tagType", first(tag.getString("tagType"), "tag"),
				"tagPhoto", photos.isEmpty() ? pic(req, store.seed.getString("userTagPhoto")) : photos.get(0),
				"tagContent", "共" + toys.size() + "件物品",
				"tagCount", String.valueOf(store.where("tagFollows", "tagId", tagId).size()),
				"followState", viewer != null && followsTag(viewer.getString("userId"), tagId) ? "yes" : "no");
	}

	/** The tag row of that name, made when there is none. */
	private JSONObject tag(String name) {
		JSONObject tag = store.find("tags", "tagName", name);
		if (tag == null) {
			tag = row("tagId", store.newId(), "tagName", name);
			store.table("tags").add(tag);
		}
		return tag;
	}

	private static List<String> tagNames(JSONObject toy) {
		Object tags = toy.get("tags");
		List<String> names = new ArrayList<>();
		if (tags instanceof List) {
			((List<?>) tags).forEach(t -> names.add(t instanceof JSONObject ? ((JSONObject) t).getString("tagName") : String.valueOf(t)));
		} else if (tags instanceof String && !((String) tags).trim().isEmpty()) {
			names.addAll(List.of(((String) tags).trim().split("[,，\\s]+")));
		}
		return names;
	}

	/** SearchUserListEntity (also FansEntity) of each user, follow state as the viewer sees it. */
	private List<JSONObject> userEntities(Req req, List<JSONObject> users, JSONObject viewer) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject u : users) {
			String id = u.getString("userId");
			String own = count("ownToys", id);
			JSONObject entity = userBasics(req, u);
			entity.put("displayStr", "拥有 " + own + " 件 · 粉丝 " + store.where("follows", "followUserId", id).size());
			entity.put("fansCount", String.valueOf(store.where("follows", "followUserId", id).size()));
			entity.put("ownToyCount", own);
			entity.put("wantToyCount", count(WANTS, id));
			entity.put("orderToyCount", count(ORDERS, id));
			entity.put("signature", u.getString("signature"));
			entity.put("followState", viewer != null && follows(viewer.getString("userId"), id) ? "yes" : "no");
			list.add(entity);
		}
		return list;
	}

	// ---------------------------------------------------------------- helpers

	/** The user a home page list is about: otherUserId, else the signed-in user. */
	private static String shownId(Req req) throws PutongServer.Fail {
		String other = req.p("otherUserId", null);
		return other != null ? other : req.user().getString("userId");
	}

	private boolean follows(String userId, String otherId) {
		return !store.where("follows", f -> userId.equals(f.getString("userId")) && otherId.equals(f.getString("followUserId"))).isEmpty();
	}

	private boolean followsTag(String userId, String tagId) {
		return !store.where("tagFollows", f -> userId.equals(f.getString("userId")) && tagId.equals(f.getString("tagId"))).isEmpty();
	}

	private String count(String table, String userId) {
		return String.valueOf(store.where(table, "userId", userId).size());
	}

	/** userId, userName, headPhoto of a user (empty for a missing one). */
	private JSONObject userBasics(Req req, JSONObject user) {
		return row("userId", user == null ? "" : user.getString("userId"), "userName", name(user),
				"headPhoto", user == null ? "" : pic(req, user.getString("headPhoto")));
	}

	private static String name(JSONObject user) {
		return user == null || user.getString("userName") == null ? "" : user.getString("userName");
	}

	private static List<String> photos(Req req, JSONObject toy) {
		List<String> urls = new ArrayList<>();
		Object photos = toy.get("photos");
		if (photos instanceof List) {
			for (Object p : (List<?>) photos) {
				urls.add(pic(req, p instanceof JSONObject ? ((JSONObject) p).getString("url") : String.valueOf(p)));
			}
		}
		return urls;
	}

	/** A seed picture's URL with the host the app reached this server by. */
	private static String pic(Req req, String url) {
		return url != null && url.startsWith(SEED_HOST) ? req.base() + url.substring(SEED_HOST.length()) : url == null ? "" : url;
	}

	/** Rows newest first by the time key, later ids first among equal times. */
	private static List<JSONObject> byTimeDesc(List<JSONObject> rows, String key) {
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(key)))
				.thenComparingLong(r -> idNumber(r)).reversed());
		return sorted;
	}

	private static long idNumber(JSONObject row) {
		for (String key : new String[] { "messageId", "ownToyId", "userId" }) {
			try {
				return Long.parseLong(row.getString(key));
			} catch (RuntimeException e) {
				// not this key
			}
		}
		return 0;
	}

	/** The rows after the one whose key holds lastId (all rows when lastId is empty or unknown). */
	private static List<JSONObject> after(List<JSONObject> rows, String key, String lastId) {
		for (int i = 0; lastId != null && i < rows.size(); i++) {
			if (lastId.equals(rows.get(i).getString(key))) {
				return new ArrayList<>(rows.subList(i + 1, rows.size()));
			}
		}
		return rows;
	}

	/** The answer's envelope with data and one more top-level key, for callers that parse the body whole. */
	private static JSONObject envelope(Object data, String key, Object value) {
		return row("code", "0", "codesc", "success", "msg", "", "data", data == null ? "" : data, key, value);
	}

	/** A body that the callers parse whole, not through the envelope's data. */
	private static Object whole(Object body) {
		return new PutongServer.Raw(body);
	}

	private static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private static String first(String a, String b) {
		return empty(a) ? (b == null ? "" : b) : a;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
