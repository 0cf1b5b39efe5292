package com.fenritor.ui.views.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenritor.R;

/**
 * A TextView cell of SegmentLayout that carries a separate string value, used to match selections,
 * apart from its displayed text.
 */
public class SegmentIndicator extends TextView {

    protected final static String DEFAULT_VALUE = "default_value";

    /**
     * Stays -1 until SegmentLayout.addSegmentElement gives it a position.
     */
    protected int mSegmentIndex = -1;
    private String mValue = DEFAULT_VALUE;

    public SegmentIndicator(Context context) {
        this(context, "");
    }

    public SegmentIndicator(Context context, String value) {
        this(context, value, value);
    }

    /**
     * The title is shown as the text, and value is stored as the value.
     */
    public SegmentIndicator(Context context, String title, String value) {
        super(context);
        setupLayout(context, title, value);
    }

    public SegmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentIndicator);
        String value = a.getString(R.styleable.SegmentIndicator_segmentIndicatorValue);
        boolean selected = a.getBoolean(R.styleable.SegmentIndicator_segmentIndicatorSelected, false);
        a.recycle();
        // A null title keeps any text already set by the XML attributes; the value comes from
        // segmentIndicatorValue and may be null.
        setupLayout(context, null, value);
        setSelected(selected);
    }

    protected void setupLayout(Context context, String segmentTitle, String segmentValue) {
        mValue = segmentValue;
        if (segmentTitle != null) {
            this.setText(segmentTitle);
        }
        this.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.comm_size_5dp);
        this.setPadding(padding, padding, padding, padding);
        setTextColorStateList(R.drawable.bg_segment_item_textview_color_selector);
    }

    /**
     * Takes a color state list resource so the text color follows the selected state.
     */
    public void setTextColorStateList(int resTextColorStateList) {
        setTextColor(getContext().getResources().getColorStateList(resTextColorStateList));
    }

    /**
     * @param position: the position in the SegmentLayout
     */
    public void setIndex(int position) {
        this.mSegmentIndex = position;
    }

    /**
     * @return returns the position in the SegmentLayout
     */
    public int getIndex() {
        return mSegmentIndex;
    }

    /**
     * Get the value of the Segment indicator object.
     */
    public String getValue() {
        return mValue;
    }

    /**
     * Set the value of the Segment indicator object
     * @param mValue: a string value of the segment indicator
     */
    public void setValue(String mValue) {
        this.mValue = mValue;
    }
}
