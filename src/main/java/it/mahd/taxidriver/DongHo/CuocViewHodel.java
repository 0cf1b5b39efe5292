/*
 * Holds the six text views of one ride row in a RecyclerView list. They are looked up once when
 * the holder is built, so an adapter can fill them on each bind without searching the row again.
 */
package it.mahd.taxidriver.DongHo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.mahd.taxidriver.R;

public class CuocViewHodel extends RecyclerView.ViewHolder{
    protected TextView txtIdCuoc;
    protected TextView txtBeginTime;
    protected TextView txtEndTime;
    protected TextView txtMoney;
    protected TextView txtDistance;
    protected TextView txtTimeWait;
    public CuocViewHodel(View v){
        super(v);
        txtIdCuoc = (TextView) v.findViewById(R.id.txtIdCuoc);
        txtBeginTime = (TextView) v.findViewById(R.id.txtBeginTime);
        txtEndTime = (TextView) v.findViewById(R.id.txtEndTime);
        txtMoney = (TextView) v.findViewById(R.id.txtMoney);
        // Unlike the other fields, this view's id is txtDistanceHistory rather than a name
        // matching the field.
        txtDistance = (TextView) v.findViewById(R.id.txtDistanceHistory);
        txtTimeWait = (TextView) v.findViewById(R.id.txtTimeWait);
    }
}
