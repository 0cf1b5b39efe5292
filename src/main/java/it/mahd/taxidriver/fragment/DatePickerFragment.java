/*
 * Builds a date dialog preset from the device Calendar and makes the fragment the dialog's own
 * callback. It then relays each pick to the listener given at construction.
 */
package it.mahd.taxidriver.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog opened on today; the chosen date goes to the listener (month 0-based).
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private OnDateSetListener listener;

    /**
     * The framework uses this constructor when it recreates the fragment. An instance made this
     * way has a null listener, so its picks go nowhere.
     */
    public DatePickerFragment() {
    }

    /**
     * The annotation silences lint's objection to a non-default fragment constructor. The listener
     * is kept only in this field and not in an arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public DatePickerFragment(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The null check covers instances built with the empty constructor.
        if (listener != null) listener.OnDateSet(view, year, month, day);
    }

    public interface OnDateSetListener {
        void OnDateSet(DatePicker view, int year, int month, int day);
    }
}
