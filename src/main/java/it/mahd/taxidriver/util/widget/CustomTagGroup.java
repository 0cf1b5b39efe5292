/*
 * Shows a horizontal row of tag labels, each inflated from the tag_item layout. setTags clears the
 * row and rebuilds it from the given list.
 */
package it.mahd.taxidriver.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mahd.taxidriver.R;

import java.util.List;

/**
 * A row of small labelled tags, such as a trip's payment method; setTags replaces all of them.
 */
public class CustomTagGroup extends LinearLayout {

    public enum TagGravity {
        RIGHT
    }

    public CustomTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setGravity(TagGravity gravity) {
        // Only RIGHT exists, so any other argument, such as null, leaves the gravity unchanged.
        if (gravity == TagGravity.RIGHT) setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            // Inflating with this as the parent but not attaching gives the view this layout's
            // params, and addView then attaches it once.
            TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag_item, this, false);
            tagView.setText(tag);
            addView(tagView);
        }
    }
}
