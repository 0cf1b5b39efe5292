/*
 * Keeps app-wide network state and turns HTTP calls into ServerResult objects. The static request
 * helpers first have configConn add a dataType=json header. They then open a GET or POST
 * connection through HttpUtils and hand it to parseServerResult. parseServerResult reads the body
 * or the error stream, parses it as JSON into the result, and disconnects the connection when it
 * exists. The instance is reached through get via DDAppManager. It holds a user-agent captured at
 * construction and a guest-access flag that logout clears.
 */
package it.mahd.taxidriver.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpUtils;
import com.fenritor.network.util.IOUtil;
import com.fenritor.ui.app.kbase.core_app.BaseAppManager;
import com.fenritor.util.Log;
import com.fenritor.util.StreamUtil;

import it.mahd.taxidriver.app.DDAppManager;
import it.mahd.taxidriver.util.ErrorCode;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class WebApiManager extends BaseAppManager {
    private static final String TAG = "WebApiManager";
    public static final int timeout = 30000;

    /**
     * isGuestAccess reports this flag and logout resets it to false.
     */
    private boolean mIsGuestAccess = false;

    private String mUserAgent;

    public WebApiManager(Context context) {
        super(context);
        // A throwaway WebView is created only to read the platform's default user-agent string.
        // The string is cached here for getUserAgent.
        this.mUserAgent = new WebView(mContext).getSettings().getUserAgentString();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

    }

    public static WebApiManager get(Context context) {
        // Returns null when DDAppManager.get yields no app, so callers must check the result
        // before using it.
        DDAppManager app = DDAppManager.get(context);
        return app != null ? app.getWebManager() : null;
    }

    public boolean isGuestAccess() {
        return mIsGuestAccess;
    }

    /**
     * Only clears the guest flag, and it always returns true.
     */
    public boolean logout() {
        mIsGuestAccess = false;
        return true;
    }

    @Override
    protected void onDestroy() {
    }

    public String getUserAgent() {
        return this.mUserAgent;
    }

    /**
     * Reads a connection's response into a ServerResult. On HTTP 200, the body is stored both as
     * contentString and as a JSONObject in content. On any other status, errorCode and message
     * come from the JSON error body; if there is no error stream, errorCode is set to the HTTP
     * status.
     */
    public static ServerResult parseServerResult(HttpURLConnection conn) {
        InputStream stream = null;
        ServerResult mServerResult = null;
        try {
            // Return error nếu http error không phải là 200
            int httpErrorCode = conn.getResponseCode();
            if (httpErrorCode != HttpURLConnection.HTTP_OK) {
                mServerResult = new ServerResult(ErrorCode.ERROR);
                // httpErrorCode keeps the real status. errorCode is set below from the body's
                // 'code' field, which defaults to ErrorCode.ERROR.
                mServerResult.httpErrorCode = httpErrorCode;
                stream = conn.getErrorStream();
                if (stream != null) {
                    String error = StreamUtil.slurp(stream);
                    Log.e(TAG, "Server return error: " + error);
                    String message = null;
                    int code = ErrorCode.ERROR;

                    // An error body that is not JSON throws here. The catch then builds a fresh
                    // result, which no longer carries httpErrorCode.
                    JSONObject json = new JSONObject(error);
                    if (json.has("message")) {
                        message = json.getString("message");
                    }
                    if (json.has("code")) {
                        code = json.getInt("code");
                    }
                    mServerResult.errorCode = code;
                    mServerResult.message = message;
                    return mServerResult;
                } else {
                    Log.e(TAG, "processing to server error, response code: " + conn.getResponseCode());
                    mServerResult.errorCode = conn.getResponseCode();
                    return mServerResult;
                }
            } else {

                String results = StreamUtil.slurp(conn.getInputStream());
                Log.d(TAG, "Request server result: " + results);

                mServerResult = new ServerResult(ErrorCode.OK);
                mServerResult.contentString = results;
                // A 200 body that is not a JSON object, such as an array or plain text, throws
                // here. It is then reported as ErrorCode.ERROR with the exception text as its
                // message.
                mServerResult.content = new JSONObject(results);
                return mServerResult;

            }

        } catch (Exception e) {
            // A null conn also ends up here, because getResponseCode throws before any stream is
            // opened.
            Log.printStackTrace(e);
            mServerResult = new ServerResult(ErrorCode.ERROR);
            mServerResult.message = e.toString();
            return mServerResult;
        } finally {
            // Runs on every path: it closes the error stream if one was opened and disconnects the
            // connection. The connection cannot be read again after parsing.
            IOUtil.closeStreamSilently(stream, null);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static ServerResult parseServerError(String error) {
        String message = null;
        int code = ErrorCode.ERROR;
        ServerResult result = null;
        try {

            JSONObject json = new JSONObject(error);
            if (json.has("message")) {
                message = json.getString("message");
            }
            if (json.has("code")) {
                code = json.getInt("code");
            }

            result = new ServerResult(ErrorCode.ERROR);
            result.errorCode = code;
            result.message = message;
        } catch (Exception e) {
            Log.printStackTrace(e);
            result = null;
        }
        return result;
    }

    public static HttpURLConnection createHttpGetUrlConnection(Context context, String url, HttpParamsList headers, HttpParamsList params) {
        return HttpUtils.createHttpGETUrlConnection(url, configConn(context, headers), params);

    }

    /**
     * When the caller passes a list, that same list is changed and returned; a null list is
     * replaced by a new one. In both cases the header dataType=json is added.
     */
    public static HttpParamsList configConn(Context context, HttpParamsList headers) {
        if (headers == null) {
            headers = new HttpParamsList();
        }

        headers.put("dataType", "json");

        return headers;
    }

    public static HttpURLConnection createHttpPostUrlConnection(Context context, String url, HttpParamsList headers, HttpParamsList params) {
        return HttpUtils.createHttpPOSTUrlConnection(url, configConn(context, headers), params);

    }

    public static HttpURLConnection createHttpPostUrlConnection(Context context, String url, HttpParamsList headers, HttpParamsList params, int timeout) {
        return HttpUtils.createHttpPOSTUrlConnection(url, configConn(context, headers), params, timeout);

    }

    /**
     * Opens the connection and reads the whole response on the calling thread, so it blocks until
     * the server answers or fails. On Android this must not run on the main thread.
     */
    public static ServerResult requestServer(Context context, String url, HttpParamsList headers, HttpParamsList params) {
        HttpURLConnection conn = createHttpGetUrlConnection(context, url, headers, params);
        return WebApiManager.parseServerResult(conn);
    }

    public static ServerResult requestPostServer(Context context, String url, HttpParamsList headers, HttpParamsList params) {
        HttpURLConnection conn = createHttpPostUrlConnection(context, url, headers, params);
        return WebApiManager.parseServerResult(conn);
    }

    /**
     * Same as the four-argument overload, except that timeout is passed through to HttpUtils when
     * the connection is created.
     */
    public static ServerResult requestPostServer(Context context, String url, HttpParamsList headers, HttpParamsList params, int timeout) {
        HttpURLConnection conn = createHttpPostUrlConnection(context, url, headers, params, timeout);
        return WebApiManager.parseServerResult(conn);
    }
}
