// Stand-in for xUtils 2's HttpRequest: only the HTTP method names that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods the app sends with; HttpUtils uses the name as the HTTP verb.
 */
public final class HttpRequest {
	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
