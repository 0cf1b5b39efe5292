/*
 * Fills four labels with the customer from the latest sync result. Because the subscription is
 * sticky, registering in onStart at once delivers the last TaxiModelNew posted by the sync
 * service. Each later result then updates the labels on the main thread until onStop unregisters.
 */
package it.mahd.taxidriver.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.model.ThongTinKhachHang;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dispatch screen, opened from the dispatch notification: shows the customer of the last sync.
 */
public class NhanDiemActivity extends AppCompatActivity {
    private TextView txtTenKhach, txtSdtKhach, txtDiaChiKhach, txtGhiChuKhach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nhan_diem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Điều xe");
        txtTenKhach = (TextView) findViewById(R.id.txtTenKhach);
        txtSdtKhach = (TextView) findViewById(R.id.txtSdtKhach);
        txtDiaChiKhach = (TextView) findViewById(R.id.txtDiaChiKhach);
        txtGhiChuKhach = (TextView) findViewById(R.id.txtGhiChuKhach);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaxiModelNew event) {
        ThongTinKhachHang khach = event.getThongTinKhachHang();
        // A result without customer data leaves the labels as they were, so the last known
        // customer stays on screen.
        if (khach != null) {
            txtTenKhach.setText("Khách: " + khach.getName());
            txtSdtKhach.setText("Điện thoại: " + khach.getPhone());
            // A missing location shows an empty address instead of failing.
            txtDiaChiKhach.setText("Đón tại: " + (khach.getLocation() != null ? khach.getLocation().getAddr() : ""));
            txtGhiChuKhach.setText("Ghi chú: " + khach.getNote());
        }
    }
}
