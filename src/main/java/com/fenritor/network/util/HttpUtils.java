/*
 * Builds and runs HTTP(S) requests on HttpURLConnection. getHttpConnection opens a connection with
 * identity encoding, caching on and a timeout; the create methods add query pairs and caller
 * headers and, for POST, write the whole body; the execute methods read the response through
 * IOUtil. Failures inside these steps are logged and become a null connection or stream rather
 * than an exception, so every caller must check for null. A null url makes getHttpConnection and
 * the execute methods throw IllegalArgumentException, while the create methods catch it and return
 * null. The timeout overloads differ only in using one timeout for both connect and read instead
 * of the 3000 ms defaults.
 */
package com.fenritor.network.util;

import android.os.Build;
import android.text.TextUtils;

import com.fenritor.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

	/**
	 * Milliseconds, passed to setConnectTimeout by the one-argument getHttpConnection; the read
	 * timeout below is applied the same way.
	 */
	public static final int TIMEOUT_CONNECTION = 3000;
	public static final int TIMEOUT_READ = 3000;


	/**
	 * Opens the connection but does not connect it. Any failure after the null check, such as a
	 * malformed url, is logged and yields null.
	 */
	public static HttpURLConnection getHttpConnection(String url) {
		if (url == null) {
			throw new IllegalArgumentException("'url' must not be null.");
		}

		HttpURLConnection conn = null;
		try {
			// Runs before the connection is opened, so the keep-alive setting is already in place
			// for it.
			disableConnectionReuseIfNecessary();

			URL tmp = new URL(url);

			if (url.startsWith("https://")) {
				conn = (HttpsURLConnection) tmp.openConnection();
			} else {
				conn = (HttpURLConnection) tmp.openConnection();
			}

			// 禁用自动GZIP压缩。如果启用GZIP压缩，getContentLength()将返回-1。
			conn.setRequestProperty("Accept-Encoding", "identity");
			// 连接超时
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			// 读数据超时
			conn.setReadTimeout(TIMEOUT_READ);
			// 设置是否使用缓存，默认是true
			conn.setUseCaches(true);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return conn;
	}
	
	/**
	 * Same as getHttpConnection(String), but uses timeout, in milliseconds, for both connect and
	 * read; 0 means wait without limit, as HttpURLConnection defines it.
	 */
	public static HttpURLConnection getHttpConnection(String url, int timeout) {
		if (url == null) {
			throw new IllegalArgumentException("'url' must not be null.");
		}

		HttpURLConnection conn = null;
		try {
			disableConnectionReuseIfNecessary();

			URL tmp = new URL(url);

			if (url.startsWith("https://")) {
				conn = (HttpsURLConnection) tmp.openConnection();
			} else {
				conn = (HttpURLConnection) tmp.openConnection();
			}

			// 禁用自动GZIP压缩。如果启用GZIP压缩，getContentLength()将返回-1。
			conn.setRequestProperty("Accept-Encoding", "identity");
			// 连接超时
			conn.setConnectTimeout(timeout);
			// 读数据超时
			conn.setReadTimeout(timeout);
			// 设置是否使用缓存，默认是true
			conn.setUseCaches(true);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return conn;
	}

	/**
	 * Connects and returns the response stream. It returns null when the connection could not be
	 * built or when getInputStream throws, for example on a 4xx or 5xx status. Nothing here closes
	 * the stream or disconnects.
	 */
	public static InputStream executeHttpGETMethodStream(String url,
			HttpParamsList headerList, HttpParamsList postList) {
		if (url == null) {
			throw new IllegalArgumentException("'url' must not be null.");
		}

		InputStream in = null;
		try {
			// A null connection makes the next line throw NullPointerException, which the catch
			// turns into a null result.
			HttpURLConnection conn = createHttpGETUrlConnection(url, headerList,
					postList);

			in = conn.getInputStream();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return in;
	}

	/**
	 * Query values are URL-encoded as UTF-8. A URL whose "?" is at index 0 or is missing gets a new
	 * "?"; otherwise pairs join with "&", e.g. "x?a=1" plus b=2 gives "x?a=1&b=2". An empty list
	 * leaves the URL unchanged.
	 */
	public static HttpURLConnection createHttpGETUrlConnection(String url,
			HttpParamsList headerList, HttpParamsList postList) {
		HttpURLConnection conn = null;
		try {
			if (postList != null) {
				String urlParameters = "";
				String tmp;
				int count = 0;
				boolean hasStartParamCharacter = false;
				if (url.indexOf("?") > 0) {
					hasStartParamCharacter = true;
				}
				for (HttpParam httpParam : postList) {
					// Keys are appended as given, while values go through URLEncoder, so the value
					// "a b" becomes "a+b".
					tmp = httpParam.getKey() + "=" + URLEncoder.encode(String.valueOf(httpParam.getValue()), "UTF-8");
					if (count == 0) {
						if (hasStartParamCharacter) {
							urlParameters = "&" + tmp;
						} else {
							urlParameters = "?" + tmp;
						}
					} else {
						urlParameters += "&" + tmp;
					}
					count++;
				}
				url += urlParameters;
			}

			Log.w("HttpUtils", "executeHttpGETMethodStream->url=" + url);
			// A null url throws IllegalArgumentException here, or indexOf above throws first when
			// postList is set; the catch turns either into a null result.
			conn = getHttpConnection(url);
			if (headerList != null) {
				for (HttpParam httpParam : headerList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}
			// Set after the caller headers, so it replaces any Connection value they gave and asks
			// the server to close the socket after this response.
			conn.setRequestProperty("Connection", "close");
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}
	
	/**
	 * Same steps as the three-argument version, with timeout in milliseconds passed on to
	 * getHttpConnection.
	 */
	public static HttpURLConnection createHttpGETUrlConnection(String url,
			HttpParamsList headerList, HttpParamsList postList, int timeout) {
		HttpURLConnection conn = null;
		try {
			if (postList != null) {
				String urlParameters = "";
				String tmp;
				int count = 0;
				boolean hasStartParamCharacter = false;
				if (url.indexOf("?") > 0) {
					hasStartParamCharacter = true;
				}
				for (HttpParam httpParam : postList) {
					tmp = httpParam.getKey() + "=" + URLEncoder.encode(String.valueOf(httpParam.getValue()), "UTF-8");
					if (count == 0) {
						if (hasStartParamCharacter) {
							urlParameters = "&" + tmp;
						} else {
							urlParameters = "?" + tmp;
						}
					} else {
						urlParameters += "&" + tmp;
					}
					count++;
				}
				url += urlParameters;
			}

			Log.w("HttpUtils", "executeHttpGETMethodStream->url=" + url);
			conn = getHttpConnection(url, timeout);
			if (headerList != null) {
				for (HttpParam httpParam : headerList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}
			conn.setRequestProperty("Connection", "close");
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}

	/***
	 * 取得HttpURLConnection 不论是http还是https,都会返回，若有问题则返回-1
	 * 
	 * @throws java.io.IOException
	 */
	public static int getResponseCode(URLConnection urlConnection)
			throws IOException {
		// getResponseCode connects if needed and sends the request, and its IOException reaches
		// the caller. Any connection that is not an HttpURLConnection gets -1.
		if (HttpURLConnection.class.isInstance(urlConnection)) {
			return ((HttpURLConnection) urlConnection).getResponseCode();
		} else {
			if (HttpsURLConnection.class.isInstance(urlConnection)) {
				return ((HttpsURLConnection) urlConnection).getResponseCode();
			}
		}
		return -1;
	}

	/**
	 * Reads the whole response with IOUtil.readStringWithLine; the stream passed in is null when
	 * the request failed.
	 */
	public static String executeHttpGETMethod(String url,
			HttpParamsList headerList, HttpParamsList postList) {
		if (url == null) {
			throw new IllegalArgumentException("'url' must not be null.");
		}

		InputStream in = executeHttpGETMethodStream(url, headerList, postList);
		return IOUtil.readStringWithLine(in, true);
	}

	/**
	 * The POST body is already written inside createHttpPOSTUrlConnection, so getInputStream here
	 * only reads the response; the result is null on any failure.
	 */
	public static InputStream executeHttpPOSTMethodStream(String url,
			HttpParamsList headerList, HttpParamsList postList) {
		if (url == null) {
			throw new IllegalArgumentException("'url' must not be null.");
		}

		InputStream is = null;
		try {
			HttpURLConnection conn = createHttpPOSTUrlConnection(url, headerList,
					postList);

			is = conn.getInputStream();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return is;
	}

	public static String executeHttpPOSTMethod(String url,
			HttpParamsList headerList, HttpParamsList postList) {
		// Unlike the GET variant, this also rejects an empty url, using the same message.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("'url' must not be null.");
		}
		InputStream is = executeHttpPOSTMethodStream(url, headerList,
				postList);

		return IOUtil.readStringWithLine(is, true);
	}

	/**
	 * Sends a form-style POST built from postList by toPostContent. When postList is non-null the
	 * body is written before returning, so the returned connection is already connected and only
	 * its response is left to read.
	 */
	public static HttpURLConnection createHttpPOSTUrlConnection(String url,
			HttpParamsList headerList, HttpParamsList postList) {
		HttpURLConnection conn = null;
		try {
			conn = getHttpConnection(url);

			// Method, headers and setDoOutput must all come before getOutputStream, which
			// connects; setting them afterwards throws IllegalStateException.
			conn.setRequestMethod("POST");
			conn.setRequestProperty("charset", "utf-8");

			if (headerList != null) {
				for (HttpParam httpParam : headerList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}

			// Needed before getOutputStream is allowed. It is set even when postList is null; then
			// no body is written and the connection is left unconnected.
			conn.setDoOutput(true);

			if (postList != null) {
				// create post body
				String urlParameters = postList.toPostContent();

				Log.w("HttpUtils", "executePost url=" + url);
				Log.w("HttpUtils", "executePost params=" + urlParameters);

				// The length counts UTF-8 bytes, not characters: "k=é" is 3 characters but 4
				// bytes.
				byte[] bytes = urlParameters.getBytes("UTF-8");
				int len = bytes.length;
				Log.w("HttpUtils", "executePost Content-Length=" + len);

				// API levels 11 to 13 take the fixed-length streaming path with a form
				// Content-Type. Other levels set Content-Length by hand and add no Content-Type,
				// leaving that to headerList.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
					// Fixes the body size in advance so the body is streamed rather than buffered;
					// writing more or fewer than len bytes makes the stream throw.
					conn.setFixedLengthStreamingMode(len);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(urlParameters);
					out.close();
				} else {
					conn.setRequestProperty("Content-Length", "" + len);
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(bytes);
					wr.flush();
					wr.close();
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}
	
	/**
	 * Same as the three-argument form-body version, with timeout in milliseconds for connect and
	 * read.
	 */
	public static HttpURLConnection createHttpPOSTUrlConnection(String url,
			HttpParamsList headerList, HttpParamsList postList, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = getHttpConnection(url, timeout);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("charset", "utf-8");

			if (headerList != null) {
				for (HttpParam httpParam : headerList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}

			conn.setDoOutput(true);

			if (postList != null) {
				// create post body
				String urlParameters = postList.toPostContent();

				Log.w("HttpUtils", "executePost url=" + url);
				Log.w("HttpUtils", "executePost params=" + urlParameters);

				byte[] bytes = urlParameters.getBytes("UTF-8");
				int len = bytes.length;
				Log.w("HttpUtils", "executePost Content-Length=" + len);

				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
					conn.setFixedLengthStreamingMode(len);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(urlParameters);
					out.close();
				} else {
					conn.setRequestProperty("Content-Length", "" + len);
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(bytes);
					wr.flush();
					wr.close();
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}

	/**
	 * Posts raw bytes with params appended to the URL, so "x" plus a=1 and b=2 gives "x?a=1&b=2".
	 */
	public static HttpURLConnection createHttpPOSTUrlConnection(String url,
			HttpParamsList headList, HttpParamsList params,
			byte[] body){
		HttpURLConnection conn = null;
		try {
			if (params != null) {
				String urlParameters = "";
				String tmp;
				int count = 0;
				boolean hasStartParamCharacter = false;
				if (url.indexOf("?") > 0) {
					hasStartParamCharacter = true;
				}
				for (HttpParam httpParam : params) {
					// Neither key nor value is URL-encoded here, unlike the GET builder, so the
					// caller must encode any "&" or space.
					tmp = httpParam.getKey() + "=" + httpParam.getValue();
					if (count == 0) {
						if (hasStartParamCharacter) {
							urlParameters = "&" + tmp;
						} else {
							urlParameters = "?" + tmp;
						}
					} else {
						urlParameters += "&" + tmp;
					}
					count++;
				}
				url += urlParameters;
			}
			conn = getHttpConnection(url);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("charset", "utf-8");

			if (headList != null) {
				for (HttpParam httpParam : headList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}

			conn.setDoOutput(true);

			// create post body
			Log.w("HttpUtils", "executePost url=" + url);
			// A null body throws NullPointerException on the next line, which is caught and gives
			// a null result.
			byte[] bytes = body;
			int len = bytes.length;
			Log.w("HttpUtils", "executePost Content-Length=" + len);

			// setRequestProperty replaces an earlier value for the same key, so the multipart type
			// set next is the one sent. It also overrides any Content-Type from headList, and the
			// body bytes must already be framed with that boundary.
			conn.setRequestProperty("Content-Type",
					"application/json");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=----WebKitFormBoundaryNx8fltdEXytGmTXy");
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
				// On API 11 to 13 the body's bytes are written as they are, as below.
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(bytes);
				out.close();
			} else {
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				wr.write(bytes);
				wr.flush();
				wr.close();
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}
	/**
	 * Posts a string body as JSON; with a null body, no Content-Type is set here and nothing is
	 * written.
	 */
	public static HttpURLConnection createHttpPOSTUrlConnection(String url,
			HttpParamsList headList, String body){
		HttpURLConnection conn = null;
		try {
			conn = getHttpConnection(url);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("charset", "utf-8");

			if (headList != null) {
				for (HttpParam httpParam : headList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}

			conn.setDoOutput(true);
			if (body != null) {
				// create post body
				String urlParameters = body.toString();

				Log.w("HttpUtils", "executePost url=" + url);
				Log.w("HttpUtils", "executePost params=" + urlParameters);

				byte[] bytes = urlParameters.getBytes("UTF-8");
				int len = bytes.length;
				Log.w("HttpUtils", "executePost Content-Length=" + len);

				// Set after headList, so it overrides any Content-Type given there.
				conn.setRequestProperty("Content-Type",
						"application/json");
				// On API 11 to 13 the text goes through a PrintWriter; on other levels the UTF-8
				// bytes counted above are written.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(urlParameters);
					out.close();
				} else {
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(bytes);
					wr.flush();
					wr.close();
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}
	
	/**
	 * JSON POST that also appends postList to the URL as raw, unencoded pairs, in the same way as
	 * the byte-body version.
	 */
	public static HttpURLConnection createHttpPOSTUrlConnection(String url,
			HttpParamsList headerList, String postBody, HttpParamsList postList) {
		HttpURLConnection conn = null;
		try {
			if (postList != null) {
				String urlParameters = "";
				String tmp;
				int count = 0;
				boolean hasStartParamCharacter = false;
				if (url.indexOf("?") > 0) {
					hasStartParamCharacter = true;
				}
				for (HttpParam httpParam : postList) {
					tmp = httpParam.getKey() + "=" + httpParam.getValue();
					if (count == 0) {
						if (hasStartParamCharacter) {
							urlParameters = "&" + tmp;
						} else {
							urlParameters = "?" + tmp;
						}
					} else {
						urlParameters += "&" + tmp;
					}
					count++;
				}
				url += urlParameters;
			}
			conn = getHttpConnection(url);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("charset", "utf-8");

			if (headerList != null) {
				for (HttpParam httpParam : headerList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}

			conn.setDoOutput(true);
			if (postBody != null) {
				// create post body
				String urlParameters = postBody.toString();

				Log.w("HttpUtils", "executePost url=" + url);
				Log.w("HttpUtils", "executePost params=" + urlParameters);

				byte[] bytes = urlParameters.getBytes("UTF-8");
				int len = bytes.length;
				Log.w("HttpUtils", "executePost Content-Length=" + len);

				conn.setRequestProperty("Content-Type",
						"application/json");
				// Connection: close is set only when a body is present.
				conn.setRequestProperty("Connection", "close");
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(urlParameters);
					out.close();
				} else {
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(bytes);
					wr.flush();
					wr.close();
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}
	
	/**
	 * Same as the previous method, with timeout in milliseconds for connect and read.
	 */
	public static HttpURLConnection createHttpPOSTUrlConnection(String url,
			HttpParamsList headerList, String postBody, HttpParamsList postList, int timeout) {
		HttpURLConnection conn = null;
		try {
			if (postList != null) {
				String urlParameters = "";
				String tmp;
				int count = 0;
				boolean hasStartParamCharacter = false;
				if (url.indexOf("?") > 0) {
					hasStartParamCharacter = true;
				}
				for (HttpParam httpParam : postList) {
					tmp = httpParam.getKey() + "=" + httpParam.getValue();
					if (count == 0) {
						if (hasStartParamCharacter) {
							urlParameters = "&" + tmp;
						} else {
							urlParameters = "?" + tmp;
						}
					} else {
						urlParameters += "&" + tmp;
					}
					count++;
				}
				url += urlParameters;
			}
			conn = getHttpConnection(url, timeout);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("charset", "utf-8");

			if (headerList != null) {
				for (HttpParam httpParam : headerList) {
					conn.setRequestProperty(httpParam.getKey(),
							httpParam.getValue());
				}
			}

			conn.setDoOutput(true);
			if (postBody != null) {
				// create post body
				String urlParameters = postBody.toString();

				Log.w("HttpUtils", "executePost url=" + url);
				Log.w("HttpUtils", "executePost params=" + urlParameters);

				byte[] bytes = urlParameters.getBytes("UTF-8");
				int len = bytes.length;
				Log.w("HttpUtils", "executePost Content-Length=" + len);

				conn.setRequestProperty("Content-Type",
						"application/json");
				conn.setRequestProperty("Connection", "close");
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
						|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
					PrintWriter out = new PrintWriter(conn.getOutputStream());
					out.print(urlParameters);
					out.close();
				} else {
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(bytes);
					wr.flush();
					wr.close();
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			conn = null;
		}
		return conn;
	}

	public static String getLastName(String url) {
		if (url == null){
			return null;
		}
		int index = url.lastIndexOf("/");
		if (index >= 0) {
			return url.substring(index + 1, url.length());
		}
		return url;
	}

	/**
	 * 在API 8及以下的设备上关闭http.keepAlive，不复用连接。
	 */
	public static void disableConnectionReuseIfNecessary() {
		// System.setProperty affects every later connection in the process, not only the next one;
		// getHttpConnection calls this before each open.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/***
	 * 断开http或https连接
	 */
	public static void closeConnection(URLConnection conn) {
		// A null conn, or one that is not an HTTP connection, is ignored.
		if (conn != null && conn instanceof HttpURLConnection) {
			((HttpURLConnection) conn).disconnect();
		} else {
			if (conn != null && conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).disconnect();
			}
		}
	}

	/**
	 * Splits the query into a map without URL-decoding; a null url throws NullPointerException.
	 */
	public static Map<String, String> getParamsFromUrl(String url) {
		// With no "?", indexOf gives -1 and substring(0) keeps the whole string, so a bare
		// "a=1&b=2" is parsed as a query too.
		int params_start_pos = url.indexOf("?");
		String params_string = url.substring(params_start_pos + 1);
		if (params_string != null) {
			String[] params_set = params_string.split("&");
			if (params_set != null) {
				Map<String, String> params_map = new HashMap<String, String>();
				String[] param_entry_values;
				for (String param_entry : params_set) {
					// For "k=x=y", split gives three parts and only "x" is kept. A pair like
					// "flag" or "b=" splits into one part and is dropped. A repeated key keeps its
					// last value.
					param_entry_values = param_entry.split("=");
					if (param_entry_values != null && param_entry_values.length > 1) {
						params_map.put(param_entry_values[0],
								param_entry_values[1]);
					}
				}

				return params_map;

			}
		}
		return null;
	}

}
