/*
 * Looks up the text views of one lichsu_vi_item row once at construction. LichSuVITienAdapter, in
 * the same package, then writes to the protected fields on each bind.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.mahd.taxidriver.R;

public class LichSuViViewHolder extends RecyclerView.ViewHolder {
    protected TextView txtTime, txtMoney, txtPromotionMoney, txtNoiDung, txtThayDoi, txtPhone;

    public LichSuViViewHolder(View v){
        super(v);
        txtTime = (TextView)v.findViewById(R.id.txtTimeViTien);
        txtPhone = (TextView)v.findViewById(R.id.txt_phone_history);
        txtThayDoi = (TextView)v.findViewById(R.id.txtThayDoi);
        txtMoney = (TextView)v.findViewById(R.id.txt_money_vitien);
        txtPromotionMoney = (TextView)v.findViewById(R.id.txt_promotion_history);
        txtNoiDung = (TextView)v.findViewById(R.id.txt_noidung);
    }
}
