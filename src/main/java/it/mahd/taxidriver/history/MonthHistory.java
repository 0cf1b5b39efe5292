/*
 * A fragment whose whole view is the month_history layout, inflated without attaching it, because
 * the fragment manager adds the returned view to the container itself.
 */
package it.mahd.taxidriver.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mahd.taxidriver.R;

public class MonthHistory extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.month_history, container, false);
    }
}
