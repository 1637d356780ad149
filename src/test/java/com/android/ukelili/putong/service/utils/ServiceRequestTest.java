/*
 * Checks two steps of the app's request path against a local test server: DomainUtils.getParams
 * turns a request object into form pairs, and UcenterService.config posts those pairs and calls
 * back. BaseRequest keeps the session parameters in static state set by buildBaseParams, so each
 * test sets them before building a request. The @After method clears them again so that no later
 * test starts with a token.
 */
package com.android.ukelili.putong.service.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.android.ukelili.Backend;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.request.db.SearchDbReq;
import com.android.ukelili.putongdomain.request.ucenter.OwnToyDetailReq;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRequestTest {

	/**
	 * Needed because the session parameters are static and would otherwise carry over into
	 * whatever test runs next.
	 */
	@After
	public void clearSession() {
		BaseRequest.clearBaseParams();
	}

	@Test
	public void paramsHoldTheRequestsOwnNonNullFieldsThenTheSession() {
		BaseRequest.buildBaseParams("tok", "u1", "2.0");
		SearchDbReq req = new SearchDbReq();
		req.setSearchStr("gundam");
		req.setPage("2");
		List<String> sent = new ArrayList<>();
		for (NameValuePair pair : DomainUtils.getParams(req).getBody()) {
			sent.add(pair.getName() + "=" + pair.getValue());
		}
		// The expected order puts the request's own set fields first (page, then searchStr) and
		// the session's version, token and user id after them. Fields of SearchDbReq that were
		// never set add no pair.
		assertEquals(List.of("page=2", "searchStr=gundam", "putongVersion=2.0", "token=tok", "userId=u1"), sent);
	}

	@Test
	public void configReachesTheServerAndAnswersOnTheMainThread() {
		PutongServer server = Backend.start();
		List<String> seen = new ArrayList<>();
		// The handler records the ownToyId and token that arrived, so the assertion proves that
		// both the request field and the session token reached the HTTP request.
		server.on("ConfNew/getInitNewConf", r -> {
			seen.add(r.p("ownToyId") + "/" + r.p("token"));
			return "pong";
		});
		BaseRequest.buildBaseParams("tok", "u1", "2.0");
		OwnToyDetailReq req = new OwnToyDetailReq();
		req.setOwnToyId("7");
		// One-element arrays let the anonymous callback store results that the test thread reads
		// after await returns.
		final String[] body = new String[1];
		final Thread[] thread = new Thread[1];
		UcenterService.config(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				body[0] = info.result;
				thread[0] = Thread.currentThread();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// A failure also fills body, so await ends rather than waiting for a success that
				// never comes, and the assertions below then fail with the message.
				body[0] = "failed: " + msg;
			}
		});
		Backend.await(() -> body[0] != null);
		assertEquals(List.of("7/tok"), seen);
		// The callback must run on the main looper's thread, not on the thread that did the
		// network call.
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
		// The handler's bare "pong" is expected to come back as the data field of the reply that
		// JsonUtils.getBase parses.
		assertNotNull(JsonUtils.getBase(body[0]));
		assertEquals("pong", JsonUtils.getBase(body[0]).getData());
	}
}
