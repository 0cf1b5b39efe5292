/*
 * A popup anchored to a view, with an arrow pointing at the anchor, built on PopupWindows, whose
 * fields mWindow, mWindowManager, mWidthLayout and mHeightLayout it uses. init inflates a root
 * holding two arrows and a scroller, and caller content (a given view or a PopoverGridLayout of
 * titled items) goes into that scroller. show measures the root, picks a horizontal position and
 * whether to open above or below the anchor, places the matching arrow, chooses an animation and
 * may add a dim overlay to the activity's decor view. Dismissal notifies the listener and removes
 * the overlay, and clean drops view references.
 */
package com.fenritor.ui.popover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenritor.R;

import java.util.ArrayList;

/**
 * Popup window
 * 
 */
public class Popover extends PopupWindows implements PopupWindow.OnDismissListener {

	private View				mRootView;
	private ImageView			mArrowDown;
	private ImageView			mArrowUp;
	private LayoutInflater		mInflater;
	private LinearLayout		mMainLayout;

	private View				mContentView;

	private Context				mContext;

	private PopoverGridLayout	mPopoverGridLayout;

	/**
	 * Reset to false on every show; onDismiss only notifies the listener while it is false.
	 */
	private boolean				mDidAction;

	/**
	 * Arrow margins set by setArrowMargin. A top margin of 0 makes popovers shown below the anchor
	 * use half the anchor height instead.
	 */
	private int					mBottomMargin;
	private int					mTopMargin;
	private int					mAnimStyle		= ANIM_GROW_FROM_LEFT;
	private View				mAnchor;
	private OnDismissListener	mDismissListener;

	private boolean				mEnableDim;
	private View				mDimView;
	/**
	 * ARGB color of the overlay added when dimming is enabled; the default is translucent black.
	 */
	private int					mDimBgColor		= 0x33000000;

	public final static int		ANIM_GROW_FROM_LEFT		= 1;
	public final static int		ANIM_GROW_FROM_RIGHT	= 2;
	public final static int		ANIM_GROW_FROM_CENTER	= 3;
	public final static int		ANIM_REFLECT			= 4;
	public final static int		ANIM_AUTO				= 5;

	public Popover(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public Popover(Context context, View contentView) {
		super(context);
		mContext = context;
		init();
		setContentView(contentView);

	}

	/**
	 * Builds a grid popover whose width is 75% of the screen in portrait and 45% otherwise, so a
	 * 1080-pixel-wide portrait screen gives 810. mContext must be set before init, which inflates
	 * through it, and init must run before setContentView, which adds into mMainLayout.
	 */
	public Popover(Context context, String mTitle, ArrayList<String> items, int cols) {
		super(context);
		mContext = context;
		init();
		mPopoverGridLayout = new PopoverGridLayout(context, mTitle, items, cols);
		mPopoverGridLayout.setPopover(this);
		setContentView(mPopoverGridLayout);
		int width = getScreenWidth(mContext);
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setWidth((int)(width * 0.75));
		}
		else {
			setWidth((int)(width * 0.45));
		}
	}

	public Popover(Context context, String mTitle, String[] items, int cols) {
		super(context);
		mContext = context;
		init();
		mPopoverGridLayout = new PopoverGridLayout(context, mTitle, items, cols);
		mPopoverGridLayout.setPopover(this);
		setContentView(mPopoverGridLayout);
		int width = getScreenWidth(mContext);
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setWidth((int)(width * 0.75));
		}
		else {
			setWidth((int)(width * 0.45));
		}
	}

	/**
	 * Registers this as the window's dismiss listener, so onDismiss runs on every dismissal. The
	 * root is installed through the superclass's setContentView, which leaves this class's
	 * override free to add caller content into the scroller.
	 */
	@SuppressLint("InflateParams")
	protected void init() {
		super.setOnDismissListener(this);
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mRootView = (ViewGroup)mInflater.inflate(R.layout.popover_custom_layout, null);

		mArrowDown = (ImageView)mRootView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView)mRootView.findViewById(R.id.arrow_up);

		mMainLayout = (LinearLayout)mRootView.findViewById(R.id.scroller);

		mRootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		super.setContentView(mRootView);

		setBackground(Color.DKGRAY, Color.DKGRAY, Color.DKGRAY);
	}

	/**
	 * Delegates with a null title.
	 */
	public Popover(Context context, ArrayList<String> items, int cols) {
		this(context, null, items, cols);
		mContext = context;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public GridView getGridView() {
		return mPopoverGridLayout != null ? mPopoverGridLayout.getGridView() : null;
	}

	/**
	 * Stores the height and reapplies the content's layout params, since setLayoutParamOutside
	 * derives the content height from it.
	 */
	public void setHeight(int newHeight) {
		this.mHeightLayout = newHeight;
		if (mPopoverGridLayout != null) {
			mPopoverGridLayout.setHeight(newHeight);
		}
		setLayoutParamOutside();
	}

	public void setWidth(int newWidth) {
		this.mWidthLayout = newWidth;
		if (mPopoverGridLayout != null) {
			mPopoverGridLayout.setWidth(newWidth);
		}
		setLayoutParamOutside();
	}

	/**
	 * Content height is the stored height minus the menu header dimension, so 600 with a 48-pixel
	 * header gives 552. Nothing is applied until content exists.
	 */
	private void setLayoutParamOutside() {
		int buffer = mContext.getResources().getDimensionPixelSize(R.dimen.menu_header_height);
		if (mContentView != null)
			mContentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeightLayout - buffer));
	}

	/**
	 * Adds to the scroller without removing earlier content; changeContentView is the call that
	 * replaces content.
	 */
	@Override
	public void setContentView(View contentView) {
		this.mContentView = contentView;

		mMainLayout.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParamOutside();
	}

	public void changeContentView(View contentView) {
		this.mContentView = contentView;
		mMainLayout.removeAllViews();
		// A view can have only one parent, so addView would throw if the content were still
		// attached elsewhere.
		ViewGroup vg = (ViewGroup)contentView.getParent();
		if (vg != null) {
			vg.removeView(contentView);
		}
		mMainLayout.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		setLayoutParamOutside();
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * ANIM_REFLECT ANIM_GROW_FROM_CENTER ANIM_GROW_FROM_RIGHT ANIM_GROW_FROM_LEFT ANIM_AUTO
	 * 
	 * @param mAnimStyle
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}

	/**
	 * Builds a popover around contentView and shows it at once.
	 */
	public static Popover show(Context c, View contentView, View anchor) {
		Popover p = new Popover(c, contentView);
		p.show(anchor);
		return p;
	}

	public void setArrowMargin(int margin, int bottomMargin) {
		this.mTopMargin = margin;
		this.mBottomMargin = bottomMargin;
	}

	/**
	 * Must be called after content is set, because it reads mContentView's measured width.
	 */
	public void show(View anchor) {
		mAnchor = anchor;
		preShow();
		int xPos, yPos, arrowPos;

		mDidAction = false;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The rectangle covers only the top half of the anchor, so its centerY lies a quarter of
		// the anchor's height below its top.
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ (anchor.getHeight() / 2));
		mRootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int rootHeight = mRootView.getMeasuredHeight();
		int rootWidth = mContentView.getMeasuredWidth();
		if (mWidthLayout > 0) {
			rootWidth = mWidthLayout;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// A popover that would overflow the right edge is right-aligned with the anchor and
		// clamped at 0. With anchor left 600, anchor width 100, popover width 300 and a 720-pixel
		// screen, xPos is 400 and the arrow sits 250 pixels from the popover's left edge.
		if (anchorRect.left + rootWidth > screenWidth) {
			xPos = anchorRect.left - (rootWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;

			arrowPos = anchorRect.centerX() - xPos;

		}
		else {
			// An anchor wider than the popover gets the popover centered on it; otherwise the
			// popover is left-aligned with the anchor.
			if (anchor.getWidth() > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth / 2);
			}
			else {
				xPos = anchorRect.left;
			}
			arrowPos = anchorRect.centerX() - xPos;
		}
		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;
		// Opens on whichever side has more room; a tie opens below.
		boolean onTop = (dyTop > dyBottom) ? true : false;

		int marginTop;

		marginTop = mTopMargin;

		if (onTop) {
			// If the popover is too tall to fit above, it is pinned near the screen top and the
			// scroller shrinks to the remaining space.
			if (rootHeight > dyTop) {
				yPos = 15;
				LayoutParams l = mMainLayout.getLayoutParams();
				l.height = dyTop - yPos;
			}
			else {
				yPos = anchorRect.top - rootHeight;
			}
		}
		else {
			// A popover taller than the space below the anchor is limited to that space.
			if (rootHeight > dyBottom) {
				mWindow.setHeight(screenHeight - anchorRect.bottom);
				setHeight(screenHeight - anchorRect.bottom);
			}
			// Below the anchor, the window starts at anchorRect's centerY, inside the anchor, and
			// the arrow's top margin defaults to half the anchor height.
			yPos = anchorRect.centerY();
			marginTop = (marginTop == 0) ? anchor.getHeight() / 2 : marginTop;
		}

		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), arrowPos, marginTop, mBottomMargin);

		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
		// Dimming casts mContext to Activity and its decor view to FrameLayout, so it needs an
		// Activity context. The overlay covers the whole decor view until onDismiss removes it.
		if (mEnableDim) {
			mDimView = new View(mContext);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.TOP;
			mDimView.setLayoutParams(params);
			mDimView.setBackgroundColor(mDimBgColor);
			FrameLayout frame = (FrameLayout)((Activity)mContext).getWindow().getDecorView();
			frame.addView(mDimView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}

	public void setDimBackgroundColor(int bgcolor) {
		mDimBgColor = bgcolor;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setEnableDimOutside(boolean enable) {
		mEnableDim = enable;
	}

	/**
	 * ANIM_AUTO picks by where the arrow's left edge falls in screen quarters: on a 720-pixel
	 * screen, up to 180 grows from the left, below 540 from the center, and otherwise from the
	 * right. Any other style value leaves the window's animation unchanged.
	 */
	private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			break;

		case ANIM_REFLECT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			break;

		case ANIM_AUTO:
			if (arrowPos <= screenWidth / 4) {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			}
			else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			}
			else {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			}

			break;
		}
	}

	/**
	 * Sets the arrow's left margin so its center lands on requestedX within the root's padded
	 * content. The other arrow becomes INVISIBLE, so it still keeps its layout space.
	 */
	private void showArrow(int whichArrow, int requestedX, int marginTop, int marginBottom) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

		final int arrowWidth = showArrow.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

		param.leftMargin = requestedX - arrowWidth / 2 - mRootView.getPaddingLeft();

		param.topMargin = marginTop;
		param.bottomMargin = marginBottom;

		hideArrow.setVisibility(View.INVISIBLE);
	}

	public void setOnDismissListener(Popover.OnDismissListener listener) {
		mDismissListener = listener;
	}

	/**
	 * The dim view reference is cleared only after it has been detached from a parent.
	 */
	@Override
	public void onDismiss() {
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss(this);
		}
		if (mDimView != null) {
			ViewGroup v = (ViewGroup)mDimView.getParent();
			if (v != null) {
				v.removeView(mDimView);
				mDimView = null;
			}
		}
	}

	public interface OnDismissListener {
		public abstract void onDismiss(Popover popover);
	}

	/**
	 * Grid-only settings such as this one are ignored when the popover was built around a plain
	 * content view.
	 */
	public void setOnGridItemClickListener(AdapterView.OnItemClickListener listener) {
		if (mPopoverGridLayout != null) {
			mPopoverGridLayout.setOnGridItemClickListener(listener);
		}
	}

	public void setThemeForItem(StateListDrawable[] themes, int color) {
		if (mPopoverGridLayout != null) {
			mPopoverGridLayout.setThemeForItem(themes, color);
		}
	}

	/**
	 * setBackground(Drawable) exists from Jelly Bean on; older versions use setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	public void setBackground(Drawable bgPopover, Drawable arrowUp, Drawable arrowDown) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mMainLayout.setBackground(bgPopover);
			mArrowUp.setBackground(arrowUp);
			mArrowDown.setBackground(arrowDown);
		}
		else {
			mMainLayout.setBackgroundDrawable(bgPopover);
			mArrowUp.setBackgroundDrawable(arrowUp);
			mArrowDown.setBackgroundDrawable(arrowDown);
		}
	}

	/**
	 * Builds drawables for the body and both arrows from colors via PopoverUtils; init calls this
	 * with dark gray.
	 */
	public void setBackground(int bgColor, int bgColorArrowUp, int bgColorArrowDown) {
		Drawable bgPopover = PopoverUtils.formatPopoverBackground(mContext, bgColor);
		Drawable arrowUp = PopoverUtils.formatArrowUpDownPopoverBackground(bgColorArrowUp, true);
		Drawable arrowDown = PopoverUtils.formatArrowUpDownPopoverBackground(bgColorArrowDown, false);
		setBackground(bgPopover, arrowUp, arrowDown);
	}

	public void setTitleColor(int textColor) {
		if (mPopoverGridLayout != null) {
			mPopoverGridLayout.setTitleColor(textColor);
		}
	}

	/**
	 * Releases the grid, the listener and the view references. Afterwards setContentView,
	 * changeContentView, show and setBackground would reach the nulled mMainLayout or mRootView,
	 * so the popover must not be reused.
	 */
	public void clean() {
		if (mPopoverGridLayout != null)
			mPopoverGridLayout.clean();
		mDismissListener = null;
		if (mRootView != null && mRootView instanceof ViewGroup) {
			((ViewGroup)mRootView).removeAllViews();
		}
		mRootView = null;
		if (mMainLayout != null) {
			mMainLayout.removeAllViews();
			mMainLayout = null;
		}
		if (mContentView != null) {
			mContentView = null;
		}
	}

	/**
	 * @return the mAnchor
	 */
	public View getAnchorView() {
		return mAnchor;
	}
}
