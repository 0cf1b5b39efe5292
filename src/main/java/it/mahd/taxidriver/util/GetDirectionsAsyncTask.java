/*
 * Runs a route lookup between two coordinates off the UI thread and hands the resulting point list
 * back on it. The constructor fixes the start, end and mode. doInBackground builds a
 * GMapV2DirectionJson from them and asks it for points. onPostExecute passes the list to the
 * listener set through setOnCompleteDirectionsListener. That listener has to be set before the
 * task finishes; otherwise a toast is shown and the points are dropped.
 */
package it.mahd.taxidriver.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

public class GetDirectionsAsyncTask extends
        AsyncTask<Map<String, String>, Object, List<LatLng>> {
    public static final String USER_CURRENT_LAT = "user_current_lat";
    public static final String USER_CURRENT_LONG = "user_current_long";
    public static final String DESTINATION_LAT = "destination_lat";
    public static final String DESTINATION_LONG = "destination_long";
    public static final String DIRECTIONS_MODE = "directions_mode";

    private boolean isShow = true;

	private Context context;
	private double fromPositionDoubleLat;
    private double fromPositionDoubleLong;
	private double toPositionDoubleLat;
    private double toPositionDoubleLong;
	private String mode;

    private IDirectionsAsyncTask iDirectionsAsyncTask;

	public GetDirectionsAsyncTask(Context context,
			double fromPositionDoubleLat, double fromPositionDoubleLong,
			double toPositionDoubleLat, double toPositionDoubleLong, String mode,
                                  boolean isShow) {
		super();
		this.context = context;
		this.fromPositionDoubleLat = fromPositionDoubleLat;
        this.fromPositionDoubleLong = fromPositionDoubleLong;
		this.toPositionDoubleLat = toPositionDoubleLat;
        this.toPositionDoubleLong = toPositionDoubleLong;
		this.mode = mode;
        this.isShow = isShow;
	}

    public void setOnCompleteDirectionsListener(IDirectionsAsyncTask iDirectionsAsyncTask) {
        this.iDirectionsAsyncTask = iDirectionsAsyncTask;
    }

	@Override
	public void onPreExecute() {
        if (isShow) {

        }
	}

	@Override
	public void onPostExecute(List<LatLng> result) {
        // A null list, from any failure in doInBackground, still goes to the listener, so the
        // listener has to handle null; the toast appears only when no listener is set.
        if (iDirectionsAsyncTask != null) {
            iDirectionsAsyncTask.OnCompleteDirections(result);

        } else {
            processException();
        }
	}

	@Override
	protected List<LatLng> doInBackground(Map<String, String>... params) {
		// This stays null if creating the positions or fetching points throws, and that null is
		// what onPostExecute receives.
		List<LatLng> pointList = null;
		try {
            LatLng fromPosition = new LatLng(fromPositionDoubleLat, fromPositionDoubleLong);
            LatLng toPosition = new LatLng(toPositionDoubleLat, toPositionDoubleLong);

			GMapV2DirectionJson md = new GMapV2DirectionJson();
			md.setParams(fromPosition, toPosition, mode);
			// getPointList runs here on the background thread with the stored context, so any
			// blocking work it does stays off the UI thread.
			pointList = md.getPointList(context);
		} catch (Exception e) {
			e.printStackTrace();
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
		}

		return pointList;
	}

	private void processException() {
		// The toast is built on the UI thread, because onPostExecute runs there, and it uses the
		// context passed to the constructor.
		Toast.makeText(context, "Không tìm được đường!", Toast.LENGTH_LONG)
				.show();
	}

    public interface IDirectionsAsyncTask {
        void OnCompleteDirections(List<LatLng> list);
    }
}
