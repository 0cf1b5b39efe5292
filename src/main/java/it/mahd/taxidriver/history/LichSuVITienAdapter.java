/*
 * Binds a list of LichSuViModel records into rows of the lichsu_vi_item layout. For each position
 * it shows the formatted time, the change amount and remaining balance with " VND" appended, and
 * the note text.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.LichSuViModel;
import it.mahd.taxidriver.util.UtilView;

import java.util.List;

public class LichSuVITienAdapter extends RecyclerView.Adapter<LichSuViViewHolder>{
    /**
     * Held by reference as given, so the adapter shows whatever the caller's list holds at bind
     * time; a null list throws on getItemCount.
     */
    private List<LichSuViModel> contactList;


    public LichSuVITienAdapter(List<LichSuViModel> contactList) {
        this.contactList = contactList;
    }

    @Override
    public LichSuViViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.lichsu_vi_item, viewGroup, false);

        return new LichSuViViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LichSuViViewHolder contactViewHolder, int i) {
        LichSuViModel ci = contactList.get(i);
        contactViewHolder.txtTime.setText(UtilView.StringDateToTring(ci.getTime()));
        // The change amount uses the same number format as the balance line, and its sign comes
        // straight from the value.
        contactViewHolder.txtThayDoi.setText(UtilView.getFormatNumble().format(ci.getSoThayDoi()) + " VND");
        if (ci.getSoThayDoi() > 0){
        }
        contactViewHolder.txtMoney.setText(UtilView.getFormatNumble().format(ci.getSoDuConLai()) + " VND");
        contactViewHolder.txtNoiDung.setText(ci.getGhiChu());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }
}
