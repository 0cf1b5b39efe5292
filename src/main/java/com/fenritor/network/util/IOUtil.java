/*
 * Static stream helpers: one reads a stream as UTF-8 text line by line, one copies raw bytes and
 * decodes them in one go, and the rest close streams and sockets while ignoring close failures.
 * Both readers return null on null input or on any read failure, and they close the given stream
 * afterwards only when releaseResource is true.
 */
package com.fenritor.network.util;

import com.fenritor.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;

public class IOUtil {
	/**
	 * Line terminators are removed before the lines are joined, so "a\nb" comes back as "ab"; a
	 * failure is logged and yields null.
	 */
	public static String readStringWithOutLine(InputStream is, boolean releaseResource) {
		if (is == null) {
			return null;
		}

    	BufferedInputStream bis = null;
    	BufferedReader br = null;
    	InputStreamReader isr = null;
    	try {
    		isr = new InputStreamReader(is, "UTF-8");
    		br = new BufferedReader(isr);
    		StringBuilder sb = new StringBuilder();
    		String line = null;
    		while ((line = br.readLine()) != null) {
    			sb.append(line);
    		}
    		return sb.toString();
    	} catch (Exception e) {
    		Log.e("IOUtil", "ReadString exception: " + e.getMessage());
    	} finally {
    		// Each helper swallows exceptions from close(), so cleanup here can never replace the
    		// string already being returned.
    		if (releaseResource) {
    			closeStreamSilently(is, null);
    			closeStreamSilently(bis, null);
    			closeStreamSilently(isr);
    			closeStreamSilently(br);
    		}
    	}
    	return null;
    }

	/**
	 * Keeps line breaks by copying raw bytes, then decodes them all at once with the platform
	 * charset, so a character split across two 8192-byte chunks stays whole.
	 */
	public static String readStringWithLine(InputStream is, boolean releaseResource) {
        if (null != is) {
            try {
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] data = new byte[8192];
                int read = 0;
                while ( (read = is.read(data)) != -1 ) {
                	bos.write(data, 0, read);
                }
                return new String(bos.toByteArray());
            } catch (Exception e) {
            	Log.e("IOUtil", "ReadString exception: " + e.getMessage());
            } finally {
            	if (releaseResource) {
            		closeStreamSilently(is, null);
            	}
            }
        }
        return null;
    }

	/**
	 * These closes accept null and drop any exception from close(), so callers can use them in
	 * finally blocks.
	 */
	public static void closeStreamSilently(Reader is) {
    	if (is != null) {
			try {
				is.close();
			} catch (Exception e) {}
		}
    }

	public static void closeStreamSilently(InputStream is, OutputStream os) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {}
		}
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {}
		}
	}

	public static void closeSocketSilently(Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {}
		}
	}
}
