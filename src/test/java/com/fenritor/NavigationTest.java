package com.fenritor;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.support.v4.app.CustomLoopFragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.fragment.BaseFragment;
import com.fenritor.fragment.BaseFragmentDlg;
import com.fenritor.ui.app.kbase.KBaseScreenFragment;
import com.fenritor.ui.app.kbase.KTransitionFragment;
import com.fenritor.ui.fragment.BaseNavigationChildFragment;
import com.fenritor.ui.fragment.PopoverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class NavigationTest {

	/** A caller's page: a navigation bar, a bottom bar and a body view; it keeps what the next page hands back. */
	public static class Page extends KBaseScreenFragment {
		/**
		 * The request code and data from the last page that came back to this one.
		 */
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
			// Calls super first, then records what came back for the asserts.
			super.onBackFromNextFragment(requestCode, data);
			code = requestCode;
			back = data;
		}
	}

	/** A caller's dialog fragment with a keyed background task. */
	public static class Ask extends BaseFragmentDlg {
		Object result;

		protected View onCreateMainView(LayoutInflater inflater, ViewGroup container, Bundle b) {
			return new TextView(getActivity());
		}

		public Object onDoInBackgroundTask(BaseAsyncTask task, int id, Object in) {
			return in + "!";
		}

		public void onBackgroundTaskResult(BaseAsyncTask task, int id, Object in, Object result) {
			this.result = result;
		}
	}

	/**
	 * LibHost.root is set before the activity is built, since the page is read back from its
	 * navigation right after setup.
	 */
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
		// 5 is the request code the root gets back below.
		root.openNextFragment(5, next, BaseNavigationChildFragment.TRANSITION_PAGING_FORWARD);
		idle();
		assertSame(next, nav.getCurrentChildFragmentOnStack());
		assertSame(nav, next.getNaivigationFragment());
		// Returns true when a page was popped; "done" is handed to the page below.
		assertTrue(next.backToPreviousFragment("done", true));
		idle();
		assertSame(root, nav.getCurrentChildFragmentOnStack());
		assertEquals(5, root.code);
		assertEquals("done", root.back);
		// With only the root left, back is not consumed and returns false.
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
		// The bar's back button hands back the default request code, not the 5-style code of a
		// result.
		assertEquals(BaseFragment.REQUEST_CODE_DEFAULT, root.code);
		Page inside = new Page();
		PopoverFragment pop = PopoverFragment.show(nav.getActivity(), inside, root.getBodyView());
		idle();
		assertTrue(pop.isShowing());
		assertTrue(inside.isAdded());
		pop.dismiss();
		idle();
		assertFalse(pop.isAdded());
	}

	/** A popover page of another class. */
	public static class Other extends Page {
	}

	/** In a popover, going back to the visible page's class leaves it; to a class not stacked goes to the root, also from a page opened without animation; a styled title reads back as text. */
	@Test
	public void popoverGoesBackByClass() {
		Page root = new Page(), inside = new Page();
		Other top = new Other();
		KTransitionFragment nav = start(root);
		PopoverFragment pop = PopoverFragment.show(nav.getActivity(), inside, root.getBodyView());
		idle();
		inside.openNextFragment(top, BaseNavigationChildFragment.TRANSITION_ANIMATE_NONE);
		idle();
		// The page on top is already of this class, so nothing pops and false comes back.
		assertFalse(pop.backToFragment(Other.class, null));
		assertTrue(top.isAdded());
		// No stacked page is a TextView, so the popover pops to its root page, which gets
		// REQUEST_CODE_BACK_FROM_TOP and "x".
		assertTrue(pop.backToFragment(TextView.class, "x"));
		idle();
		assertFalse(top.isAdded());
		assertSame(inside.getView(), pop.getPopover().getContentView());
		assertEquals(BaseFragment.REQUEST_CODE_BACK_FROM_TOP, inside.code);
		assertEquals("x", inside.back);
		// fromHtml gives styled text; getTitle must read it back as plain "T".
		inside.getNavigationBar().getTitleView().setText(android.text.Html.fromHtml("<b>T</b>"));
		assertEquals("T", inside.getTitle());
	}

	/** A dialog fragment runs its keyed task to its result; a looping pager keeps one fragment per real page. */
	@Test
	public void dialogFragmentTaskAndLoopingPager() throws Exception {
		// A null root page: this test needs only the activity.
		FragmentActivity a = start(null).getActivity();
		final Ask ask = new Ask();
		ask.show(a.getSupportFragmentManager(), "ask");
		idle();
		assertTrue(ask.getDialog().isShowing());
		ask.postDoInBackgroundTask(1, "go");
		// The task runs off the main thread; await drives the looper until its result is
		// delivered.
		Loopback.await(() -> "go!".equals(ask.result));

		ViewPager pager = new ViewPager(a);
		// The pager's fragments go into a container found by id, so it needs one before the
		// adapter is set.
		pager.setId(View.generateViewId());
		((ViewGroup) a.findViewById(android.R.id.content)).addView(pager);
		CustomLoopFragmentPagerAdapter pages = new CustomLoopFragmentPagerAdapter(a.getSupportFragmentManager()) {
			protected int onGetTotalPage() { return 3; }
			protected Fragment onCreateFragmentPageAt(int index) { return new Fragment(); }
			protected String onGetPageTitle(int index) { return "P" + index; }
		};
		pager.setAdapter(pages);
		// Position 4 is past the 3 real pages and maps to page 4 mod 3 = 1.
		pager.setCurrentItem(4, false);
		// A size lets the pager lay out and create its pages on idle.
		pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		idle();
		// 3 real pages give a count of 3000 positions; position 7 is page 7 mod 3 = 1, titled
		// "P1".
		assertEquals(3000, pages.getCount());
		assertEquals("P1", pages.getPageTitle(7));
		assertNotNull(pages.getFragmentAt(4));
		// Positions 4 and 7 are both page 1, so one fragment serves both.
		assertSame(pages.getFragmentAt(4), pages.getItem(7));
	}

	/** Recreated while a page is pushed over the root, the navigation still knows its root. */
	@Test
	public void recreatedNavigationKeepsItsRoot() {
		Page root = new Page();
		LibHost.root = () -> root;
		ActivityController<LibHost> c = Robolectric.buildActivity(LibHost.class).setup();
		root.openNextFragment(new Page());
		idle();
		// The activity and its fragments are rebuilt from saved state; the pushed page comes back
		// on top of the root.
		KTransitionFragment nav = c.recreate().get().getTransitionFragment();
		idle();
		assertNotNull(nav.getRootFragmentOnStack());
		assertNotSame(nav.getCurrentChildFragmentOnStack(), nav.getRootFragmentOnStack());
	}
}
