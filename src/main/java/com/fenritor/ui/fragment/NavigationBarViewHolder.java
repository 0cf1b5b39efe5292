/*
 * Builds a navigation bar from a layout resource, holding a title, a back button with its label,
 * and a progress bar. Callers can add views to left, right and center slots, each a horizontal
 * LinearLayout created on first use inside the bar's main RelativeLayout. Adding to the left hides
 * the back button, and adding a View to the center hides the title. After the first global layout,
 * the holder pads the title and the center slot so their content stays clear of the side widgets.
 * It registers itself as a layout listener when built and removes itself after that first pass or
 * on destroy.
 */
package com.fenritor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.util.AntiDoubleClickGesture;
import com.fenritor.util.DeviceUtil;
import com.fenritor.util.Log;
import com.fenritor.views.adapter.BaseViewHolder;

public class NavigationBarViewHolder extends BaseViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {
    protected TextView mTextTitle;
    protected View mBtnBack;
    protected TextView mTextBackLabel;
    protected LinearLayout mLeftLayout;
    protected LinearLayout mRightLayout;
    protected LinearLayout mCenterLayout;
    protected RelativeLayout mMainLayout;

    private ProgressBar mProgressBar;
    /**
     * When false, adjustTitlePadding leaves the title's padding as it is. The center slot is still
     * adjusted.
     */
    private boolean mAutoAdjustTitlePadding = true;

    public NavigationBarViewHolder(Context context) {
        super(context);
        // The layout must be set before setupLayout, because every field there is looked up in it.
        setContainView(R.layout.navigation_bar_layout);
        setupLayout();
    }

    private void setupLayout() {
        mMainLayout = (RelativeLayout) this.findViewById(R.id.navibar_main_layout);
        mTextTitle = (TextView) this.findViewById(R.id.title);
        mBtnBack = this.findViewById(R.id.btn_back);
        AntiDoubleClickGesture.antiDoubleClick(mBtnBack);
        // Mirrors the button's pressed state onto the label so both highlight together. Returning
        // false lets the button's own touch and click handling still run. On ACTION_DOWN the label
        // is pressed directly, because this listener runs before the button updates its own
        // pressed state.
        mBtnBack.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTextBackLabel.setPressed(true);
                } else {
                    mTextBackLabel.setPressed(mBtnBack.isPressed());
                }
                return false;
            }
        });

        // Assigned after the touch listener is set. This works because the listener reads the
        // field only when an event arrives.
        mTextBackLabel = (TextView) this.findViewById(R.id.txt_back_label);
        // 进度条
        mProgressBar = (ProgressBar) this.findViewById(R.id.navibar_progressbar);

        // The views have no size yet at this point, so this first pass usually falls back to the
        // back icon's intrinsic width. The listener registered next repeats it with real widths.
        this.adjustTitlePadding();
        this.getContainView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setAutoAdjustTitlePadding(boolean autoAdjustTitle) {
        this.mAutoAdjustTitlePadding = autoAdjustTitle;
    }

    public ProgressBar getProgressBar() {
        return this.mProgressBar;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no space.
     */
    public void setDisplayProgressBar(boolean display) {
        if (display) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setProgressIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
    }

    public View getBackView() {
        return mBtnBack;
    }

    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    public LinearLayout getCenterLayout() {
        return mCenterLayout;
    }

    public void setTitle(int id) {
        // Ids of zero or below count as "no title": the text is cleared and the view hidden so it
        // takes no space.
        if (id <= 0) {
            mTextTitle.setText("");
            mTextTitle.setVisibility(View.GONE);
        } else {
            mTextTitle.setText(id);
            mTextTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickBackBtn(View.OnClickListener l) {
        mBtnBack.setOnClickListener(l);
    }

    public void setBackBtnVisibility(int visible) {
        mBtnBack.setVisibility(visible);
    }

    public void setBackBtnImageRes(int resId) {
        // The icon view is looked up on every call, not kept in a field.
        ImageView img = (ImageView) this.findViewById(R.id.img_back);
        img.setImageResource(resId);
    }

    public void setTitle(String title) {
        // A null or empty title hides the view. addViewToCenter(View, ...) relies on this by
        // passing null.
        if (TextUtils.isEmpty(title)) {
            mTextTitle.setText("");
            mTextTitle.setVisibility(View.GONE);
        } else {
            mTextTitle.setText(title);
            mTextTitle.setVisibility(View.VISIBLE);
        }
    }

    public String getTitle() {
        // The text may be spanned (a styled resource, or a selectable title), so it is converted.
        return mTextTitle.getText().toString();
    }

    public TextView getTitleView() {
        return mTextTitle;
    }

    public void setBackLabel(String backLabel) {
        if (TextUtils.isEmpty(backLabel)) {
            mTextBackLabel.setText("");
            mTextBackLabel.setVisibility(View.GONE);
        } else {
            mTextBackLabel.setText(backLabel);
            mTextBackLabel.setVisibility(View.VISIBLE);
        }
    }

    public void setBackLabelColor(int color) {
        mTextBackLabel.setTextColor(color);
    }

    public void setBackLabelColor(ColorStateList color) {
        mTextBackLabel.setTextColor(color);
    }

    /**
     * 向标题栏中间添加View
     */
    public View addViewToCenter(int viewResId) {
        // Unlike the View overloads, this one leaves the title visible. The slot spans the full
        // width so the center padding can push its content clear of both sides.
        if (mCenterLayout == null) {
            mCenterLayout = addParentLayout(RelativeLayout.CENTER_IN_PARENT);
            mCenterLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The view is inflated against the slot but not attached, so its XML layout params resolve
        // as LinearLayout params before the explicit addView.
        View view = LayoutInflater.from(mContext).inflate(viewResId, mCenterLayout, false);
        mCenterLayout.addView(view);
        return view;
    }

    public void addViewToCenter(View view) {
        this.addViewToCenter(view, null);
    }

    public void addViewToCenter(View view, ViewGroup.LayoutParams vlp) {
        this.setTitle(null);

        if (mCenterLayout == null) {
            mCenterLayout = addParentLayout(RelativeLayout.CENTER_IN_PARENT);
            mCenterLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The center default wraps in both directions. The left and right defaults fill the bar's
        // height instead.
        if (vlp == null) {
            vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mCenterLayout.addView(view, vlp);
    }

    public View addViewToRight(int viewResId) {
        if (mRightLayout == null) {
            mRightLayout = addParentLayout(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        View view = LayoutInflater.from(mContext).inflate(viewResId, mRightLayout, false);
        mRightLayout.addView(view);
        return view;
    }

    public void addViewToRight(View view) {
        this.addViewToRight(view, null);
    }

    public void addViewToRight(View view, ViewGroup.LayoutParams lp) {
        if (mRightLayout == null) {
            mRightLayout = addParentLayout(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mRightLayout.addView(view, lp);
    }

    public void setTitleSize(int unit, int size) {
        mTextTitle.setTextSize(unit, size);
    }

    /**
     * Each call adds a new LinearLayout to the main layout. Callers therefore create a slot only
     * when its field is null, which keeps one layout per side. The slot is vertically centered,
     * wraps its width and fills the height.
     */
    private LinearLayout addParentLayout(int rule) {
        RelativeLayout.LayoutParams newParentRlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        newParentRlp.addRule(rule);
        newParentRlp.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout newParent = new LinearLayout(mContext);
        newParent.setGravity(Gravity.CENTER);
        newParent.setOrientation(LinearLayout.HORIZONTAL);
        mMainLayout.addView(newParent, newParentRlp);
        return newParent;
    }

    public View addViewToLeft(int viewResId) {
        // The left slot takes the back button's place, so the back button is hidden first.
        this.setBackBtnVisibility(View.GONE);

        if (mLeftLayout == null) {
            mLeftLayout = addParentLayout(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        View view = LayoutInflater.from(mContext).inflate(viewResId, mLeftLayout, false);
        mLeftLayout.addView(view);
        return view;
    }

    public void addViewToLeft(View view) {
        this.addViewToLeft(view, null);
    }

    public void addViewToLeft(View view, ViewGroup.LayoutParams lp) {
        this.setBackBtnVisibility(View.GONE);

        if (mLeftLayout == null) {
            mLeftLayout = addParentLayout(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mLeftLayout.addView(view, lp);
    }

    /**
     * Static, so the bar height can be read without building a holder.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.menu_header_height);
    }

    /**
     * 向Navigation Bar中添加按钮
     */
    public Button addButtonToNavigationBar(String buttonLabel, int buttonId,
                                           boolean addInLeft) {
        // Passing the slot as the inflate parent also creates the slot early. addViewToLeft or
        // addViewToRight then reuses it. Because those overloads pass null params, the params from
        // inflation are replaced by the WRAP_CONTENT/MATCH_PARENT default.
        Button button = (Button) LayoutInflater.from(mContext).inflate(
                R.layout.comm_navigation_button, this.initLeftRightLayout(addInLeft), false);
        button.setText(buttonLabel);
        button.setId(buttonId);
        if (addInLeft) {
            this.addViewToLeft(button);
        } else {
            this.addViewToRight(button);
        }
        return button;
    }

    private ViewGroup initLeftRightLayout(boolean inLeft) {
        LinearLayout rtnLayout;
        if (inLeft) {
            if (this.mLeftLayout == null) {
                this.mLeftLayout = addParentLayout(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            rtnLayout = this.mLeftLayout;
        } else {
            if (this.mRightLayout == null) {
                this.mRightLayout = addParentLayout(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            rtnLayout = this.mRightLayout;
        }
        return rtnLayout;
    }

    /**
     * 向Navigation Bar中添加图标按钮
     */
    public ImageView addIconToNavigationBar(int iconId, int buttonId,
                                            boolean addInLeft) {
        // Same flow as addButtonToNavigationBar, but it inflates an icon layout and sets an image
        // instead of text.
        ImageView button = (ImageView) LayoutInflater.from(mContext).inflate(
                R.layout.comm_navigation_button_icon, this.initLeftRightLayout(addInLeft), false);
        button.setId(buttonId);
        button.setImageResource(iconId);
        if (addInLeft) {
            this.addViewToLeft(button);
        } else {
            this.addViewToRight(button);
        }
        return button;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        Log.d(getClass().getSimpleName(), "onGlobalLayout->update title bar");
        // The listener is removed so this runs only once. Before Jelly Bean the method has the
        // older name. Later size changes in the slots need adjustTitlePadding or
        // adjustCenterLayout to be called again by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getContainView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getContainView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        this.adjustTitlePadding();
        this.adjustCenterLayout();
    }

    /**
     * Applies the same padding on both sides so the title text stays centered. The padding is the
     * widest of: the back width plus 5 dp, the right slot and the left slot. Example, taking 5 dp
     * as 10 px: a back button 96 px wide gives 106. A right slot of 150 px raises it to 150, and a
     * left slot of 80 px leaves it there.
     */
    public void adjustTitlePadding() {
        if (mAutoAdjustTitlePadding) {
            int padding = DeviceUtil.convertDp2Px(getContext(), 5);
            int extraPadding = 0;
            if (mBtnBack.getVisibility() == View.VISIBLE) {
                extraPadding = mBtnBack.getWidth();
                // A width of zero means the button has not been measured yet. The back icon's
                // intrinsic width plus 5 dp is used instead, for example 48 + 10 = 58.
                if (extraPadding <= 0) {
                    ImageView img = (ImageView) findViewById(R.id.img_back);
                    if (img.getVisibility() == View.VISIBLE
                            && img.getDrawable() != null) {
                        extraPadding = img.getDrawable()
                                .getIntrinsicWidth() + padding;
                    }
                }
            }
            padding += extraPadding;
            if (mRightLayout != null) {
                padding = Math.max(padding, mRightLayout.getWidth());
            }
            if (mLeftLayout != null) {
                padding = Math.max(padding, mLeftLayout.getWidth());
            }
            int top = mTextTitle.getPaddingTop();
            int bottom = mTextTitle.getPaddingBottom();
            mTextTitle.setPadding(padding, top, padding, bottom);
        }
    }

    /**
     * Unlike the title, the center slot gets separate left and right padding. The left side is the
     * back width plus the base, or the left slot's width if larger. Example, with a 10 px base: a
     * 96 px back button and no left slot give a left padding of 106.
     */
    public void adjustCenterLayout() {
        if (getCenterLayout() != null) {
            int basePadding = DeviceUtil.convertDp2Px(getContext(), 5);

            int leftExtraPad = 0;
            if (mBtnBack.getVisibility() == View.VISIBLE) {
                leftExtraPad = mBtnBack.getWidth();
                if (leftExtraPad <= 0) {
                    ImageView img = (ImageView) findViewById(R.id.img_back);
                    if (img.getVisibility() == View.VISIBLE
                            && img.getDrawable() != null) {
                        leftExtraPad = img.getDrawable()
                                .getIntrinsicWidth() + basePadding;
                    }
                }
            }

            int left = leftExtraPad + basePadding;
            if (mLeftLayout != null) {
                left = Math.max(left, mLeftLayout.getWidth());
            }
            // With a right slot, its width replaces 2 × base outright rather than taking the
            // larger of the two. A 150 px slot gives a right padding of 150.
            int right = 2 * basePadding;
            if (mRightLayout != null) {
                right = mRightLayout.getWidth();
            }
            int top = getCenterLayout().getPaddingTop();
            int bottom = getCenterLayout().getPaddingBottom();
            getCenterLayout().setPadding(left, top, right, bottom);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener in case the first layout never ran, so the observer stops referring
        // to this holder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getContainView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getContainView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
