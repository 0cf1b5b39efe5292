/*
 * Shows a date picker and a time picker in a dialog and reports the chosen moment to a listener.
 * Callers chain set24HourFormat and setDate before showDialog, because showDialog reads both when
 * it seeds the pickers. Each showDialog builds a new dialog. The stored calendar is only read, so
 * every dialog opens at the setDate value, or at the construction time if setDate was never
 * called. The confirm handler builds its own calendar from the pickers and derives every form the
 * listener receives from it.
 */
package it.mahd.taxidriver.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import it.mahd.taxidriver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker and a time picker. "Chọn" hands the chosen moment to the listener in
 * its many forms (month 0-based, seconds 0); "Hủy" calls onCancel. Both close the dialog.
 */
public class CustomDateTimePicker {
    private final Activity activity;
    private final ICustomDateTimeListener listener;
    private boolean is24HourFormat;
    /**
     * Defaults to the moment the picker object was built.
     */
    private Calendar calendar = Calendar.getInstance();

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public CustomDateTimePicker set24HourFormat(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
        return this;
    }

    public CustomDateTimePicker setDate(Calendar calendar) {
        // Cloned so that later changes to the caller's calendar do not move the picker.
        this.calendar = (Calendar) calendar.clone();
        return this;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_date_time_picker);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // Calendar and DatePicker both count months from 0, so the month passes through with no
        // shift.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(is24HourFormat);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        ((Button) dialog.findViewById(R.id.btnSetDateTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh calendar leaves the stored one untouched, so the next showDialog still
                // opens at the setDate value.
                Calendar c = Calendar.getInstance();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                // Clearing milliseconds as well as seconds makes two picks of the same minute give
                // equal Dates.
                c.set(Calendar.MILLISECOND, 0);
                Date d = c.getTime();
                int hour24 = c.get(Calendar.HOUR_OF_DAY);
                // 0 gives 12, 13 gives 1, and 12 stays 12.
                int hour12 = hour24 % 12 == 0 ? 12 : hour24 % 12;
                // Month and weekday names come from the default locale, while AM or PM is a fixed
                // string taken from hour24 below 12.
                listener.onSet(dialog, c, d, c.get(Calendar.YEAR),
                        new SimpleDateFormat("MMMM").format(d), new SimpleDateFormat("MMM").format(d),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                        new SimpleDateFormat("EEEE").format(d), new SimpleDateFormat("EEE").format(d),
                        hour24, hour12, c.get(Calendar.MINUTE), 0, hour24 < 12 ? "AM" : "PM");
                // The listener runs while the dialog is still showing and receives it, and the
                // dialog closes afterwards.
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btnCancelDateTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                   String monthFullName, String monthShortName, int monthNumber, int date,
                   String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                   int min, int sec, String AM_PM);

        void onCancel();
    }
}
