/*
 * Reads whole character streams into Strings. Every slurp overload ends in the reader variant,
 * which copies in 8192-char chunks and closes the reader, and with it the stream, even on failure.
 * The resource and asset helpers decode with the platform default charset and return null instead
 * of throwing an IOException.
 */
package com.fenritor.util.copy;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.fenritor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {
    private static final String TAG = "StreamUtil";

    public static String slurp(final InputStream inputStream) throws IOException {
        return slurp(new InputStreamReader(inputStream));
    }

    public static String slurp(final InputStream inputStream, String charsetName) throws IOException {
        return slurp(new InputStreamReader(inputStream, charsetName));
    }

    public static String slurp(final InputStreamReader inputStreamReader) throws IOException {
        final StringBuffer out = new StringBuffer();
        final char[] buffer = new char[8192];
        try {
            // read may fill less than the buffer, so only len chars are appended; -1 marks the
            // end.
            for (int len; (len = inputStreamReader.read(buffer)) != -1;) {
                out.append(buffer, 0, len);
            }
        } finally {
            inputStreamReader.close();
        }
        return out.toString();
    }

    public static String slurpRawResource(Resources res, int resId) {
        try {
            final InputStream inputStream = res.openRawResource(resId);
            return slurp(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "error reading raw resource" + e);
        }
        // Reached only after an IOException; a missing resource id throws
        // Resources.NotFoundException, which is not caught here.
        return null;
    }

    public static String slurpAssets(Context context, String filePath) {
        String result = null;
        try {
            InputStream inputStream = context.getResources().getAssets().open(filePath, AssetManager.ACCESS_BUFFER);
            result = slurp(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "error reading assets file" + e);
        }
        return result;
    }

}
