package com.fenritor;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A caller's HTTP endpoint on loopback for the library's HTTP jobs, and a wait on the main looper. */
final class Loopback {
	static HttpServer server;

	static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

	/** "/echo" answers "METHOD query body header-X", a path put in FILES its bytes, anything else 404. */
	static String url(String path) throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", ex -> {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1; ) body.write(b);
				String p = ex.getRequestURI().getPath();
				byte[] out;
				int code = 200;
				if (p.equals("/echo")) {
					out = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body + " "
							+ ex.getRequestHeaders().getFirst("X")).getBytes("UTF-8");
					ex.getResponseHeaders().set("Content-Type", "text/plain");
				} else if (FILES.containsKey(p)) {
					out = FILES.get(p);
					ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				} else {
					out = "missing".getBytes();
					code = 404;
				}
				ex.sendResponseHeaders(code, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}
}
