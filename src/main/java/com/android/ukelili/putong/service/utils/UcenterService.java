/*
 * Static client for the app's web API covering login, profile, toy lists, cabinets, messages and
 * update checks. Each public method pairs one fixed endpoint with the caller's request and
 * callback and returns nothing, so any result reaches the caller only through the callback. Most
 * methods hand a ready-made RequestParams to the shared BaseHttpHandler as a POST. Four methods
 * (signSave, nickNameSave, myPostList and shopList) instead build a query string from a request
 * object or id and send it as a GET through sendGet, which uses its own HttpUtils client rather
 * than the shared handler. The class has no instance state, and nothing in it enforces an order of
 * calls.
 */
package com.android.ukelili.putong.service.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.android.ukelili.putongdomain.request.ucenter.HomePagerReq;
import com.android.ukelili.putongdomain.request.ucenter.NickNameSaveReq;
import com.android.ukelili.putongdomain.request.ucenter.SignSaveReq;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UcenterService {
	/**
	 * Created once when the class loads and shared by every POST method here, while the GET
	 * methods bypass it through sendGet. Any headers, cookies or response handling it adds are
	 * defined in BaseHttpHandler, not in this class.
	 */
	private static BaseHttpHandler handler = new BaseHttpHandler("ucenterService");

	// 发送Get请求
	private static void sendGet(String url, RequestCallBack<String> callBack) {
		// A fresh xUtils client is made for each GET, with 15000 as its connection timeout in
		// milliseconds (15 seconds). send returns at once and the outcome is delivered later to
		// callBack.
		HttpUtils http = new HttpUtils(15000);
		http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	private static String encodeQuery(String value) {
		// String.valueOf turns a null value into the four-letter text "null", so the encoder below
		// never receives null and the server sees that text instead of a missing parameter.
		String text = String.valueOf(value);
		try {
			// Form-style encoding turns a space into '+' and reserved characters into %XX bytes of
			// their UTF-8 form, so "a b&c" is sent as "a+b%26c" and cannot split the query string.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch, which falls back to the raw
			// text, is not reached in practice.
			return text;
		}
	}

	/**
	 * 更新用户token
	 */
	public static void upToken(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/updateVersionLogin";
		// The body is exactly what the caller put in req. No method in this class adds or checks
		// fields, so each caller must supply everything its endpoint expects.
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 查询系统配置
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void config(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ConfNew/getInitNewConf";
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 获取验证码
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void getCheckCode(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/getPhoneCode";
		// Sending a code and verifying it are two separate requests. This class keeps no state
		// linking them, so the caller passes the identifying fields in both.
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 验证邀请码
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void fillInvitationCode(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/fillInviteCode";
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 校验验证码
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void verifyCheckCode(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/verifyCode";
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 用户登陆
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void login(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/login";
		// Login uses the same POST pattern. This method stores nothing, so anything the reply
		// carries is left to callBack and the handler.
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 用户中心初始化方法
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void ucenter(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/homepageInit";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取已拥有玩具
	 * 
	 * @param params
	 * @param callBack
	 */
	@Deprecated
	public static void ownToy(RequestParams params, RequestCallBack<String> callBack) {
		// Marked @Deprecated, so compiling a caller gives a warning. ownToyList below takes the
		// same arguments but posts to a homepageNew endpoint.
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyList";
		handler.sendPost(url, params, callBack);
	}

	public static void ownToyList(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/ownShare";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取已拥有玩具详情
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void ownToyDetail(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyInfo";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取订单中玩具列表
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void orderToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToylist";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 订单中玩具详情
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void orderToyDetail(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToyInfo";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取心愿单中玩具列表
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void wantToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/wantToyNew/wantToyList";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取心愿单中玩具详情
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void wantToyDetail(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/wantToyNew/wantToyInfo";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 将已下单玩具关联至拥有单
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void order2Own(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/orderToOwnEdit";
		// Only the server call is made here; no local list or cache is touched, and the outcome is
		// whatever the server returns to callBack.
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 艺术签名保存
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void signSave(SignSaveReq req, RequestCallBack<String> callBack) {
		// The query is built by string concatenation; the signature is URL-encoded first. A null
		// getter result becomes the text "null" in the URL.
		String url = "https://api.toyapp.example/web/userNew/signatureSave?userId=" + req.getUserId() + "&&signature="
				+ encodeQuery(req.getSignature());
		sendGet(url, callBack);
	}

	/**
	 * 保存头像
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void portrait(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/headPhotoSave";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 保存昵称
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void nickNameSave(NickNameSaveReq req, RequestCallBack<String> callBack) {
		// Built the same way as signSave: the name is URL-encoded, and a null value is sent as the
		// text "null".
		String url = "https://api.toyapp.example/web/userNew/userNameSave?userId=" + req.getUserId() + "&&userName="
				+ encodeQuery(req.getUserName());
		sendGet(url, callBack);
	}

	/**
	 * 查询个人帖子列表
	 * 
	 * @param req
	 * @param callBack
	 */
	public static void myPostList(HomePagerReq req, RequestCallBack<String> callBack) {
		// The user shown and the viewer go in the query; a null id is sent as the text "null".
		String url = "https://api.toyapp.example/web/homepageNew/myPostList?otherUserId=" + encodeQuery(req.getOtherUserId())
				+ "&myUserId=" + encodeQuery(req.getMyUserId());
		sendGet(url, callBack);
	}

	/**
	 * 查询最近访客
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void visit(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/visitorList";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 查询个人消息
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void message(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/getAllNews";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 查询互动消息
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void messageNew(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/message";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 查询系统消息
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void sysMessage(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/sysMessage";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 意见反馈
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void feedBack(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/feedback";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 账单
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void bill(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/toyBill";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 账单显示开关
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void billSwitch(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/billVisibilitySwitch";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取商家列表
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void shopList(String userId, RequestCallBack<String> callBack) {
		// Unlike the other calls, this one targets a separate host, and userId is joined without
		// encodeQuery. Its text goes into the URL exactly as given, and a null becomes "null".
		String url = "http://legacy.toyapp.example/web/ownToy/shopList?userId=" + userId;
		sendGet(url, callBack);
	}

	/**
	 * 下单编辑准备
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void readyForEditOrderToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToyInfoForEdit";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 拥有单 添加
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void addToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyAdd";
		handler.sendPost(url, params, callBack);
	}

	public static void editToy(RequestParams params, RequestCallBack<String> callBack) {
		// Posts to the edit endpoint rather than the add one used by addToy. Which record changes
		// is decided only by the fields in params.
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyEdit";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 下单 添加
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void addOrderToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToyAdd";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 下单编辑 完成
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void editOrderToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToyEdit";
		handler.sendPost(url, params, callBack);
	}

	public static void ownToyComment(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyComment";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 拥有单编辑准备
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void readyForEditOwnToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyInfoForEdit";
		// Like readyForEditOrderToy and cabinetReadyEdit, this only fetches data for an edit form.
		// Nothing here ties it to a later editToy call, so that order is kept by the caller.
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 拥有单删除
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void deleteOwnToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/ownToyNew/ownToyDelete";
		// Deletion is an ordinary POST like the rest, with no confirmation step or local cleanup
		// in this class.
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 下单删除
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void deleteOrderToy(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToyDelete";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取邀请码和提示信息
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void invitation(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/inviteInfo";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 检测更新
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void checkUpdate(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/androidVersion";
		handler.sendPost(url, params, callBack);
	}

	public static void checkUpdateTest(RequestParams params, RequestCallBack<String> callBack) {
		// Takes the same arguments as checkUpdate but posts to a separate endpoint; nothing else
		// distinguishes the two calls.
		String url = "https://api.toyapp.example/web/userNew/androidVersionTest";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 查询未读消息数量
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void noReadMessage(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/homepageNew/getNoReadNewsCount";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 心愿单 >> 已下单
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void want2Order(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/wantToOrderEdit";
		handler.sendPost(url, params, callBack);
	}

	public static void commentChild(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/commentNew/commentChild";
		handler.sendPost(url, params, callBack);
	}

	public static void cabinetList(RequestParams params, RequestCallBack<String> callBack) {
		// The cabinet methods from here down each post params unchanged to one endpoint under
		// cabinetNew, mirroring the list, add, edit, detail and delete calls for toys.
		String url = "https://api.toyapp.example/web/cabinetNew/cabinetList";
		handler.sendPost(url, params, callBack);
	}

	public static void cabinetReadyEdit(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/cabinetNew/cabinetInfoForEdit";
		handler.sendPost(url, params, callBack);
	}

	public static void cabinetAdd(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/cabinetNew/cabinetAdd";
		handler.sendPost(url, params, callBack);
	}

	public static void cabinetDetail(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/cabinetNew/cabinetDetail";
		handler.sendPost(url, params, callBack);
	}

	public static void cabinetDelete(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/cabinetNew/cabinetDelete";
		handler.sendPost(url, params, callBack);
	}

	public static void cabinetEdit(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/cabinetNew/cabinetEdit";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 下单 >> 摆柜 准备
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void order2CabinetPrepare(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/orderToyNew/orderToCabinetPrepare";
		handler.sendPost(url, params, callBack);
	}

	public static void order2CabinetComment(RequestParams params, RequestCallBack<String> callBack) {
		// Posts to orderToCabinetEdit. Nothing here checks that order2CabinetPrepare ran first, so
		// any prepare-then-edit order is kept by the caller.
		String url = "https://api.toyapp.example/web/orderToyNew/orderToCabinetEdit";
		handler.sendPost(url, params, callBack);
	}

	public static void fix1(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.toyapp.example/web/userNew/fix1";
		handler.sendPost(url, params, callBack);
	}
	
	public static void globalConfig(RequestParams params, RequestCallBack<String> callBack) {
		// Posts to a path under Android, unlike config above, which posts to ConfNew; both just
		// forward params.
		String url = "https://api.toyapp.example/web/Android/globalConfig";
		handler.sendPost(url, params, callBack);
	}
}
