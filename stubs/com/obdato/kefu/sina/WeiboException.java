/*
 * Stand-in for the Sina Weibo OAuth client's error: the service answered with an HTTP error.
 */
package com.obdato.kefu.sina;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
