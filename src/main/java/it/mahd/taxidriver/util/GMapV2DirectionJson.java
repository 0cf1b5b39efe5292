package it.mahd.taxidriver.util;

import android.content.Context;

import com.fenritor.util.StreamUtil;
import com.google.android.gms.maps.model.LatLng;

import it.mahd.taxidriver.network.Url;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Asks the Google Directions service for the route between two points and decodes its overview
 * polyline into points. It blocks, so it runs on a worker thread.
 */
public class GMapV2DirectionJson {
    private LatLng from;
    private LatLng to;
    private String mode;

    public void setParams(LatLng from, LatLng to, String mode) {
        this.from = from;
        this.to = to;
        this.mode = mode;
    }

    /**
     * Throws when the request fails or the reply has no route.
     */
    public List<LatLng> getPointList(Context context) throws Exception {
        String url = Url.getMapsApiUrl(context) + "/maps/api/directions/json?origin=" + from.latitude + "," + from.longitude
                + "&destination=" + to.latitude + "," + to.longitude + "&sensor=false&units=metric&mode=" + mode;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            JSONObject json = new JSONObject(StreamUtil.slurp(conn.getInputStream()));
            // An empty "routes" array makes getJSONObject(0) throw, which is how a reply without a
            // route reaches the caller.
            String points = json.getJSONArray("routes").getJSONObject(0)
                    .getJSONObject("overview_polyline").getString("points");
            return decodePoly(points);
        } finally {
            // Runs whether parsing succeeds or throws, so a failed reply still releases the
            // connection.
            conn.disconnect();
        }
    }

    /**
     * Google's encoded polyline: each coordinate is a zigzag-coded difference from the one before,
     * in 1e-5 degrees, written five bits a character plus 63.
     */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character carries five bits plus 63; bit 0x20 set means another chunk
                    // of the same number follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit is the sign: result 2 gives 1, result 3 gives ~1 = -2.
                value[k] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            }
            // Values are differences, so lat and lng build up over the whole string.
            lat += value[0];
            lng += value[1];
            // Stored in 1e-5 degrees: 3850000 gives 38.5.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
