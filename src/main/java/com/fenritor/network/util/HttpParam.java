package com.fenritor.network.util;

/**
 * One key/value pair of a request: a query or post parameter, or a header.
 */
public class HttpParam {
	private final String mKey;
	private final String mValue;

	/**
	 * Key and value are stored as given; null is not rejected.
	 */
	public HttpParam(String key, String value) {
		mKey = key;
		mValue = value;
	}

	public String getKey() {
		return mKey;
	}

	public String getValue() {
		return mValue;
	}
}
