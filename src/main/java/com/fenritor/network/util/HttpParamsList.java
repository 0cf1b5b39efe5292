/*
 * Ordered, chainable list of key-value pairs that callers build with put or putQuick and then join
 * into a "k=v&k=v" string with toPostContent. Being a plain ArrayList, it keeps insertion order
 * and keeps duplicate keys.
 */
package com.fenritor.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpParamsList extends ArrayList<HttpParam> {
	private static final long serialVersionUID = 1L;
	private String encodeCharset = null;

	public HttpParamsList setEncode(String encode) {
		encodeCharset = encode;
		return this;
	}

	public HttpParamsList put(String key, String value) {
		this.add(new HttpParam(key, value));
		return this;
	}

	public HttpParamsList put(String key, int value) {
		this.add(new HttpParam(key, "" + value));
		return this;
	}

	public static HttpParamsList putQuick(String key, String value) {
		return new HttpParamsList().put(key, value);
	}

	public static HttpParamsList putQuick(String key, int value) {
		return new HttpParamsList().put(key, value);
	}

	public String toPostContent() {
		String urlParameters = "";
		String tmp;
		int count = 0;
		for (HttpParam httpParam : this) {
			tmp = httpParam.getKey() + "=" + httpParam.getValue();
			if (count > 0) {
				urlParameters += "&" + tmp;
			} else {
				urlParameters = tmp;
			}
			count++;
		}
		// Any non-null setEncode value switches encoding on. Encoding always uses UTF-8 and covers
		// the separators too, so "a=1&b=2" becomes "a%3D1%26b%3D2".
		if (encodeCharset != null) {
			try {
				urlParameters = URLEncoder.encode(urlParameters, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return urlParameters;
	}

	public String toUrlEncodedString() {
		String s = "";
		try {
			// Encodes the list's toString form, not the joined pairs.
			s = URLEncoder.encode(this.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			s = this.toString();
		}
		return s;
	}
}
