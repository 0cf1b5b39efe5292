/*
 * onCreate sets up the toolbar, the status labels and seven buttons, then starts the background
 * service. A click either starts an activity or puts a fragment into main_container with a back
 * stack entry, and the container is visible only while the back stack has entries. Between onStart
 * and onStop the activity is subscribed on EventBus to sticky TaxiModelNew events, delivered on
 * the main thread, which update the labels.
 */
package it.mahd.taxidriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import it.mahd.taxidriver.DongHo.LichSuChotCaFragment;
import it.mahd.taxidriver.activity.ProfileActivity;
import it.mahd.taxidriver.activity.SCCOnlinePayActivity;
import it.mahd.taxidriver.app.AdsunService;
import it.mahd.taxidriver.fragment.LichSuViFragment;
import it.mahd.taxidriver.fragment.NotificationFragment;
import it.mahd.taxidriver.history.DayHistory;
import it.mahd.taxidriver.model.TaxiModelNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen after login: starts the background service, shows the last sync and opens the
 * other screens (activities by Intent, fragments in main_container).
 */
public class Main extends AppCompatActivity implements View.OnClickListener {
    private TextView txtTaiXe, txtTrangThai, txtSoCuoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        txtTaiXe = (TextView) findViewById(R.id.txtTaiXe);
        txtTrangThai = (TextView) findViewById(R.id.txtTrangThai);
        txtSoCuoc = (TextView) findViewById(R.id.txtSoCuoc);
        // Shown until the first TaxiModelNew event arrives.
        txtTrangThai.setText("Đang kết nối máy chủ...");
        // Each id here must have a case in onClick and must exist in activity_main, because the
        // findViewById result is used without a null check.
        int[] buttons = {R.id.btnProfile, R.id.btnThanhToan, R.id.btnLichSuCuoc, R.id.btnThongBao,
                R.id.btnViTien, R.id.btnViTien2, R.id.btnChotCa};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Popping the last fragment hides the container again and shows the main panel. Until the
        // first change, the container's visibility is whatever the layout gives.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                findViewById(R.id.main_container).setVisibility(
                        getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Runs on every onCreate, recreations included; a service that is already running gets
        // another start command rather than a second instance.
        startService(new Intent(this, AdsunService.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnProfile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.btnThanhToan:
                startActivity(new Intent(this, SCCOnlinePayActivity.class));
                break;
            case R.id.btnLichSuCuoc:
                openFragment(new DayHistory());
                break;
            case R.id.btnThongBao:
                openFragment(new NotificationFragment());
                break;
            case R.id.btnViTien:
                // btnViTien and btnViTien2 open the same fragment class and differ only in the int
                // passed.
                openFragment(new LichSuViFragment(0));
                break;
            case R.id.btnViTien2:
                openFragment(new LichSuViFragment(1));
                break;
            case R.id.btnChotCa:
                openFragment(new LichSuChotCaFragment());
                break;
        }
    }

    /**
     * Shows a screen fragment over the main panel; Back returns to it.
     */
    public void openFragment(Fragment fragment) {
        // replace removes the fragment in the container, and addToBackStack lets Back undo the
        // transaction, which triggers the back stack listener. commit() runs later and throws if
        // the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscription is sticky, the last posted event arrives right after
        // registering, so the labels catch up each time the screen returns.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where the views may be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaxiModelNew event) {
        if (event.isError()) {
            // An error report carries no driver or counters: keep what the last good sync showed.
            txtTrangThai.setText("Mất kết nối máy chủ");
            return;
        }
        txtTaiXe.setText("Tài xế: " + event.getDriverName());
        txtTrangThai.setText("Trạng thái: " + event.getCommand());
        txtSoCuoc.setText("Cuốc được điều: " + event.getSoCuocDuocDieu() + ", nhận: " + event.getSoCuocNhan()
                + ", hủy: " + event.getSoCuocHuy());
    }
}
