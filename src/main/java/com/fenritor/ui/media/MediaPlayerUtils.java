/*
 * Static helpers that use MediaMetadataRetriever to read a media file's duration or grab a video
 * frame, plus a formatter that turns milliseconds into clock text. Paths starting with http or
 * rtsp go through the header-map overload of setDataSource, and anything else is treated as a
 * local path. Each retriever is released in a finally block. Failures are logged rather than
 * thrown, so callers get 0 or null instead of an exception.
 */
package com.fenritor.ui.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fenritor.util.Log;

import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;

public class MediaPlayerUtils {
	/**
	 * Returns the duration in milliseconds from metadata. An empty path, a source that cannot be
	 * opened, or missing duration metadata all end at the final return 0; a missing value makes
	 * parseLong throw NumberFormatException, which is a RuntimeException.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static long getMediaDuration(String audioPath) {
		if (!TextUtils.isEmpty(audioPath)) {
			MediaMetadataRetriever retr = new MediaMetadataRetriever();
			try {
				if (audioPath.startsWith("http") || audioPath.startsWith("rtsp"))// http协议
					retr.setDataSource(audioPath, new HashMap<String, String>());
				else
					retr.setDataSource(audioPath);// 本地文件
				String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				return Long.parseLong(duration);
			} catch (IllegalArgumentException e) {
				Log.printStackTrace(e);
			} catch (RuntimeException e) {
				Log.printStackTrace(e);
			} finally {
				try { retr.release(); } catch (IOException e) { Log.printStackTrace(e); }
			}
		}
		return 0;
	}

	/**
	 * Hours are not wrapped: 3725000 ms gives totalSeconds 3725 and "1:02:05", while 65000 ms,
	 * with zero hours, gives "01:05". Sub-second remainders are dropped.
	 */
	public static String stringForTime(long timeMs) {
		int totalSeconds = (int)(timeMs / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		String time;
		// A fresh Formatter per call keeps text from accumulating across calls, and it is closed
		// before the result is returned.
		Formatter mFormatter = new Formatter();
		if (hours > 0) {
			time = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			time = mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
		mFormatter.close();
		return time;
	}

	/**
	 * Opens a content or file Uri and returns whatever getFrameAtTime with no time argument
	 * yields, or null when the source cannot be opened.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getVideoFrame(Context context, Uri uri) {
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retr.setDataSource(context, uri);
			bitmap = retr.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			Log.printStackTrace(e);
		} catch (RuntimeException e) {
			Log.printStackTrace(e);
		} finally {
			try { retr.release(); } catch (IOException e) { Log.printStackTrace(e); }
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getVideoFrame(String videoPath) {
		if (!TextUtils.isEmpty(videoPath)) {
			MediaMetadataRetriever ret = new MediaMetadataRetriever();
			Bitmap bitmap = null;
			try {
				if (videoPath.startsWith("http") || videoPath.startsWith("rtsp"))
					ret.setDataSource(videoPath, new HashMap<String, String>());
				else
					ret.setDataSource(videoPath);
				bitmap = ret.getFrameAtTime();
			} catch (IllegalArgumentException e) {
				Log.printStackTrace(e);
			} catch (RuntimeException e) {
				Log.printStackTrace(e);
			} finally {
				try { ret.release(); } catch (IOException e) { Log.printStackTrace(e); }
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * Scales the extracted frame to fit inside the expected box, and recycles the full-size frame
	 * once a separate scaled copy exists.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap getVideoFrame(String videoPath, int expectedW, int expectedH) {
		Bitmap bit = getVideoFrame(videoPath);
		return bit == null ? null : scaleAspectBitmap(bit, expectedW, expectedH, true);
	}

	/**
	 * Keeps the aspect ratio by taking the smaller of the two scales: 1920x1080 into 320x240 gives
	 * scales 0.167 and 0.222, so the result is 320x180.
	 */
	private static Bitmap scaleAspectBitmap(Bitmap bit, float expectedWidth, float expectedHeight, boolean isRecycle) {
		if (bit == null)
			return null;
		else {
			int w = bit.getWidth();
			int h = bit.getHeight();
			float scaleW = expectedWidth / w;
			float scaleH = expectedHeight / h;
			float realScale = Math.min(scaleW, scaleH);
			int newW = (int)(w * realScale);
			int newH = (int)(h * realScale);
			Bitmap scale = null;
			try {
				scale = Bitmap.createScaledBitmap(bit, newW, newH, true);
				if (isRecycle) {
					// createScaledBitmap can hand back the same object when no resize is needed,
					// and recycling it in that case would destroy the result.
					if (bit != scale) {
						bit.recycle();
					}
				}
			} catch (Exception ex) {
				com.fenritor.util.Log.printStackTrace(ex);
			} catch (OutOfMemoryError e) {
				com.fenritor.util.Log.printStackTrace(e);
				throw e;
			}
			return scale;
		}
	}
}
