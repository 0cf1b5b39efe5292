package it.mahd.taxidriver.activity;

/**
 * Dispatch screen of the KDV type; shows the same customer data as NhanDiemActivity.
 */
public class NhanDiemActivityKDV extends NhanDiemActivity {
}
