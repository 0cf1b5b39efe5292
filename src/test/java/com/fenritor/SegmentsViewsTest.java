/*
 * Drives segment controls, a hide animation, a page transformer and a pressable image directly,
 * without a page or fragment around them. The segment tests add indicators to a layout, call
 * setupSegments to build rows, then click indicators or select by value and read the listener's
 * report. The animation test steps the animation by hand with explicit times instead of waiting on
 * a clock.
 */
package com.fenritor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.fenritor.animation.AnimationShowHideTracker;
import com.fenritor.ui.animation.AnimationCustomUtils;
import com.fenritor.ui.views.PressImageView;
import com.fenritor.ui.views.segment.SegmentIndicator;
import com.fenritor.ui.views.segment.SegmentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class SegmentsViewsTest {

	/** Segments laid out in rows; a click selects one segment alone and reports the change once. */
	@Test
	public void segmentsSelectOneAtATimeAndReportTheChange() {
		// root is a static field that other tests set, so it is cleared here to start an activity
		// with no page from an earlier test.
		LibHost.root = null;
		Context a = Robolectric.buildActivity(LibHost.class).setup().get();
		SegmentLayout seg = new SegmentLayout(a);
		for (String v : new String[]{"a", "b", "c"}) seg.addSegmentElement(new SegmentIndicator(a, v));
		// Three segments in two columns need two rows (three divided by two, rounded up), which is
		// the child count checked next.
		seg.setNumberCols(2);
		seg.setupSegments();
		assertEquals(2, seg.getSegmentBodyLayout().getChildCount());
		final String[] got = new String[1];
		// The listener gets the new and the old indicator; "a>c" below shows the first segment
		// counts as selected before any click.
		seg.setOnSelectedSegmentListener((p, n, o) -> got[0] = o.getValue() + ">" + n.getValue());
		SegmentIndicator c = seg.getSegmentIndicators().get(2);
		c.performClick();
		assertEquals("a>c", got[0]);
		assertEquals(2, seg.getSelectedSegmentIndex());
		assertTrue(c.isSelected());
		assertFalse(seg.getSegmentIndicators().get(0).isSelected());
		// Clicking the already selected segment again must not fire the listener, so the record is
		// cleared to prove it stays null.
		got[0] = null;
		c.performClick();
		assertNull(got[0]);
		// No segment has the value "x", so selecting it reports false.
		assertFalse(seg.setSelectedSegment("x", true));
	}

	/** With no column count, a segment added after setup joins the one row when set up again. */
	@Test
	public void segmentsWithoutAColumnCountStayInOneRow() {
		Context ctx = RuntimeEnvironment.getApplication();
		SegmentLayout seg = new SegmentLayout(ctx);
		seg.addSegmentElement(new SegmentIndicator(ctx, "a"));
		seg.addSegmentElement(new SegmentIndicator(ctx, "b"));
		seg.setupSegments(false, true);
		seg.addSegmentElement(new SegmentIndicator(ctx, "c"));
		seg.setupSegments(false, true);
		// Without a column count the indicators sit straight in the body layout, so a re-run setup
		// gives three children and no row wrappers.
		assertEquals(3, seg.getSegmentBodyLayout().getChildCount());
		assertSame(seg.getSegmentBodyLayout(), seg.getSegmentIndicators().get(2).getParent());
	}

	/** A hide animation leaves its view gone at the end; a pressed image is tinted only while pressed. */
	@Test
	public void hideAnimationAndPressedImage() {
		Context ctx = RuntimeEnvironment.getApplication();
		View v = new View(ctx);
		Animation out = AnimationCustomUtils.makeOutChildBottomAnimation(ctx);
		AnimationShowHideTracker t = new AnimationShowHideTracker(v, false, out);
		out.setAnimationListener(t);
		// Width, height, parent width and parent height all 10; the animation needs initialize
		// before getTransformation can compute anything.
		out.initialize(10, 10, 10, 10);
		out.setStartTime(0);
		// Stepping at time 0 starts the animation and fires the tracker's start callback.
		out.getTransformation(0, new Transformation());
		assertTrue(t.isRunning());
		// 100000 ms is far past the animation's end, so this single step finishes it and fires the
		// end callback that hides the view.
		out.getTransformation(100000, new Transformation());
		assertTrue(t.isEnd());
		assertEquals(View.GONE, v.getVisibility());

		new AnimationCustomUtils.DepthPageTransformer().transformPage(v, 0.5f);
		assertEquals(0.5f, v.getAlpha(), 0.001f);

		PressImageView img = new PressImageView(ctx);
		// Down at (1, 1) with no meta state; the tint must appear on press and clear on the
		// matching up.
		img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(img.getColorFilter());
		img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertNull(img.getColorFilter());
	}
}
