// Small stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only what the app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * The constant's name is sent as the request method.
	 */
	public enum HttpMethod {
		GET
	}
}
