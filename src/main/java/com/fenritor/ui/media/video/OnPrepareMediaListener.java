/*
 * Callbacks reporting a MediaPlayer's preparation: retry, failure, or success.
 */
package com.fenritor.ui.media.video;

import android.media.MediaPlayer;

public interface OnPrepareMediaListener {
	void onRetryToPrepare();
	void onPreparedError();
	void onPrepared(MediaPlayer mediaPlayer);
}
