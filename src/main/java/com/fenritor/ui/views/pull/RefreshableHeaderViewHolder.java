package com.fenritor.ui.views.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenritor.R;

/**
 * 刷新时，包含动画和文本描述的刷新头视图。
 */
public class RefreshableHeaderViewHolder extends PullableHeaderViewHolder {
    private ImageView mArrow = null;
    private ProgressBar mProgress = null;
    private TextView mText = null;

    private String mTextPullDownToUpdate = "Pull down to update";
    private String mTextReleaseToUpdate = "Release to update";
    private String mTextLoading = "Loading...";

    private boolean mKeepRefreshing;

    /**
     * Multiplier, not a percentage: pulling down to twice the header height is the release
     * threshold. For a 60 px header that is 120 px.
     */
    private static final int HEADER_MAX_HEIGHT_TO_REFRESH_PERCENT = 2;

    public RefreshableHeaderViewHolder(Context context) {
        super(context);

        LayoutInflater flater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout params of the root are dropped. The list
        // assigns its own params when the view is added as a header.
        mHeaderContainer = (ViewGroup) flater.inflate(R.layout.comm_refreshable_list_header, null);
        mHeaderView = mHeaderContainer.findViewById(R.id.refreshable_list_header);
        mArrow = (ImageView) mHeaderContainer.findViewById(R.id.refreshable_list_arrow);
        setPullArrowImageRes(R.drawable.pull_arrow);
        mProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.refreshable_list_progress);
        mText = (TextView) mHeaderContainer.findViewById(R.id.refreshable_list_text);
        // Uses mHeaderHeight as it stands at construction time. setPullHeaderHeight recomputes the
        // threshold once the real height is known.
        mMaxHeightToRelease = HEADER_MAX_HEIGHT_TO_REFRESH_PERCENT * mHeaderHeight;
    }

    @Override
    public void setPullHeaderHeight(int headerHeight) {
		super.setPullHeaderHeight(headerHeight);
		
		setMaxHeightToRelease(HEADER_MAX_HEIGHT_TO_REFRESH_PERCENT * headerHeight);
	}
    
    /**
     * Returns the ProgressBar in this header viewholder object.
     *
     * @return the ProgressBar in the header viewholder object.
     */
    public ProgressBar getProgressBar() {
        return mProgress;
    }

    public void completeRefreshing() {
        // Only clears the flag. The arrow and text are restored by the next startPullHeader.
        mKeepRefreshing = false;
    }

    @Override
    public void reset() {
        super.reset();

        completeRefreshing();
    }
    
    public void startRefreshing() {
        mArrow.clearAnimation();
        // The fill-after rotation is cleared first. Otherwise the arrow would come back still
        // rotated the next time it is made visible.
        mArrow.setVisibility(View.GONE);

        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mTextLoading);
    }

    public void keepRefreshing(boolean keep) {
        // While this flag is true, changePullState ignores pull progress and startPullHeader shows
        // the spinner instead of the arrow.
        mKeepRefreshing = keep;

        if (keep) {
            startRefreshing();
        } else {
            completeRefreshing();
        }
    }

    /**
     * <p>
     * 配合changePullState(boolean isReleaseToUpdate)方法使用。
     * </p>
     * Sets the text when user pull drop the header to refresh.<br>
     * Default value is "Pull down to update"
     *
     * @param text input the text you need to display
     */
    public RefreshableHeaderViewHolder setTextPullDownToUpdate(String text) {
        mTextPullDownToUpdate = text;
        // Shown at once, unlike the other text setters, which only take effect at the next state
        // change.
        mText.setText(mTextPullDownToUpdate);

        return this;
    }

    /**
     * <p>
     * 配合changePullState(boolean isReleaseToUpdate)方法使用。
     * </p>
     * Sets the text shown when releasing the header will start refreshing.<br>
     * Default value is "Release to update"
     *
     * @param text input the text you need to display
     */
    public RefreshableHeaderViewHolder setTextReleaseToUpdate(String text) {
        mTextReleaseToUpdate = text;

        return this;
    }

    /**
     * <p>
     * 配合keepRefreshing(boolean keep)方法使用。
     * </p>
     * Sets the text shown while refreshing.<br>
     * Default value is "Loading..."
     *
     * @param text input the text you need to display
     */
    public RefreshableHeaderViewHolder setTextLoading(String text) {
        mTextLoading = text;

        return this;
    }

    /**
     * Sets the pull arrow image resource.
     *
     * @param imageRes image resource
     * @return this instance, so that calls can be chained.
     */
    public RefreshableHeaderViewHolder setPullArrowImageRes(int imageRes) {
        mArrow.setImageResource(imageRes);

        return this;
    }

    @Override
    public void changePullState(boolean isReleaseToUpdate) {
        // During a kept refresh, the text and arrow stay in the loading state whatever the pull
        // distance.
        if (mKeepRefreshing) {

        } else {
            if (isReleaseToUpdate) {
                mText.setText(mTextReleaseToUpdate);

                rotateArrow(true);
            } else {
                rotateArrow(false);

                mText.setText(mTextPullDownToUpdate);
            }
        }
    }

    @Override
    public void startPullHeader() {
        super.startPullHeader();

        if (mKeepRefreshing) {
            startRefreshing();
        } else {
            mProgress.setVisibility(View.GONE);
            mArrow.setVisibility(View.VISIBLE);
            mText.setText(mTextPullDownToUpdate);
        }
    }

    protected void rotateArrow(boolean arrowUp) {
        // Up is 0 to 180 degrees and down is 180 back to 0, so each call starts from where the
        // previous rotation left the arrow.
        float from = 0.0f;
        float to = 180.0f;
        if(!arrowUp) {
            float temp = from;

            from = to;
            to = temp;
        }
        RotateAnimation rotate = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Without fill-after the arrow would snap back after 200 ms.
        rotate.setFillAfter(true);
        rotate.setDuration(200);
        mArrow.startAnimation(rotate);
    }
}
