/*
 * Robolectric tests of the library's dialogs and popovers, each shown over a fresh LibHost
 * activity. They cover a themed confirm dialog, how a popover fits below its anchor and keeps its
 * arrow, progress dialogs with a timeout, and a grid popover that reports the picked cell and
 * closes.
 */
package com.fenritor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenritor.ui.app.kframework.dialog.KDialogFactory;
import com.fenritor.ui.app.kframework.dialog.KThemeAlertDialogBuilder;
import com.fenritor.ui.dialog.ProgressDlg;
import com.fenritor.ui.popover.Popover;
import com.fenritor.ui.popover.PopoverUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class DialogsTest {

	private static LibHost host() {
		// Clearing the static root keeps one test's fragment out of the next activity.
		LibHost.root = null;
		return Robolectric.buildActivity(LibHost.class).setup().get();
	}

	/** A themed confirm dialog shows its title and message and reports the chosen button as it closes; a plain themed builder shows its message too. */
	@Test
	public void confirmDialogReportsTheChosenButton() {
		LibHost a = host();
		AlertDialog m = new KThemeAlertDialogBuilder(a).setMessage("Hi").show();
		assertEquals("Hi", ((TextView) m.findViewById(R.id.tv_dialog)).getText().toString());
		final int[] which = {0};
		AlertDialog d = KDialogFactory.buildConfirmDialog(a, "T", "M", (dlg, w) -> which[0] = w, (dlg, w) -> which[0] = w).show();
		assertTrue(d.isShowing());
		assertEquals("T", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
		assertEquals("M", ((TextView) d.findViewById(R.id.tv_dialog)).getText().toString());
		// In this layout button3 carries the positive result, as the assertion below requires, and
		// the click also closes the dialog.
		d.findViewById(R.id.button3).performClick();
		assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
		assertFalse(d.isShowing());
	}

	/** A popover below its anchor and taller than the room there fits that room; shown again, its arrow keeps its margin. */
	@Test
	public void popoverFitsBelowItsAnchorAndKeepsItsArrow() {
		LibHost a = host();
		View anchor = a.findViewById(android.R.id.content);
		TextView body = new TextView(a);
		Popover pop = new Popover(a, body);
		// The arrow sits in the popover's own frame, two levels above the content view.
		View arrow = ((View) body.getParent().getParent()).findViewById(R.id.arrow_up);
		int[] at = new int[2];
		anchor.getLocationOnScreen(at);
		// The room below the anchor is the screen height minus the anchor's top and half its
		// height; the body is then made 20 pixels taller than that.
		int room = a.getResources().getDisplayMetrics().heightPixels - at[1] - anchor.getHeight() / 2;
		body.setHeight(room + 20);
		pop.show(anchor);
		// The popup is cut down to exactly the room rather than the body's height.
		assertEquals(room, shadowOf(a.getApplication()).getLatestPopupWindow().getHeight());
		int margin = ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin;
		pop.dismiss();
		pop.show(anchor);
		// Showing the popover again must not add to the arrow's margin.
		assertEquals(margin, ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin);
	}

	/** The helper's progress dialog carries its message, and one shown over it keeps its own timeout; a grid popover reports the picked cell and closes. */
	@Test
	public void progressDialogAndGridPopover() {
		LibHost a = host();
		ProgressDialog p = a.getActivityHelper().showProgressDlg("wait");
		assertTrue(p instanceof ProgressDlg && p.isShowing());
		assertEquals("wait", ((TextView) p.findViewById(R.id.txt_message)).getText().toString());
		final boolean[] timedOut = {false};
		// This second dialog times out after 1000 ms, and idling one second fires its callback.
		a.getActivityHelper().showProgressDlg(1000, dlg -> timedOut[0] = true);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(timedOut[0]);
		a.getActivityHelper().dismissProgressDlg();
		// After the dismiss, the first dialog is no longer showing either.
		assertFalse(p.isShowing());

		// Two cells in two columns, each given its own state drawable below.
		Popover pop = new Popover(a, "Pick", new String[]{"x", "y"}, 2);
		pop.setThemeForItem(new StateListDrawable[]{new StateListDrawable(), new StateListDrawable()}, Color.WHITE);
		pop.setBackground(PopoverUtils.formatPopoverBackground(a, Color.RED),
				PopoverUtils.formatArrowUpDownPopoverBackground(Color.RED, true), PopoverUtils.formatArrowUpDownPopoverBackground(Color.RED, false));
		final int[] picked = {-1};
		pop.setOnGridItemClickListener((parent, v, pos, id) -> picked[0] = pos);
		pop.show(a.findViewById(android.R.id.content));
		assertTrue(pop.isShowing());
		GridView grid = pop.getGridView();
		// Clicking cell 1 reports position 1 and closes the popover.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(1, picked[0]);
		assertFalse(pop.isShowing());
	}
}
