/*
 * Requests a driving route between two coordinate pairs from a directions web service, adds up the
 * distance and duration of every step, and passes the result to a listener as a DistanceModel.
 * getDistance builds the query URL and starts an inner AsyncTask, which parses the response in the
 * background. onPostExecute then either delivers the result or falls back: a first failure retries
 * with the configured API key, and a second failure estimates distance and time from the
 * straight-line gap between the points. typeDirections is the state shared between the outer
 * object and each task that tracks which fallback comes next. If no listener is set when a task
 * finishes, nothing is delivered and no retry happens.
 */
package it.mahd.taxidriver.util;

import android.app.Application;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.AppConfigs;
import it.mahd.taxidriver.network.Url;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDistanceandTimeAsyncTask {
    private IGetDistanceAsyncTask iGetDistanceAsyncTask;
    String latFrom;
    String lngFrom;
    String latTo;
    String lngTo;
    Application application;
    /**
     * 0 means the next failure retries with a key, and 1 means the next failure falls back to the
     * straight-line estimate. It is reset to 0 only after a successful response.
     */
    int typeDirections;
    GetDistanceGoogle distanceGoogle;
    public GetDistanceandTimeAsyncTask(Application application, String latFrom, String lngFrom, String latTo, String lngTo)
    {
        super();
        this.latFrom = latFrom;
        this.lngFrom = lngFrom;
        this.latTo = latTo;
        this.lngTo = lngTo;
        this.application = application;
        this.typeDirections = 0;
    }
    public void setOnComplectedListener(IGetDistanceAsyncTask iGetDistanceAsyncTask) {
        this.iGetDistanceAsyncTask = iGetDistanceAsyncTask;
    }

    /**
     * keyGoogle is appended raw after the fixed parameters, so it must be empty or start with "&",
     * as in "&key=..." from the retry path. The coordinates are concatenated without encoding. The
     * logged URL leaves out the key part.
     */
    public void getDistance(String keyGoogle)
    {
        String path = Url.getMapsApiUrl(application) + "/maps/api/directions/json?";
        String origin ="origin="+latFrom+","+lngFrom;
        String Des = "&destination="+latTo+","+lngTo;
        String operator ="&sensor=false&units=metric&mode=driving";
        String url = path+origin+Des+operator;
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once; the retry path relies on this.
        distanceGoogle = new GetDistanceGoogle();
        distanceGoogle.execute(url+keyGoogle);
        Log.d("GetDistanceAsyncTask","URL = "+ url);
    }
    public void getDistanceVBD(String keyGoogle)
    {

    }

    private class GetDistanceGoogle extends AsyncTask<String, String, DistanceModel> {

        @Override
        protected DistanceModel doInBackground(String... url) {
            DistanceModel response = null;
            try {

                response = new DistanceModel();
                float distance = 0.0f;
                float time = 0.0f;
                URL urlConnection = new URL(url[0]);
                HttpURLConnection request = (HttpURLConnection) urlConnection.openConnection();
                request.setRequestMethod("POST");
                InputStream mInputStream = new BufferedInputStream(request.getInputStream());
                String json = getStringFromInputStream(mInputStream);
                JSONObject jsonObject = new JSONObject(json);
                JSONArray routeArray = jsonObject.getJSONArray("routes");
                JSONObject routes = routeArray.getJSONObject(0);
                JSONArray legs = routes.getJSONArray("legs");
                for (int j = 0; j < legs.length(); j++) {
                    JSONArray steps = ((JSONObject) legs.get(j)).getJSONArray("steps");
                    for (int z = 0; z < steps.length(); z++) {
                        JSONObject values = ((JSONObject) steps.get(z)).getJSONObject("distance");
                        distance += values.getInt("value");
                        JSONObject timeObject = ((JSONObject) steps.get(z)).getJSONObject("duration");
                        time += (float) timeObject.getInt("value");
                    }
                }
                ((DDApplication) application).Logs.writeLog("GetDistanceAsyncTask", "khoang cach  ", "thu dc "+distance+";;"+time);
                response.setDistance(Math.round(distance));
                // Converts seconds to minutes and rounds, so 90 s becomes 1.5 and then 2. A zero
                // total is raised to 1 so callers never get a zero wait.
                float time_min = time / 60;
                if (time_min <= 0)
                    time_min = 1;
                response.setTimeWait(Math.round(time_min));
                Log.d("GetDistanceAsyncTask", "khoang cach: " + response.getDistance()+"fjfthoi gian: "+response.getTimeWait());
            } catch (Exception ex) {
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(DistanceModel result) {
            if (iGetDistanceAsyncTask != null) {

                if (result != null) {

                    iGetDistanceAsyncTask.onComplected(result);
                    // The reset comes after the callback, so later getDistance calls on this
                    // object start again with the keyless request.
                    typeDirections = 0;
                    ((DDApplication) application).Logs.writeLog("GetDistanceAsyncTask", "khoangcach","khoang cach : "+result);

                } else if(typeDirections == 0)
                {
                    // First request failed: retry with the configured API key
                    typeDirections = 1;
                    ((DDApplication) application).Logs.writeLog("GetDistanceAsyncTask", "khoangcach","chuyen sang tinh co key");
                    // Recursing through getDistance replaces distanceGoogle with a fresh task.
                    // That task's failure lands in the branch below because typeDirections is now
                    // 1.
                    String keyGoogle = AppConfigs.getInstance().getConfig().getString("google_api_key");
                    getDistance("&key="+keyGoogle);

                } else if(typeDirections == 1)
                {
                    // Keyed request failed too: estimate from the straight-line distance
                    Location startPoint=new Location("");
                    startPoint.setLatitude(Double.valueOf(latFrom));
                    startPoint.setLongitude(Double.valueOf(lngFrom));
                    Location endPoint=new Location("");
                    endPoint.setLatitude(Double.valueOf(latTo));
                    endPoint.setLongitude(Double.valueOf(lngTo));
                    // distanceTo gives metres. Dividing by 500 treats 500 m as one minute of
                    // driving. For example, 3000 m gives 6 minutes, while 600 m gives 1.2, which
                    // is at most 2 and becomes 3.2, rounding to 3. A zero distance becomes 1 and
                    // then 3.
                    float distance = startPoint.distanceTo(endPoint);
                    float time = distance / 500;
                    if (time == 0) time = 1;
                    if (time <= 2)
                        time = time + 2;
                    ((DDApplication) application).Logs.writeLog("GetDistanceAsyncTask", "khoangcach", "chuyen sang tinh chim bay khaong cach la: "+String.valueOf(distance));
                    DistanceModel distanceModel = new DistanceModel();
                    distanceModel.buildData(Math.round(distance),Math.round(time));
                    // typeDirections is left at 1 here, so any later failure on the same object
                    // goes straight to this estimate without retrying the service.
                    iGetDistanceAsyncTask.onComplected(distanceModel);
                }
            }
        }

    }

    /**
     * Reads the whole stream as UTF-8 text in chunks of 4096 chars until read returns -1.
     */
    public static String getStringFromInputStream(InputStream stream)
            throws IOException {
        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }



    /**
     * The callback receives either the parsed service result or the straight-line estimate, and is
     * never called with null.
     */
    public interface IGetDistanceAsyncTask {
        /**
         * Called with the computed distance and travel time.
         */
        void onComplected(DistanceModel result);
    }
}
