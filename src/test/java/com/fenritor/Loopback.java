package com.fenritor;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A caller's file host on loopback for the library's image and download jobs (the stand-in dispatch
 * server serves JSON only), and a wait on the main looper.
 */
final class Loopback {
	/**
	 * Started on the first call to url and then kept for the whole run, shared by every test.
	 */
	static HttpServer server;

	static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

	/** A path put in FILES answers its bytes (with no type if it starts "/bare"), "/text" a line of text, anything else 404. */
	static String url(String path) throws Exception {
		// Port 0 lets the system pick a free port, read back below for the URL.
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", ex -> {
				String p = ex.getRequestURI().getPath();
				byte[] out = FILES.containsKey(p) ? FILES.get(p) : p.equals("/text") ? "no image here".getBytes() : new byte[0];
				if (!p.startsWith("/bare")) ex.getResponseHeaders().set("Content-Type", FILES.containsKey(p) ? "application/octet-stream" : "text/plain");
				// The status rests on the body length, so an empty entry in FILES also answers
				// 404.
				ex.sendResponseHeaders(out.length > 0 ? 200 : 404, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Polls for up to 10 seconds, running the main looper between checks so callbacks posted to it
	 * can finish the work being waited for.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}
}
