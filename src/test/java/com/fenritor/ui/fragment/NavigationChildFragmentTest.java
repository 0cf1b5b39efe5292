/*
 * Adds a library navigation page to a plain support FragmentActivity and checks the navigation bar
 * it inflates from the library's own layout and resources. The page turns on its bar, inner
 * progress bar and title in onCreate, before its view is made, so the bar is built with them. The
 * test then finds the bar's parts by the library's resource ids and checks size, title, back
 * button and progress.
 */
package com.fenritor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A library page in a support FragmentActivity builds its navigation bar from the library's
 * layout: R, the resource package and the AAR classes meet.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationChildFragmentTest {

    public static class Page extends BaseNavigationChildFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasNavigationBar(true);
            setHasInnerProgressBar(true);
            setTitle("Chuyến đi");
        }

        @Override
        protected Fragment onCreateBodyFragment() {
            return null;
        }

        @Override
        protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }
    }

    @Test
    public void pageInflatesNavigationBar() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Page page = new Page();
        // commitNow runs the transaction at once, so the page's view exists for getView on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View root = page.getView();
        View bar = root.findViewById(R.id.navibar_main_layout);
        assertTrue(bar instanceof RelativeLayout);
        // The bar's height comes from the library's header dimension, read back through the same
        // resources.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.menu_header_height),
                bar.getLayoutParams().height);
        assertEquals("Chuyến đi", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_back).getVisibility());

        // Needs setHasInnerProgressBar(true) from onCreate, which made the page create the
        // progress bar.
        page.showInnerProgressBar(true);
        assertTrue(page.isShowingProgressBar());
    }
}
