/*
 * Tests the notification list and the detail screens a tap opens. Messages are stored on the
 * StubServer with a type, content, note and time, and rows read an ordinal, a type label, a text
 * and the time with its day, under day headers. The tests cover a plain and an HTML message, an
 * image message whose picture is fetched from a file the server serves, and an empty answer
 * followed by a stopped server.
 */
package it.mahd.taxidriver.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.activity.DetailMessageActivity;
import it.mahd.taxidriver.activity.DetailMessageHTMLActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static it.mahd.taxidriver.screens.ScreenDriver.day;
import static it.mahd.taxidriver.screens.ScreenDriver.rows;
import static it.mahd.taxidriver.screens.ScreenDriver.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications (fragment.NotificationFragment) opened from Main, and the message a tap opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class NotificationFragmentTest {
    private ScreenDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new ScreenDriver();
    }

    @After
    public void tearDown() {
        driver.server.stop();
    }

    private void addMessage(int type, String content, String note, String time) {
        // Every message gets Id 99; the first test expects both of its messages listed, so the
        // list must not merge messages sharing an id.
        driver.server.addNotification(driver.account, "{\"Id\":99,\"Type\":" + type + ",\"Content\":\"" + content
                + "\",\"Note\":\"" + note + "\",\"Time\":\"" + time + "\"}");
    }

    @Test
    public void messagesByDayOpenTheirDetail() throws Exception {
        addMessage(0, "Đường Láng cấm xe tối nay", "", time(0, "08:00:00"));
        addMessage(3, "<b>Khuyến mãi</b> tháng 5", "Chương trình mới", time(-1, "09:00:00"));
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnThongBao);

        List<String> rows = rows(screen);
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals("Ngày " + day(0), rows.get(0));
        // Type 0 shows its Content in the row.
        assertEquals("1 | Thông báo | Đường Láng cấm xe tối nay | 08:00 " + day(0), rows.get(1));
        assertEquals("Ngày " + day(-1), rows.get(2));
        // For type 3 the row shows the Note instead of the HTML Content, and the ordinal keeps
        // counting across days, giving 2.
        assertEquals("2 | Thông báo HTML | Chương trình mới | 09:00 " + day(-1), rows.get(3));

        // Position 1 is the first message, since position 0 is the day header.
        ScreenDriver.tap(screen, 1);
        Intent intent = shadowOf(driver.main).getNextStartedActivity();
        assertEquals(DetailMessageActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real DetailMessageActivity to check what it shows;
        // a text message keeps the image view hidden.
        DetailMessageActivity detail = Robolectric.buildActivity(DetailMessageActivity.class, intent).setup().get();
        assertEquals("Đường Láng cấm xe tối nay", ((TextView) detail.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.imgContent).getVisibility());

        // Tapping the header at position 0 must start nothing, or the next started activity read
        // below would not be the HTML one.
        ScreenDriver.tap(screen, 0);
        ScreenDriver.tap(screen, 3);
        intent = shadowOf(driver.main).getNextStartedActivity();
        assertEquals(DetailMessageHTMLActivity.class.getName(), intent.getComponent().getClassName());
        DetailMessageHTMLActivity html = Robolectric.buildActivity(DetailMessageHTMLActivity.class, intent).setup().get();
        assertEquals("Chương trình mới", ((TextView) html.findViewById(R.id.txtTitle)).getText().toString());
        // The WebView is expected to load the raw HTML content unchanged.
        assertEquals("<b>Khuyến mãi</b> tháng 5",
                shadowOf((WebView) html.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageMessageShowsItsNoteAndPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The value addFile returns becomes the message Content, while the Note is the text the
        // row and the detail screen show.
        addMessage(1, driver.server.addFile("baido.png", png.toByteArray()), "Ảnh bãi đỗ mới", time(0, "07:00:00"));
        driver.loginToMain();
        Fragment screen = driver.open(R.id.btnThongBao);
        assertEquals("1 | Thông báo hình ảnh | Ảnh bãi đỗ mới | 07:00 " + day(0), rows(screen).get(1));
        ScreenDriver.tap(screen, 1);
        DetailMessageActivity detail = Robolectric.buildActivity(DetailMessageActivity.class,
                shadowOf(driver.main).getNextStartedActivity()).setup().get();
        assertEquals("Ảnh bãi đỗ mới", ((TextView) detail.findViewById(R.id.txtContent)).getText().toString());
        final ImageView picture = (ImageView) detail.findViewById(R.id.imgContent);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The picture is set asynchronously as a TransitionDrawable; its layer 1 holds the loaded
        // bitmap, recognised by its 40-pixel width.
        ScreenDriver.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = ((TransitionDrawable) picture.getDrawable()).getDrawable(1);
        assertEquals(40, ((BitmapDrawable) loaded).getBitmap().getWidth());
    }

    @Test
    public void noMessageOrNoServerShowsNoListAndClosesTheLoading() throws Exception {
        driver.loginToMain();
        // The screen is opened and left once before the visit checked here.
        driver.openAndLeave(R.id.btnThongBao);
        Fragment screen = driver.open(R.id.btnThongBao);
        assertEquals("Không có dữ liệu trong thời gian trên.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.cardList).getVisibility());

        driver.server.stop();
        driver.main.onBackPressed();
        driver.open(R.id.btnThongBao);
        // After reopening with the server stopped, no loading indicator is expected to remain.
        assertTrue(!ScreenDriver.loadingShown());
    }
}
