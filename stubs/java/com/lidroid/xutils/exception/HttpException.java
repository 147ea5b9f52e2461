// Small stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only what the app calls.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
