/*
 * Creates each row by inflating chot_ca_item into a ChotCaViewHolder that looks up its six
 * TextViews once. onBindViewHolder then fills those views from the ChotCaItem at the row's
 * position.
 */
package it.mahd.taxidriver.DongHo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.history.ChotCaItem;
import it.mahd.taxidriver.util.UtilView;

import java.util.List;

/**
 * One row per closed shift: begin time, km run, km with a passenger, money, number of trips and
 * the time of the shift. The list is held by reference.
 */
public class ChotCaRecyclerViewAdapter extends RecyclerView.Adapter<ChotCaRecyclerViewAdapter.ChotCaViewHolder> {
    private List<ChotCaItem> listCa;

    public ChotCaRecyclerViewAdapter(List<ChotCaItem> listCa) {
        this.listCa = listCa;
    }

    @Override
    public ChotCaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.chot_ca_item, viewGroup, false);
        return new ChotCaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChotCaViewHolder holder, int i) {
        ChotCaItem item = listCa.get(i);
        holder.txtBeginTime.setText("Bắt đầu: " + item.getBeginTime());
        // The km values use getFormatNumble1, while money and the trip count use getFormatNumble.
        holder.txtKm.setText("Km: " + UtilView.getFormatNumble1().format(item.getKm()));
        holder.txtKmSudung.setText("Km có khách: " + UtilView.getFormatNumble1().format(item.getKmSudung()));
        holder.txtMoney.setText("Tiền: " + UtilView.getFormatNumble().format(item.getMoney()) + " VND");
        holder.txtSoCuoc.setText("Số cuốc: " + UtilView.getFormatNumble().format(item.getSoCuoc()));
        holder.txtTime.setText("Thời gian: " + item.getTimeTrongCuoc());
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so after changing the list the caller must call one of
        // the notify methods for rows to refresh.
        return listCa.size();
    }

    /**
     * Looks up the views once per holder, not on every bind.
     */
    static class ChotCaViewHolder extends RecyclerView.ViewHolder {
        TextView txtBeginTime, txtKm, txtKmSudung, txtMoney, txtSoCuoc, txtTime;

        ChotCaViewHolder(View v) {
            super(v);
            txtBeginTime = (TextView) v.findViewById(R.id.txtBeginTimeCa);
            txtKm = (TextView) v.findViewById(R.id.txtKmCa);
            txtKmSudung = (TextView) v.findViewById(R.id.txtKmSudungCa);
            txtMoney = (TextView) v.findViewById(R.id.txtMoneyCa);
            txtSoCuoc = (TextView) v.findViewById(R.id.txtSoCuocCa);
            txtTime = (TextView) v.findViewById(R.id.txtTimeCa);
        }
    }
}
