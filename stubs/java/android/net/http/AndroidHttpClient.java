/*
 * Stand-in: android.net.http.AndroidHttpClient is gone from the Android SDK. This file keeps only
 * what HttpClientConnection uses: the type, as an HttpClient, and close().
 */
package android.net.http;

import org.apache.http.client.HttpClient;

@SuppressWarnings("deprecation")
public abstract class AndroidHttpClient implements HttpClient {

    /** Releases the client's connections; it can't be used afterwards. */
    public void close() {
        getConnectionManager().shutdown();
    }
}
