/*
 * Builds the bar in code (play/pause button, current time, seek bar, end time) and attaches it to
 * the anchor given to setAnchorView. show() makes it visible, starts a once-a-second progress
 * refresh and schedules a fade-out; hide() cancels both. The MediaPlayerControl given to
 * setMediaPlayer supplies position, duration, buffer and seek rights, and every path checks for a
 * null player first. The seek bar works on a 0 to 1000 scale mapped onto the player's duration.
 * Until an anchor is set, show() never makes the controls visible.
 */
package com.fenritor.ui.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback controls (play/pause, position bar and times) laid over the bottom of the anchor
 * view that holds the video. They hide themselves after a timeout, unless it is -1.
 */
public class MediaControllerView extends FrameLayout {

	/**
	 * Positions and durations are in milliseconds, as formatTime reads them, and
	 * getBufferPercentage is expected in 0 to 100.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();
	}

	/**
	 * Seek bar resolution. For a duration of 90000 ms, progress 500 means 45000 ms.
	 */
	private static final int PROGRESS_MAX = 1000;

	private MediaPlayerControl mPlayer;
	private ViewGroup mAnchor;
	/**
	 * True between a visible show() and hide(); it also stops the progress loop.
	 */
	private boolean mShowing;
	private int mTimeout = 3000;

	private final ImageButton mPauseButton;
	private final SeekBar mProgress;
	private final TextView mCurrentTime;
	private final TextView mEndTime;

	/**
	 * Posted by show(), and cancelled by the next show(), by hide() and when a drag starts.
	 */
	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * Reposts itself every second while showing. hide() removes a pending copy, and the mShowing
	 * check ends the loop if a run still slips through.
	 */
	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (mShowing) {
				postDelayed(this, 1000);
			}
		}
	};

	public MediaControllerView(Context context) {
		super(context);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xCC000000);
		mPauseButton = new ImageButton(context);
		mPauseButton.setBackgroundColor(Color.TRANSPARENT);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					// A playing stream that cannot pause is left playing, but the icon is
					// refreshed and the timeout restarted.
					if (mPlayer.canPause()) {
						mPlayer.pause();
					}
				} else {
					mPlayer.start();
				}
				updatePausePlay();
				// show() restarts the fade-out timer, so each press keeps the controls up for the
				// full timeout.
				show();
			}
		});
		mCurrentTime = newTimeView(context);
		mEndTime = newTimeView(context);
		mProgress = new SeekBar(context);
		mProgress.setMax(PROGRESS_MAX);
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; the setProgress calls made by the refresh loop must not
				// feed back into seekTo.
				if (fromUser && mPlayer != null) {
					// The long cast avoids int overflow. For 3000000 ms × 1000 the product is 3e9,
					// which is above the int maximum. At progress 250 this gives 750000 ms.
					int position = (int) ((long) mPlayer.getDuration() * progress / PROGRESS_MAX);
					// A target behind the current position needs canSeekBackward, otherwise
					// canSeekForward. If the seek is refused, the thumb stays where it was dragged
					// until the next refresh moves it back.
					if (position < mPlayer.getCurrentPosition() ? mPlayer.canSeekBackward() : mPlayer.canSeekForward()) {
						mPlayer.seekTo(position);
						// Updates the label at once instead of waiting up to a second for the
						// refresh.
						mCurrentTime.setText(formatTime(position));
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// No auto-hide while the user drags.
				removeCallbacks(mFadeOut);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				show();
			}
		});
		bar.addView(mPauseButton);
		bar.addView(mCurrentTime);
		// Zero width with weight 1 lets the seek bar take all the width left between the two time
		// labels.
		bar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(mEndTime);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
		updatePausePlay();
	}

	private static TextView newTimeView(Context context) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setText(formatTime(0));
		return text;
	}

	private static String formatTime(int millis) {
		// Negative input counts as 0. Under an hour the format is minutes:seconds, for example
		// 59999 ms gives "00:59". From an hour up, 3725000 ms gives "1:02:05".
		int seconds = Math.max(millis, 0) / 1000;
		return seconds >= 3600
				? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
				: String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * Places the controls over the bottom of the anchor; null takes them off the screen.
	 */
	public void setAnchorView(ViewGroup anchor) {
		// A view can have only one parent, and addView would throw if it were still attached
		// elsewhere.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		mAnchor = anchor;
		if (anchor != null) {
			anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
	}

	/**
	 * Timeout in milliseconds after which show() hides the controls again; -1 keeps them shown.
	 */
	public void setTimeoutShowingControls(int timeout) {
		// Read only by the next show(). show(int) schedules a fade-out only for values above 0, so
		// 0 also keeps the controls shown.
		mTimeout = timeout;
	}

	public void show() {
		show(mTimeout);
	}

	/**
	 * Shows the controls, hiding them after timeout milliseconds when it is above 0.
	 */
	public void show(int timeout) {
		// Without an anchor nothing becomes visible, but the fade-out below is still scheduled.
		// The mShowing guard keeps a second progress loop from starting.
		if (!mShowing && mAnchor != null) {
			setVisibility(VISIBLE);
			mShowing = true;
			post(mShowProgress);
		}
		updatePausePlay();
		// Removing first leaves at most one pending fade-out, so repeated calls extend the timeout
		// rather than stacking it.
		removeCallbacks(mFadeOut);
		if (timeout > 0) {
			postDelayed(mFadeOut, timeout);
		}
	}

	public void hide() {
		removeCallbacks(mFadeOut);
		removeCallbacks(mShowProgress);
		if (mShowing) {
			setVisibility(GONE);
			mShowing = false;
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void updatePausePlay() {
		// With no player the play icon is shown.
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	/**
	 * Does not stop the refresh loop; while showing, the next tick overwrites these values.
	 */
	public void resetUIProgress() {
		mProgress.setProgress(0);
		mProgress.setSecondaryProgress(0);
		mCurrentTime.setText(formatTime(0));
		mEndTime.setText(formatTime(0));
	}

	private void setProgress() {
		if (mPlayer == null) {
			return;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// An unknown or zero duration leaves the bar as it is, which also avoids dividing by zero.
		// For example, 30000 of 120000 ms gives 250.
		if (duration > 0) {
			mProgress.setProgress((int) ((long) position * PROGRESS_MAX / duration));
		}
		// Scales the percentage to the bar's range: 40 gives 400.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * PROGRESS_MAX / 100);
		mCurrentTime.setText(formatTime(position));
		mEndTime.setText(formatTime(duration));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mPauseButton.setEnabled(enabled);
		// Seeking is enabled only with a player that can seek at least one way. Called before
		// setMediaPlayer, it keeps the seek bar disabled until it is called again.
		mProgress.setEnabled(enabled && mPlayer != null && (mPlayer.canSeekBackward() || mPlayer.canSeekForward()));
	}
}
