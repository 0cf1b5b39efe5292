/*
 * Robolectric tests of the library's base activity layer, driven through the LibHost activity
 * under LibTestApp. They check that lifecycle steps reach the registered app managers and update
 * the foreground and background state. They also check the helper's alert, the force-stop
 * broadcast and the splash delay. Work posted to the main looper only runs when the test idles it,
 * so each check of a delayed effect comes after an idle.
 */
package com.fenritor;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fenritor.activities.BaseActivity;
import com.fenritor.ui.app.kbase.KBaseActivity;
import com.fenritor.ui.app.kbase.KSettingsManager;
import com.fenritor.ui.app.kbase.activity.KBaseSplashActivity;
import com.fenritor.ui.app.kbase.core_app.BaseAppManager;
import com.fenritor.ui.app.kbase.core_app.KBaseAppManager;
import com.fenritor.ui.app.kbase.core_app.TrackingStatusBarPosManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class AppBaseTest {

	@Before
	public void freshSettings() {
		// Destroying the settings singleton before each test lets the first-time-open flag start
		// fresh.
		KSettingsManager.getInstance(RuntimeEnvironment.getApplication()).destroy();
	}

	/** An activity on the library's base tells the app's managers each step of its life and reaches its managers. */
	@Test
	public void activityDrivesTheAppManagersAndHoldsItsMainManager() {
		final List<Integer> steps = new ArrayList<>();
		KBaseAppManager app = KBaseAppManager.get(RuntimeEnvironment.getApplication());
		// Records each lifecycle code the activity passes to the registered manager.
		app.registerManager(new BaseAppManager(RuntimeEnvironment.getApplication()) {
			protected void onDestroy() {}
			public void onActivityStateChanged(KBaseActivity a, int what) {
				super.onActivityStateChanged(a, what);
				steps.add(what);
			}
		});
		final Fragment root = new Fragment();
		// LibHost reads its root fragment from this static supplier, so the test can compare the
		// exact instance.
		LibHost.root = () -> root;
		ActivityController<LibHost> c = Robolectric.buildActivity(LibHost.class).setup();
		LibHost a = c.get();
		assertEquals(Arrays.asList(KBaseActivity.ON_CREATE, KBaseActivity.ON_START, KBaseActivity.ON_RESUME), steps);
		assertSame(a, app.getCurrentAliveActivity());
		assertFalse(app.isAppInBackground());
		assertSame(root, a.getTransitionFragment().getRootFragmentOnStack());
		assertNotNull(a.getMainManager().getImageWorkerManager());
		KSettingsManager settings = a.getTransitionFragment().getSettings();
		assertTrue(settings.isFirstTimeOpen(a));
		settings.setFirstTimeOpen(a, false);
		// The flag set through the activity is read back under the name "LibHost".
		assertFalse(KSettingsManager.getInstance(a).isFirstTimeOpen("LibHost"));
		// Status-bar tracking happens in posted work, so the main looper is advanced three seconds
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(TrackingStatusBarPosManager.isTrackedStatusBarPosition(a));
		c.pause().stop();
		// Pause and stop append their steps in order, and after the stop the app counts as in the
		// background.
		assertEquals(Arrays.asList(KBaseActivity.ON_CREATE, KBaseActivity.ON_START, KBaseActivity.ON_RESUME, KBaseActivity.ON_PAUSE, KBaseActivity.ON_STOP), steps);
		assertTrue(app.isAppInBackground());
	}

	public static class Splash extends KBaseSplashActivity {
		boolean done;

		protected int getSplashImageRes() {
			return android.R.drawable.ic_dialog_alert;
		}

		protected void onSplashFinish() {
			done = true;
		}
	}

	/** The helper's alert reports its closing, the force-stop broadcast finishes the activity, a splash ends after its delay. */
	@Test
	public void helperAlertForceStopAndSplash() {
		// Cleared so that the root set by the other test does not carry over through the static
		// field.
		LibHost.root = null;
		LibHost a = Robolectric.buildActivity(LibHost.class).setup().get();
		final int[] which = {-1};
		Dialog d = a.getActivityHelper().showAlertDlg("t", "m", (dlg, w) -> which[0] = w);
		assertTrue(a.getActivityHelper().isShowingAlertDlg());
		d.dismiss();
		// The dismiss callback runs through the main looper, so it is idled before the button code
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, which[0]);
		BaseActivity.sendForceStopBroadcast(a);
		// The broadcast also reaches the activity only after the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		assertFalse(s.done);
		// The splash finishes once the looper advances by exactly its delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KBaseSplashActivity.SPLASH_DELAY));
		assertTrue(s.done && s.isFinishSplash());
	}
}
