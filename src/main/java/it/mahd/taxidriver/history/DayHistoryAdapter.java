/*
 * Binds a list of trip history records into RecyclerView cards. onCreateViewHolder inflates the
 * card layout into a DayHistoryViewHolder, and onBindViewHolder fills every text view of that
 * holder from the record at the given position. It formats times, addresses, distance, fare,
 * surcharge and, for completed trips, the discount and total. It also builds a payment tag for the
 * card's tag group. The record list is the one passed to the constructor and is read directly on
 * each call.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.util.UtilView;
import it.mahd.taxidriver.util.widget.CustomTagGroup;

import java.util.ArrayList;
import java.util.List;

public class DayHistoryAdapter extends RecyclerView.Adapter<DayHistoryViewHolder>{
    /**
     * Kept by reference and never copied, so getItemCount and onBindViewHolder always see the
     * caller's current list; a null list throws on the first getItemCount.
     */
    private List<CuocHistoryModel> contactList;

    public DayHistoryAdapter(List<CuocHistoryModel> contactList) {
        this.contactList = contactList;
    }


    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(DayHistoryViewHolder contactViewHolder, int i) {
        // A fresh list on every bind, so tags from a recycled card are replaced rather than added
        // to.
        ArrayList<String> tags = new ArrayList<>();
        CuocHistoryModel ci = contactList.get(i);
        contactViewHolder.txtAccount.setText(ci.getAccount());
        contactViewHolder.txtStartTime.setText("Từ: " + UtilView.StringDateToTring(ci.getTimeBegin()));
        contactViewHolder.txtEndTime.setText("Đến: " + UtilView.StringDateToTring(ci.getTimeEnd()));
        contactViewHolder.txtStartAddress.setText(ci.getFrom().getAddr());
        contactViewHolder.txtEndAddress.setText(ci.getTo().getAddr());
        // The stored distance is divided by 1000 before formatting, so a value of 12500 is shown
        // as 12.5 followed by " Km".
        contactViewHolder.txtDistance.setText(UtilView.getFormatNumble1().format(Double.valueOf(ci.getDistacne()).doubleValue() / 1000.0) + " Km");
        contactViewHolder.txtNetMoney.setText(UtilView.getFormatNumble().format(Double.valueOf(ci.getMoney())) + " VND");
        contactViewHolder.txtSubMoney.setText("Phụ phí: " +UtilView.getFormatNumble().format(Double.valueOf(ci.getPhuPhi())) + " VND");
        // Discount and total are filled only for completed trips; otherwise the final line shows
        // the not-completed label and the discount view is emptied, so a recycled row shows none.
        if (ci.isComplete()) {
            // The same sell-off number is shown either with a percent sign or as a VND amount,
            // depending on isSubPercent; the total line takes its value from
            // UtilView.getPromotionMoney in both cases.
            if (ci.isSubPercent()) {
                contactViewHolder.txtPromotionMoney.setText("Khuyến mãi: -" + UtilView.getFormatNumble().format(ci.getMoneySellOff())+"%");
            } else {
                contactViewHolder.txtPromotionMoney.setText("Khuyến mãi: -" + UtilView.getFormatNumble().format(ci.getMoneySellOff()) + " VND");
            }
            contactViewHolder.txtFinalMoney.setText("Tổng cộng: " + UtilView.getFormatNumble().format(UtilView.getPromotionMoney(ci)) + " VND");
        } else {
            contactViewHolder.txtPromotionMoney.setText("");
            contactViewHolder.txtFinalMoney.setText("Chưa hoàn thành");
        }
        // Codes 1 and 2 show the online tag only when the online payment succeeded and fall back
        // to the cash tag otherwise. Any code outside 0 to 4 adds no tag, so the card's tag group
        // is set to an empty list.
        switch (ci.getHinhThucThanhToan()){
            case 0: { // tien mat
                tags.add("Tiền mặt");
                break;
            }
            case 1: { // thanh toan Online
                if(ci.isThanhToanOnlineThanhCong()){
                    tags.add("TT Online");
                }else {
                    tags.add("Tiền mặt");

                }
                break;
            }
            case 2: { // thanh toan Online
                if(ci.isThanhToanOnlineThanhCong()){
                    tags.add("TT Online");
                }else {
                    tags.add("Tiền mặt");
                }
                break;
            }
            case 3: { //thanh toan bang the SCC
                tags.add("SCC card");
                break;
            }
            case 4: { //thanh toan bang Viettel Pay
                tags.add("Viettel Pay");
                break;
            }
        }
        // Gravity is set on each bind before the tags, so the right alignment holds for every card
        // whichever holder is reused.
        contactViewHolder.tagGroup.setGravity(CustomTagGroup.TagGravity.RIGHT);
        contactViewHolder.tagGroup.setTags(tags);
    }

    @Override
    public DayHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.history_cardview_item_new, viewGroup, false);
        return new DayHistoryViewHolder(itemView);
    }
}
