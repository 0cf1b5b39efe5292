package it.mahd.taxidriver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import it.mahd.taxidriver.history.CuocHistoryModel;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for the screens: number and date formats, loading and result dialogs. The server
 * writes times as yyyy-MM-dd'T'HH:mm:ss; shift times are dd/MM/yyyy HH:mm:ss (Util.parseTime1).
 */
public class UtilView {
    /**
     * Dates parsed here use the default time zone.
     */
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SHIFT_TIME = "dd/MM/yyyy HH:mm:ss";

    /** Money: 12500 gives "12,500". */
    public static DecimalFormat getFormatNumble() {
        // Grouping follows the default locale's separator, and fractions are rounded half-even.
        return new DecimalFormat("#,###");
    }

    /** One decimal: 2.5 km, 4.5 stars. */
    public static DecimalFormat getFormatNumble1() {
        // Always one decimal: 0 gives "0.0".
        return new DecimalFormat("#,##0.0");
    }

    public static Dialog getDialogLoading(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back cannot close it; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog getDialogLoadingDot(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showDialogState(Activity activity, boolean ok, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(ok ? "Thành công" : "Thất bại")
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    private static Date parse(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The day of a server time, the key that groups a list by day. */
    public static Date StringToDate(String date) {
        // Only the date part is read and "T14:05:00" is ignored, so every time on one day gets the
        // same key.
        return parse("yyyy-MM-dd", date);
    }

    /** The day of a shift time. */
    public static Date StringToDate3(String date) {
        return parse("dd/MM/yyyy", date);
    }

    /** A server time. */
    public static Date StringToDate4(String date) {
        return parse(SERVER_TIME, date);
    }

    /** A shift time. */
    public static Date StringToDate5(String date) {
        return parse(SHIFT_TIME, date);
    }

    /** A wallet change's time, written as the server writes times. */
    public static Date StringToDate7(String date) {
        return parse(SERVER_TIME, date);
    }

    /** A server time as shown: "14:05 20/05/2019"; what does not parse is shown as it came. */
    public static String StringDateToTring(String date) {
        Date value = parse(SERVER_TIME, date);
        // A null or unparseable input comes back unchanged.
        return value == null ? date : new SimpleDateFormat("HH:mm dd/MM/yyyy").format(value);
    }

    public static DateFormat getCurentTime_Date() {
        return new SimpleDateFormat("dd/MM/yyyy");
    }

    public static String getCurentTimeÌnfo2() {
        return new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date());
    }

    /**
     * What the customer paid: the fare less its discount (a percent of it or an amount, never
     * below 0), plus the surcharges.
     */
    public static double getPromotionMoney(CuocHistoryModel cuoc) {
        // With money 100000 and sell-off 10 as a percent, the discount is 10000; with surcharge
        // 5000 the result is 95000. A flat discount above the fare leaves only the surcharges.
        double discount = cuoc.isSubPercent() ? cuoc.getMoney() * cuoc.getMoneySellOff() / 100.0 : cuoc.getMoneySellOff();
        return Math.max(cuoc.getMoney() - discount, 0) + cuoc.getPhuPhi();
    }
}
