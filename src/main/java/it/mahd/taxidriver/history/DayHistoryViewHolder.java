/*
 * Caches every view of one trip history card at construction, so DayHistoryAdapter can set them on
 * each bind without searching the view tree again.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.util.widget.CustomTagGroup;

public class DayHistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are protected, which lets DayHistoryAdapter in this package write to them
     * directly. A field is null if the inflated layout lacks its id, and setting text on it would
     * then throw.
     */
    protected TextView txtStartTime, txtEndTime, txtStartAddress, txtEndAddress, txtDistance, txtNetMoney, txtPromotionMoney, txtFinalMoney, txtSubMoney, txtAccount;
    protected CustomTagGroup tagGroup;

    public DayHistoryViewHolder(View v) {
        super(v);
        // The cast requires the tag_group view to be a CustomTagGroup; any other view type throws
        // ClassCastException here.
        tagGroup = (CustomTagGroup) v.findViewById(R.id.tag_group);
        txtAccount = (TextView) v.findViewById(R.id.txtAccount);
        txtStartTime = (TextView) v.findViewById(R.id.txtStartTimeHistory);
        txtEndTime = (TextView) v.findViewById(R.id.txt_endtime_history);
        txtStartAddress = (TextView) v.findViewById(R.id.txt_start_address_history);
        txtEndAddress = (TextView) v.findViewById(R.id.txt_end_address_history);
        txtDistance = (TextView) v.findViewById(R.id.txtDistanceHistory);
        txtNetMoney = (TextView) v.findViewById(R.id.txt_net_money_history);
        txtPromotionMoney = (TextView) v.findViewById(R.id.txt_promotion_money);
        txtFinalMoney = (TextView) v.findViewById(R.id.txt_final_money);
        txtSubMoney = (TextView) v.findViewById(R.id.txt_sub_money);
    }
}
