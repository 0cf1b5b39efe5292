package com.fenritor.ui.views.segment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A Segmented View to display the number of objects with the Bar style (without Scroll View) to select an object<BR/>
 * The segment elements may be split into several rows by setting the number of cols.
 */
public class SegmentLayout extends LinearLayout {

    public enum TITLE_POS {
        TOP, LEFT
    }

    // Tag of the row layouts added to the segment body
    private static final int TAG_GROUP_ELEMENT = 0x0111;

    private LinearLayout mSegmentBody;
    private TextView mTitleTop, mTitleLeft;
    private ArrayList<SegmentIndicator> mSegmentElements = new ArrayList<SegmentIndicator>();
    private SegmentIndicator mSelectedSegment;
    private OnSelectedSegmentItemListener mSelectedSegmentListener;
    // the number of cols per line
    private int mNumberCols = 0;

    private boolean mShowVerticalLine = true;
    private int mSegmentBodyBgResId = 0;
    private int mVerticalLineColor = 0;

    /**
     * Weight 1 with zero width splits a row evenly between its cells; this one instance is shared
     * by every cell and changed in place.
     */
    private LinearLayout.LayoutParams mSegmentItemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

    public SegmentLayout(Context context) {
        super(context);
        initView();
    }

    public SegmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public SegmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private boolean mUseDefaultSegmentElementBackground = true;

    /**
     * Inflate the segment layout
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_segment_layout, this, true);
        mSegmentBody = (LinearLayout) findViewById(R.id.layout_segment_body);
        mTitleTop = (TextView)findViewById(R.id.txt_title_top);
        mTitleLeft = (TextView)findViewById(R.id.txt_title_left);

        // The customized vertical line color
        mVerticalLineColor = getResources().getColor(R.color.segment_indicator_border);

        // Default bg
        setSegmentBodyBackgroundRes(R.drawable.bg_segment_body);
    }

    /**
     * Get the segment body Layout to add more elements, ...
     * @return the segment element's layout
     */
    public LinearLayout getSegmentBodyLayout() {
        return this.mSegmentBody;
    }

    /**
     * Set the segment body layout background
     * @param resid
     */
    public void setSegmentBodyBackgroundRes(int resid) {
        if (resid < 0) {
            resid = 0;
        }
        mSegmentBodyBgResId = resid;
        mSegmentBody.setBackgroundResource(resid);
    }

    /**
     * Set the listener for the segment selection
     * @param l the observer notified when a segment is selected
     */
    public void setOnSelectedSegmentListener(OnSelectedSegmentItemListener l) {
        mSelectedSegmentListener = l;
    }

    /**
     * Set the segment layout params to setup the size of the indicator, ...
     * @param segmentElementLayoutParams
     */
    public void setSegmentItemLayoutParams(LinearLayout.LayoutParams segmentElementLayoutParams) {
        this.mSegmentItemLayoutParams = segmentElementLayoutParams;
    }

    /**
     * Add the segment element to this segment.
     * 1. Initialize the position for this segment element
     * 2. Collect this element in the list
     * 3. The default selected element is the first element
     * @param segmentElement
     */
    public void addSegmentElement(final SegmentIndicator segmentElement) {
        // *** initialize the index position of the segment element in
        // SegmentView
        segmentElement.setIndex(mSegmentElements.size());
        // ***Add the element to the list segment
        mSegmentElements.add(segmentElement);
        // ***The default selected element
        if (segmentElement.getIndex() == 0) {
            setSelectedSegment(segmentElement, false);
        }

        // Deny accidentially calling twice on the same element
        segmentElement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected value does nothing; when either value is null the
                // selection is redone and the listener notified again.
                if (mSelectedSegment.getValue() == null || segmentElement.getValue() == null
                        || !mSelectedSegment.getValue().equals(segmentElement.getValue())) {
                    setSelectedSegment(segmentElement, true);
                }
            }
        });
    }

    /**
     * Change the number of cols on each row.<BR/>
     * < = 0: all the cols in one row as default
     * @param numberCols
     */
    public void setNumberCols(int numberCols) {
        // Rows are rebuilt only if the column count changes and the body already has children.
        boolean needSetupSegments = mNumberCols != numberCols;
        this.mNumberCols = numberCols;
        // Re-setup row if the body is setup
        if (needSetupSegments && mSegmentBody.getChildCount() > 0) {
            // Reuses the last separator setting and background choice, so custom background ids
            // passed to the five-argument overload are not kept.
            setupSegments(mShowVerticalLine, mUseDefaultSegmentElementBackground);
        }
    }

    /**
     * Setup the Segments with vertical lines and the default segment backgrounds
     */
    public void setupSegments() {
        setupSegments(true, true);
    }

    /**
     * Setup the Segments after the new element/object is added to the segment
     * @param showSeparatorLine: A vertical separator line is displayed between the Segments
     * @param useDefaultSegmentElementBackground: Use the default segment style<BR/>
     */
    public void setupSegments(boolean showSeparatorLine, boolean useDefaultSegmentElementBackground) {
        this.mUseDefaultSegmentElementBackground = useDefaultSegmentElementBackground;
        if (useDefaultSegmentElementBackground) {
            int left_bg = R.drawable.bg_segment_indicator_left_selector;
            int right_bg = R.drawable.bg_segment_indicator_right_selector;
            int center_bg = R.drawable.bg_segment_indicator_center_selector;
            int left_right_bg = R.drawable.bg_segment_indicator_left_right_selector;
            setupSegments(showSeparatorLine, left_bg, right_bg, center_bg, left_right_bg);
        } else {
            // -1 is not positive, so no cell background is set and each cell keeps its current
            // one.
            setupSegments(showSeparatorLine, -1);
        }
    }

    /**
     * Setup the Segments after the new element/object is added to the segment
     * @param showVerticalLine: A vertical separator line is displayed between the Segments
     * @param segmentElementBg: The segment element's background
     */
    public void setupSegments(boolean showVerticalLine, int segmentElementBg) {
        setupSegments(showVerticalLine, segmentElementBg, segmentElementBg, segmentElementBg, segmentElementBg);
    }

    /**
     * Setup the Segments. should be set for each element<BR/>
     * <ul>
     * <li>--> 1. The left element</li>
     * <li>--> 2. The right element</li>
     * <li>--> 3. The center element</li>
     * <li>--> 4. The left and right </li>
     * </ul>
     * @param showVerticalLine: A vertical separator line is displayed between the Segments
     * @param left_bg          : left background
     * @param right_bg         : right background
     * @param center_bg        : center background
     * @param left_right_bg    : left right background
     */
    public void setupSegments(boolean showVerticalLine, int left_bg, int right_bg, int center_bg, int left_right_bg) {
        mShowVerticalLine = showVerticalLine;
        LinearLayout.LayoutParams lyParams = mSegmentItemLayoutParams;
        // ***Remove all views of the segment body
        int childCount = mSegmentBody.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mSegmentBody.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof Integer && ((Integer) tag) == TAG_GROUP_ELEMENT) {
                ((ViewGroup) childView).removeAllViews();
            }
        }
        mSegmentBody.removeAllViews();

        int count = mSegmentElements.size();
        // 1. Count the row to display it on the 2 or more rows; no count set means all in one row,
        // counted again at each setup so that elements added later stay in that row.
        int numberCols = (mNumberCols <= 0) ? count : mNumberCols;
        // Example: 7 elements with 3 columns gives ceil(7/3) = 3 rows of 3, 3 and 1.
        int numbersRows = (int) Math.ceil((float) count / (float) numberCols);

        // Ex: An element
        if (count == 1) {
            int curBg = left_right_bg;
            SegmentIndicator curElement = mSegmentElements.get(0);
            if (curBg > 0) {
                curElement.setBackgroundResource(curBg);
            }
            mSegmentBody.addView(curElement, lyParams);
        }
        else if (numbersRows == 1) {
            mSegmentBody.setOrientation(LinearLayout.HORIZONTAL);
            setupSegments(mSegmentBody, 0, count, showVerticalLine, left_bg, right_bg, center_bg, left_right_bg);
        }
        else {
            mSegmentBody.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < numbersRows; i++) {
                int startIndex = i * numberCols;
                LinearLayout hLayout = new LinearLayout(getContext());
                hLayout.setTag(TAG_GROUP_ELEMENT);
                // Each row repeats the body background, because the body itself is vertical and
                // only holds the rows.
                hLayout.setBackgroundResource(mSegmentBodyBgResId);
                int maxCount = numberCols;
                // reach to the end
                if (startIndex + numberCols > count) {
                    maxCount = (count - startIndex);
                }
                setupSegments(hLayout, startIndex, maxCount, showVerticalLine, left_bg, right_bg, center_bg, left_right_bg);
                mSegmentBody.addView(hLayout);
            }
        }
    }

    /**
     * Fills one row with maxCount cells starting at startIndex, giving the end cells the left and
     * right backgrounds and the inner cells the center one.
     */
    private void setupSegments(LinearLayout hLayout, int startIndex, int maxCount, boolean showVerticalLine, int left_bg, int right_bg, int center_bg, int left_right_bg) {
        LinearLayout.LayoutParams lyParams = mSegmentItemLayoutParams;
        // This sets gravity on the shared params object, so it also changes what
        // setSegmentItemLayoutParams was given.
        lyParams.gravity = Gravity.CENTER_VERTICAL;

        // Separators are 1.5dp wide and as tall as the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.convertDp2Px(getContext(), 1.5f), LinearLayout.LayoutParams.MATCH_PARENT);

        int curBg = 0;
        int endIndex = startIndex + maxCount - 1;
        // Ex: An element
        if (maxCount == 1 && endIndex == mSegmentElements.size() - 1) {
            curBg = left_right_bg;
            SegmentIndicator curElement = mSegmentElements.get(endIndex);
            if (curBg > 0) {
                curElement.setBackgroundResource(curBg);
            }
            hLayout.addView(curElement, lyParams);
        }
        // Multi Elements in 1 row
        else {
            for (int j = startIndex; j <= endIndex; j++) {
                SegmentIndicator curElement = mSegmentElements.get(j);
                hLayout.addView(curElement, lyParams);
                // A separator is added after the first cell and after each center cell, never
                // after the last, so n cells get n - 1 separators.
                if (j == startIndex) {
                    curBg = left_bg;
                    if (showVerticalLine) {
                        hLayout.addView(createVerticalLine(), params);
                    }
                }
                else if (j == endIndex) {
                    curBg = right_bg;
                }
                else {
                    curBg = center_bg;
                    if (showVerticalLine) {
                        hLayout.addView(createVerticalLine(), params);
                    }
                }

                // Only positive ids are applied, so 0 or -1 keeps the cell's existing background.
                if (curBg > 0) {
                    curElement.setBackgroundResource(curBg);
                }
            }
        }
    }

    protected View createVerticalLine() {
        View view = new View(getContext());
        view.setBackgroundColor(mVerticalLineColor);
        return view;
    }

    /**
     * Change the vertical line color.
     * @param color
     */
    public void setVerticalLineColor(int color) {
        // Affects only separators created by the next setupSegments call.
        mVerticalLineColor = color;
    }

    /**
     * Select a segment element
     * @param value             - the value of the segment element to select
     * @param callInterfaceListener
     * @return true if the element can be selected, otherwise return false
     */
    public boolean setSelectedSegment(String value, boolean callInterfaceListener) {
        // Selects the first element whose value is equal; null or no match returns false and
        // changes nothing.
        if (value != null) {
            for (SegmentIndicator s : mSegmentElements) {
                if (s.getValue() != null && s.getValue().equals(value)) {
                    return setSelectedSegment(s, callInterfaceListener);
                }
            }
        }
        return false;
    }

    /**
     * Select a segment element
     * @param segmentPosition   - the position of the segment element
     * @param callInterfaceListener
     * @return true if the element can be selected, otherwise return false
     */
    public boolean setSelectedSegment(int segmentPosition, boolean callInterfaceListener) {
        if (segmentPosition >= 0 && segmentPosition < mSegmentElements.size()) {
            SegmentIndicator s = mSegmentElements.get(segmentPosition);
            return setSelectedSegment(s, callInterfaceListener);
        }
        return false;
    }

    /**
     * Select a segment element
     * @param segmentElement        the segment indicator to select
     * @param callInterfaceListener call the OnSelectedSegmentItemListener
     * @return true if the element can be selected, otherwise return false
     */

    public boolean setSelectedSegment(SegmentIndicator segmentElement, boolean callInterfaceListener) {
        // Kept before the update so the listener receives the previous selection.
        SegmentIndicator oldSelectedElement = this.mSelectedSegment;
        if (!updateSelectedElementStatus(segmentElement)) {
            return false;
        }

        if (mSelectedSegmentListener != null && callInterfaceListener) {
            mSelectedSegmentListener.onSelectedSegment(this, segmentElement, oldSelectedElement);
        }
        return true;
    }

    /**
     * Update the selected status of this segment. <BR/>
     */
    protected boolean updateSelectedElementStatus(SegmentIndicator segmentElement) {
        // Elements that were never added are refused, so mSelectedSegment is always a member of
        // the list.
        if (segmentElement == null || !mSegmentElements.contains(segmentElement)) {
            return false;
        }

        // Exactly one element is left selected, which drives the selector drawables.
        this.mSelectedSegment = segmentElement;
        this.mSelectedSegment.setSelected(true);

        int count = mSegmentElements.size();
        for (int i = 0; i < count; i++) {
            SegmentIndicator localSegmentElement = mSegmentElements.get(i);
            if (localSegmentElement != null && localSegmentElement != segmentElement) {
                localSegmentElement.setSelected(false);
            }
        }

        return true;
    }

    /**
     * Returns the list itself; changing it skips the index assignment in addSegmentElement.
     */
    public ArrayList<SegmentIndicator> getSegmentIndicators() {
        return this.mSegmentElements;
    }

    public void setTitle(String title) {
        this.mTitleLeft.setText(title);
        this.mTitleTop.setText(title);
    }

    public void setTitle(int resId) {
        this.mTitleLeft.setText(resId);
        this.mTitleTop.setText(resId);
    }

    /**
     * Either title is shown, never both; any other value, including null, hides both.
     */
    public void setShowTitle(TITLE_POS titlePos) {
        hideTitle();
        if (titlePos == TITLE_POS.TOP) {
            mTitleTop.setVisibility(View.VISIBLE);
        }
        else if (titlePos == TITLE_POS.LEFT) {
            mTitleLeft.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle() {
        mTitleLeft.setVisibility(View.GONE);
        mTitleTop.setVisibility(View.GONE);
    }

    public SegmentIndicator getSelectedSegment() {
        return this.mSelectedSegment;
    }

    /**
     * Returns -1 while nothing is selected, which is only before the first element is added.
     */
    public int getSelectedSegmentIndex() {
        if (this.mSelectedSegment != null) {
            return this.mSelectedSegment.getIndex();
        }
        return -1;
    }

    private String mSegmentKey = "segment_key";

    public String getKey() {
        return this.mSegmentKey;
    }

    public void setKey(String value) {
        this.mSegmentKey = value;
    }
}
