package com.fenritor.ui.app.kbase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Checks made before showing a window or going to the network.
 */
public class KUtils {

	/**
	 * True when the context is, or wraps (as a dialog builder's themed context does), an activity
	 * that is neither finishing nor destroyed, so a window can still be shown on it.
	 */
	public static boolean isAliveActivity(Context context) {
		// Unwraps layers until an Activity is found. An application or service context ends the
		// loop without one.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (!(context instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return false;
		}
		// isDestroyed() exists only from API 17 (JELLY_BEAN_MR1). Below it, an activity that is
		// not finishing counts as alive.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
	}

	public static boolean isConnectedNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network counts as offline. A network still connecting
		// counts as connected.
		NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
