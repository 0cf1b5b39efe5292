/*
 * Caches a notification card's icon and four text views, found once when the holder is created so
 * binding code can set them directly. The fields are package-private, so only code in this package
 * reaches them.
 */
package it.mahd.taxidriver.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.mahd.taxidriver.R;

/**
 * The views of one notification card.
 */
public class NotificationViewHolder extends RecyclerView.ViewHolder {
    ImageView imgType;
    TextView txtTitle, txtContent, txtSTT, txtDate;

    public NotificationViewHolder(View v) {
        super(v);
        // findViewById returns null if the inflated layout lacks the id, and the cast passes that
        // null through.
        imgType = (ImageView) v.findViewById(R.id.imgType);
        txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        txtContent = (TextView) v.findViewById(R.id.txtContent);
        txtSTT = (TextView) v.findViewById(R.id.txtSTT);
        txtDate = (TextView) v.findViewById(R.id.txtDate);
    }
}
