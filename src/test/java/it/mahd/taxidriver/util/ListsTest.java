/*
 * Renders rows from ListAddressAdapter and InfoListviewAdapter into a detached FrameLayout and
 * reads back their views. The drop-off test builds three points, the third already done and index
 * 1 current, then checks which markers and connecting lines show and clicks the check button twice
 * while recording the callback's arguments. Both tests also hand an earlier row back as
 * convertView, to check that a recycled row is reset for its new item rather than keeping the old
 * one's state.
 */
package it.mahd.taxidriver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.InfoItemModel;
import it.mahd.taxidriver.model.Location;
import it.mahd.taxidriver.util.widget.ListAddressAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drop-off list ticked off point by point, and the info rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Parent passed to getView so inflated rows get layout params; it is never attached to a
     * window.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private static Location point(String addr) {
        Location location = new Location();
        location.setAddr(addr);
        return location;
    }

    /**
     * Compares icons by the drawable resource id the Robolectric shadow reports the image was
     * created from.
     */
    private static int drawable(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dropOffPointsTickedOff() {
        List<Location> points = new ArrayList<>(Arrays.asList(point("1 Lê Lợi"), point("2 Hàm Nghi"), point("3 Pasteur")));
        // isSuccess is a public field; setting it marks the third point as already done.
        points.get(2).isSuccess = true;
        final List<String> calls = new ArrayList<>();
        // Index 1 is the row that shows icSelect, per the assertions; the lambda records each
        // callback as "position:isCancel".
        ListAddressAdapter adapter = new ListAddressAdapter(RuntimeEnvironment.getApplication(), points, 1,
                (position, list, isCancel) -> calls.add(position + ":" + isCancel));
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        View last = adapter.getView(2, null, parent);
        assertEquals("2 Hàm Nghi", ((TextView) second.findViewById(R.id.txt_end_address)).getText().toString());
        // txtNumber shows the 1-based position, so row index 1 shows "2".
        assertEquals("2", ((TextView) second.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.icSelect).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.icSelect).getVisibility());
        // The first row hides img1 and the last row hides img2, per the assertions that follow.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.img2).getVisibility());
        assertEquals(R.drawable.ic_check_button, drawable((ImageButton) last.findViewById(R.id.btnCheck)));

        ImageButton check = (ImageButton) second.findViewById(R.id.btnCheck);
        assertEquals(R.drawable.ic_uncheck_button, drawable(check));
        // The first click ticks point 1 and reports isCancel false; the second unticks it and
        // reports isCancel true, which gives the two recorded calls.
        check.performClick();
        assertTrue(points.get(1).isSuccess);
        assertEquals(R.drawable.ic_check_button, drawable(check));
        check.performClick();
        assertFalse(points.get(1).isSuccess);
        assertEquals(Arrays.asList("1:false", "1:true"), calls);

        // The first row's view recycled for the second: its upper line shows again.
        assertEquals(View.VISIBLE, adapter.getView(1, first, parent).findViewById(R.id.img1).getVisibility());
    }

    @Test
    public void infoRowsShowIconTitleAndContent() {
        // The second item has icon id 0, used below to check that a recycled row drops its old
        // icon.
        InfoListviewAdapter adapter = new InfoListviewAdapter(RuntimeEnvironment.getApplication(), R.layout.item_info_listview,
                Arrays.asList(new InfoItemModel(R.drawable.ic_check_button, "Biển số", "30A-000.01"), new InfoItemModel(0, "Số chỗ", "4")));
        // The colour is set before any row is made, and is read back from the content text.
        adapter.setTextColor(Color.RED);
        View row = adapter.getView(0, null, parent);
        assertEquals("Biển số", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("30A-000.01", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.txtContent)).getCurrentTextColor());
        assertEquals(R.drawable.ic_check_button, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // Row 0's view reused for item 1: icon 0 must leave the ImageView empty rather than keep
        // the check icon.
        View recycled = adapter.getView(1, row, parent);
        assertEquals("Số chỗ", ((TextView) recycled.findViewById(R.id.txtTitle)).getText().toString());
        assertNull(((ImageView) recycled.findViewById(R.id.icon)).getDrawable());
        assertEquals(2, adapter.getCount());
    }
}
