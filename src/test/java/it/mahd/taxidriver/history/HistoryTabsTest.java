/*
 * Adds WeekHistory and MonthHistory in turn to a plain FragmentActivity's content view and checks
 * that each one has created a view and attached it to a parent.
 */
package it.mahd.taxidriver.history;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The week and month tabs show their layouts when added to a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabsTest {
    @Test
    public void weekAndMonthTabsShow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment tab : new Fragment[]{new WeekHistory(), new MonthHistory()}) {
            // commitNow runs the transaction synchronously, so the fragment's view exists by the
            // next line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            assertNotNull(tab.getView());
            assertNotNull(tab.getView().getParent());
        }
    }
}
