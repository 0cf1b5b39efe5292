/*
 * Binds a list of MessageImageModel to notification cards. onCreateViewHolder inflates one card
 * layout, and onBindViewHolder fills it from the model at that position, picking the icon, title
 * and text field from getType(). The row count is the list's current size, read on each call.
 */
package it.mahd.taxidriver.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.MessageImageModel;
import it.mahd.taxidriver.util.UtilView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private List<MessageImageModel> messageList;

    public NotificationAdapter(List<MessageImageModel> messageList) {
        this.messageList = messageList;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_cardview_item, parent, false);

        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        final MessageImageModel messageImageModel = messageList.get(position);

        // Types 0, 1 and 3 are handled: type 0 shows getContent, while 1 and 3 show getNote. Any
        // other value, such as 2, sets none of icon, title or content, so a recycled holder keeps
        // what the previous row put there.
        switch (messageImageModel.getType()){
            case 0:
                holder.imgType.setImageResource(R.drawable.ic_txt);
                holder.txtTitle.setText("Thông báo");
                holder.txtContent.setText(messageImageModel.getContent());
                break;
            case 1:
                holder.imgType.setImageResource(R.drawable.ic_picture);
                holder.txtTitle.setText("Thông báo hình ảnh");
                holder.txtContent.setText(messageImageModel.getNote());
                break;
            case 3:
                holder.imgType.setImageResource(R.drawable.ic_picture);
                holder.txtTitle.setText("Thông báo HTML");
                holder.txtContent.setText(messageImageModel.getNote());
                break;
        }
        // Evaluated left to right, so the id and 1 are added as ints before becoming text: id 4
        // shows "5".
        holder.txtSTT.setText(messageImageModel.getId()+1+"");
        holder.txtDate.setText(UtilView.StringDateToTring(messageImageModel.getTime()));

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

}
