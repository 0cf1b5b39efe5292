/*
 * Holds the two header text views with ids txtTotalMoney and txtTotalCuoc, looked up once at
 * construction; the fields are protected, so classes in the same package can set them.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.mahd.taxidriver.R;

public class DayHistoryHeaderViewHolder extends RecyclerView.ViewHolder {

    protected TextView txtTotalMoney, txtTotalCuoc;

    public DayHistoryHeaderViewHolder(View v){
        super(v);
        txtTotalMoney = (TextView)v.findViewById(R.id.txtTotalMoney);
        txtTotalCuoc= (TextView)v.findViewById(R.id.txtTotalCuoc);
    }
}
