package com.fenritor;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenritor.ui.app.kbase.KBaseScreenFragment;
import com.fenritor.ui.app.kbase.KTransitionFragment;
import com.fenritor.ui.fragment.BaseNavigationChildFragment;
import com.fenritor.ui.fragment.PopoverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class NavigationTest {

	/** A caller's page: a navigation bar, a bottom bar and a body view; it keeps what the next page hands back. */
	public static class Page extends KBaseScreenFragment {
		int code;
		Object back;

		@Override
		public void onCreate(Bundle b) {
			super.onCreate(b);
			setHasNavigationBar(true);
			setHasBottomBar(true);
			setTitle("P");
		}

		@Override
		protected View onCreateBodyView(LayoutInflater inflater, Bundle b) {
			return new TextView(getActivity());
		}

		@Override
		public void onBackFromNextFragment(int requestCode, Object data) {
			super.onBackFromNextFragment(requestCode, data);
			code = requestCode;
			back = data;
		}
	}

	private static KTransitionFragment start(final Page root) {
		LibHost.root = () -> root;
		return Robolectric.buildActivity(LibHost.class).setup().get().getTransitionFragment();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page opens the next one on the activity's stack; going back hands its result and request code to the page below. */
	@Test
	public void pagesOpenOnTheStackAndComeBackWithAResult() {
		Page root = new Page(), next = new Page();
		KTransitionFragment nav = start(root);
		assertEquals("P", root.getNavigationBar().getTitle());
		assertEquals(View.VISIBLE, root.getBottomBar().getContainView().getVisibility());
		root.openNextFragment(5, next, BaseNavigationChildFragment.TRANSITION_PAGING_FORWARD);
		idle();
		assertSame(next, nav.getCurrentChildFragmentOnStack());
		assertSame(nav, next.getNaivigationFragment());
		assertTrue(next.backToPreviousFragment("done", true));
		idle();
		assertSame(root, nav.getCurrentChildFragmentOnStack());
		assertEquals(5, root.code);
		assertEquals("done", root.back);
		assertFalse(nav.onKeyBackPressed());
	}

	/** The bar's back button pops without a result; a popover hosts a page of its own until dismissed. */
	@Test
	public void backButtonPopsAndAPopoverHostsAPage() {
		Page root = new Page(), next = new Page();
		KTransitionFragment nav = start(root);
		root.openNextFragment(next);
		idle();
		next.getNavigationBar().getBackView().performClick();
		idle();
		assertSame(root, nav.getCurrentChildFragmentOnStack());
		assertEquals(-1, root.code);
		Page inside = new Page();
		PopoverFragment pop = PopoverFragment.show(nav.getActivity(), inside, root.getBodyView());
		idle();
		assertTrue(pop.isShowing());
		assertTrue(inside.isAdded());
		pop.dismiss();
		idle();
		assertFalse(pop.isAdded());
	}
}
