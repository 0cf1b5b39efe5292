/*
 * Runs HTTP requests off the main thread as Android AsyncTasks and hands the reply text to a
 * listener on the main thread. The outer task opens a GET or POST connection through HttpUtils,
 * reads the body only on status 200, and passes null for any other status or failure. uploadFile
 * posts a raw byte array with a token header to the upload-logs address from Url. SendImage writes
 * a multipart/form-data request by hand: query parameters are joined onto the URL, the file is
 * streamed in one part, and the joined response lines are returned.
 */
package it.mahd.taxidriver.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenritor.network.util.HttpParam;
import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpUtils;
import com.fenritor.util.StreamUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The type field chooses the connection kind. A value other than POST or GET leaves conn null, so
 * getResponseCode throws and the catch returns null.
 */
public class RequestServer extends AsyncTask<String, String, String> {

    /**
     * Values for the type argument; they pick the switch branch in doInBackground.
     */
    public static final int POST = 0;
    public static final int GET = 1;
    HttpURLConnection conn;
    /**
     * Passed unchanged to HttpUtils for POST and GET; the constructors without a timeout argument
     * set 10000.
     */
    private int timeout = 10000;
    private HttpParamsList params;
    private int type;
    private HttpParamsList headers;
    private String body;
    private ResultServerInterface resultServerInterface;

    /**
     * This constructor sets no listener, so setOnResultListener must be called before the task
     * finishes, because onPostExecute calls the listener.
     */
    public RequestServer(int type, HttpParamsList headers, String body, HttpParamsList params) {
        this.type = type;
        this.headers = headers;
        this.body = body;
        this.params = params;
        this.timeout = 10000;
    }

    public RequestServer(int type, HttpParamsList headers, String body, HttpParamsList params, int timeout, ResultServerInterface resultServerInterface) {
        this.type = type;
        this.headers = headers;
        this.body = body;
        this.params = params;
        this.resultServerInterface = resultServerInterface;
        this.timeout = timeout;
    }

    public RequestServer(int type, HttpParamsList headers, String body, HttpParamsList params, ResultServerInterface resultServerInterface) {
        this.type = type;
        this.headers = headers;
        this.body = body;
        this.params = params;
        this.resultServerInterface = resultServerInterface;
        this.timeout = 10000;
    }

    @Override
    protected String doInBackground(String... urlArray) {
        String url = null;
        try {
            String result = null;
            try {
                URL serverUrl = new URL(urlArray[0]);
                url = serverUrl.toString();

                switch (type) {
                    case RequestServer.POST:
                        conn = HttpUtils.createHttpPOSTUrlConnection(url, headers, body, params, timeout);
                        break;
                    case RequestServer.GET:
                        conn = HttpUtils.createHttpGETUrlConnection(url, headers, params, timeout);
                        break;
                }
                // Any status other than 200 leaves result null, and the body of that response is
                // never read.
                int httpErrorCode = conn.getResponseCode();
                if (httpErrorCode == 200) {
                    InputStream in = conn.getInputStream();
                    result = StreamUtil.slurp(in);
                    Log.w("RequestServer", "loi len respore1 " + httpErrorCode + "sfsfs" + result);
                }

            } catch (Exception e) {

                e.printStackTrace();
                // Every failure, including connect or read timeouts, returns result, which is
                // still null unless the body was already read.
                return result;


            }
            return result;

        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        resultServerInterface.OnResultListener(result);
    }

    public void setOnResultListener(ResultServerInterface resultServerInterface) {
        this.resultServerInterface = resultServerInterface;
    }

    public interface ResultServerInterface {
        void OnResultListener(String response);
    }


    /**
     * Posts a byte array as the request body to Url.getUploadLogs(mContext); any URL passed to
     * execute is ignored. Inside this class, ResultServerInterface means the nested interface
     * below, not the outer one, so callers must implement this nested type.
     */
    public static class uploadFile extends AsyncTask<String, String, String> {

        byte[] body;
        Context mContext;
        HttpURLConnection conn;
        String token;
        private HttpParamsList params;
        ResultServerInterface resultServerInterface;

        public uploadFile(Context context, String token, byte[] body, HttpParamsList params, ResultServerInterface resultServerInterface) {
            this.mContext = context;
            this.token = token;
            this.resultServerInterface = resultServerInterface;
            this.body = body;
            this.params = params;

        }

        @Override
        protected String doInBackground(String... urlArray) {
            try {
                String result = null;
                try {
                    HttpParamsList headers = new HttpParamsList();
                    // A new header list is built on each run with the token under the header name
                    // "token".
                    headers.put("token", token);

                    // This HttpUtils overload takes the bytes as the body and is given no timeout.
                    conn = HttpUtils.createHttpPOSTUrlConnection(Url.getUploadLogs(mContext), headers, params, body);
                    int httpErrorCode = conn.getResponseCode();
                    if (httpErrorCode == 200) {
                        InputStream in = conn.getInputStream();
                        result = StreamUtil.slurp(in);
                        Log.w("RequestServer", "loi len respore1 " + httpErrorCode + "sfsfs" + result);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    return result;


                }
                return result;

            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            resultServerInterface.OnResultListener(result);

        }


        public interface ResultServerInterface {
            public void OnResultListener(String response);

        }
    }


    /**
     * Uploads one file from realPath as multipart form data to the URL given at construction, with
     * token as a request header. Any exception in POST_Data becomes a null response, and the
     * listener is called only when it is not null.
     */
    public static class SendImage extends AsyncTask<Void, Void, Void> {

        byte[] body;
        Context mContext;
        String response = null;
        String token;
        ResultServerInterface resultServerInterface;
        String UPLOAD_SERVER;
        String realPath;
        private HttpParamsList params;

        public SendImage(Context mContext, String url, String token, String realPath, HttpParamsList params, ResultServerInterface resultServerInterface) {
            this.mContext = mContext;
            this.token = token;
            this.resultServerInterface = resultServerInterface;
            this.params = params;
            this.realPath = realPath;
            this.UPLOAD_SERVER = url;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A status other than 200 makes POST_Data throw, so it also ends up here as null.
                response = POST_Data(realPath);

            } catch (Exception e) {
                response = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultServerInterface != null)
                resultServerInterface.OnResultListener(response);
        }

        /**
         * Builds the final URL from UPLOAD_SERVER and params, then writes a single part named
         * img_upload. The part's filename is the last path segment, and its type is always
         * image/jpeg. The file bytes follow, then the closing boundary, and finally the response
         * text is read.
         */
        public String POST_Data(String filepath) throws Exception {
            String lineEnd = "\r\n";
            // The boundary changes with the current time, and it must match the one named in the
            // Content-Type header below for the server to split the parts.
            String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";
            // The filename sent is the text after the last '/', so "/sdcard/DCIM/a.jpg" gives
            // "a.jpg".
            String[] pathParts = filepath.split("/");
            int idx = pathParts.length - 1;
            File file = new File(filepath);
            FileInputStream fileInputStream = new FileInputStream(file);

            String urlString = UPLOAD_SERVER;

            if (params != null) {
                String url = urlString;

                String urlParameters = "";
                int count = 0;
                boolean hasStartParamCharacter = false;
                // Joins with "&" when the URL already has a query string.
                if (url.indexOf("?") > 0) {
                    hasStartParamCharacter = true;
                } else {
                    hasStartParamCharacter = false;
                }
                for ( HttpParam p : params) {
                    String tmp = p.getKey() + "=" + p.getValue();
                    if (count == 0) {
                        urlParameters = hasStartParamCharacter ? "&" + tmp : "?" + tmp;
                    } else {
                        urlParameters = urlParameters + "&" + tmp;
                    }
                    count++;
                }
                urlString = url + urlParameters;

            }
            HttpURLConnection httpUrlConnection = null;
            URL url1 = null;

            url1 = new URL(urlString);

            httpUrlConnection = (HttpURLConnection) url1.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            httpUrlConnection.setRequestProperty("token", token);
            httpUrlConnection.setRequestProperty(
                    "Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream request = new DataOutputStream(
                    httpUrlConnection.getOutputStream());

            // The part header lines end with CRLF, and the empty line written next separates them
            // from the file bytes.
            request.writeBytes("--" + boundary + lineEnd);
            request.writeBytes("Content-Disposition: form-data; name=\"img_upload\"; filename=\"" + pathParts[idx] + "\"" + lineEnd);
            request.writeBytes("Content-Type: image/jpeg" + lineEnd);
            request.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);

            request.writeBytes(lineEnd);

            // Each pass reads at most min(available, 1 MiB). A 2.5 MiB file is sent as 1 MiB, 1
            // MiB and 0.5 MiB. When available reaches 0, the read length is 0, read returns 0 and
            // the loop ends; an empty file sends no bytes.
            int bytesAvailable = fileInputStream.available();

            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            // The buffer is sized once from the first read length; later lengths come from a
            // shrinking available count, so they fit in it.
            byte[] buffer = new byte[bufferSize];

            // read image
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                request.write(buffer, 0, bytesRead);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            // A CRLF ends the file data, and "--boundary--" marks the end of the multipart body.
            request.writeBytes(lineEnd);
            request.writeBytes("--" + boundary + "--" + lineEnd);

            // On HttpURLConnection, getInputStream sends the request and throws IOException for
            // error statuses, so many failures leave through the exception before the status
            // check.
            InputStream responseStream = httpUrlConnection.getInputStream();
            int statusCode = httpUrlConnection.getResponseCode();

            if (statusCode == 200) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpUrlConnection.getInputStream()));

                StringBuffer response_server = new StringBuffer();
                String line;
                // readLine strips line breaks, so a multi-line reply comes back joined with no
                // separators.
                while ((line = reader.readLine()) != null) {
                    response_server.append(line);
                }

                responseStream.close();
                httpUrlConnection.disconnect();
                fileInputStream.close();
                request.flush();
                request.close();

                return response_server.toString();

            } else {
                // This exception is turned into a null response by doInBackground.
                throw new Exception("Non ok response returned");
            }

        }

        public interface ResultServerInterface {
            public void OnResultListener(String response);
        }
    }

}
