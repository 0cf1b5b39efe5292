/*
 * Plays one video file on a library video page inside a test activity and checks it against the
 * shadow media player. The player subclass fixes the file path and exposes the page's surface
 * view. Each test first registers that path with the shadow player, sets it as the host's root
 * page, then idles the main looper so the queued prepare and start run before the asserts.
 */
package com.fenritor;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenritor.ui.app.kframework.KBaseVideoPlayerFragment;
import com.fenritor.ui.media.MediaControllerView;
import com.fenritor.ui.media.MediaPlayerUtils;
import com.fenritor.ui.media.video.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class MediaTest {

	/** A caller's video page for one file. */
	public static class Player extends KBaseVideoPlayerFragment {
		protected String getVideoFilePath() {
			return "/sdcard/clip.mp4";
		}

		VideoSurfaceView view() {
			return mVideoPlayerView;
		}
	}

	/** The video page prepares its file and plays it; it seeks, clamps seeks past the end, and pauses from its controls and with the activity. */
	@Test
	public void videoPagePlaysItsFile() {
		// Duration 10000 ms and a preparation delay of 0, so the shadow player knows this path and
		// prepares it as soon as the looper runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
		final Player page = new Player();
		LibHost.root = () -> page;
		ActivityController<LibHost> c = Robolectric.buildActivity(LibHost.class).setup();
		// Preparing and starting are posted to the main looper; without this idle, isPrepared and
		// isPlaying would still be false.
		shadowOf(Looper.getMainLooper()).idle();
		VideoSurfaceView v = page.view();
		assertTrue(v.isPrepared());
		assertTrue(v.isPlaying());
		assertFalse(page.isShowingProgressBar());
		assertEquals(10000, v.getDuration());
		v.seekTo(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4000, v.getCurrentPosition());
		// Relies on the controller's layout putting the pause button as the first child of its
		// first child; a layout change would click some other view.
		View pauseButton = ((ViewGroup) v.getMediaController().getChildAt(0)).getChildAt(0);
		pauseButton.performClick();
		assertFalse(v.isPlaying());
		pauseButton.performClick();
		assertTrue(v.isPlaying());
		// Pausing the activity must pause playback too, not only the control button.
		c.pause();
		assertFalse(v.isPlaying());
		// 20000 is past the 10000 ms duration, so the position asserted below is the clamped end.
		v.seekTo(20000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10000, v.getCurrentPosition());
		// 65000 ms is 65 s, which is 1 minute and 5 seconds, written as zero-padded minutes and
		// seconds.
		assertEquals("01:05", MediaPlayerUtils.stringForTime(65000));
	}

	/** On the player page the controls show over the video once it is prepared, and toggle off and on. */
	@Test
	public void controlsShowOverTheVideo() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
		final Player page = new Player();
		LibHost.root = () -> page;
		Robolectric.buildActivity(LibHost.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MediaControllerView controls = page.view().getMediaController();
		// The controls must share the video view's parent so they draw over it rather than
		// elsewhere in the layout.
		assertSame(page.view().getParent(), controls.getParent());
		assertTrue(controls.isShown());
		page.view().toggleMediaControlsVisiblity();
		assertFalse(controls.isShown());
		page.view().toggleMediaControlsVisiblity();
		assertTrue(controls.isShown());
	}
}
