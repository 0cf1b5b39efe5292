package com.fenritor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenritor.R;
import com.fenritor.animation.AnimationShowHideTracker;
import com.fenritor.fragment.BaseFragmentRetainedView;
import com.fenritor.fragment.BaseNavigationFragment;
import com.fenritor.fragment.FragmentTransitionController;
import com.fenritor.fragment.IFragmentLifecyleCallback;
import com.fenritor.ui.animation.AnimationCustomUtils;
import com.fenritor.ui.views.AutoReturnAbsListViewTracker;
import com.fenritor.util.Log;

import java.util.ArrayList;

/**
 * The class using as custom fragment which has customised navigation bar & bottom bar.<BR>
 *
 * <b>Some concepts:</b>
 * <ul><li>Main view: includes main navigation bar layout(if existing), body layout and main bottom bar layout(if existing)</li>
 * <li>Navigation bar layout: there is one layout called action bar, only include back button, title</li>
 * <li>Body layout: it's fixed layout includes body view which got from onCreateBodyView() and an optional inner progress bar</li>
 * <li>Main bottom bar: the menu items layout which is display at the bottom of main layout. Using for menu design</li>
 * </ul>
 *
 * <b>Layout structure:</b>
 * <ul>
 * <li>Main view(main layout)</li>
 * <ul><li>Main navigation bar layout(actionbar)</li>
 *     <li>Body layout</li>
 *     <li>Main bottom bar layout</li>
 * </ul></ul>
 *
 * <b>How to customise UI:</b><BR>
 * <ul><li> Using an UI customizer with: {@link IFragmentNaviChildCustomizer#onCreateBodyView(Fragment, LayoutInflater, Bundle)}</li>
 * <li> Override [onCreateBodyView()] or [onCreateBodyFragment()] method</li>
 * </ul>
 */
public abstract class BaseNavigationChildFragment extends BaseFragmentRetainedView implements FragmentTransitionController {
	public static final int TRANSITION_ANIMATE_NONE = 0;
	public static final int TRANSITION_PAGING_FORWARD = 1;
	public static final int TRANSITION_PAGING_BACKWARD = 2;
	public static final int TRANSITION_PAGING_OVERLAY_BOTTOM_UP = 3;
	private static final long DEFAULT_PROGRESS_TIMEOUT = 60000;//60s
	private long mDefaultProcessTimeOut = DEFAULT_PROGRESS_TIMEOUT;
	private static final String KEY_BACKABLE = "key_backable";
	private static final String KEY_DISPLAY_TOPBAR = "key_display_topbar";
	private static final String KEY_DISPLAY_TOPBAR_ANIMATION = "key_display_topbar_animation";
	private static final String KEY_DISPLAY_BOTTOMBAR = "key_display_bottombar";
	private static final String KEY_DISPLAY_BOTTOMBAR_ANIMATION = "key_display_bottombar_animation";
	private static final String KEY_HAS_NAVIGATION_BAR = "key_has_navigation_bar";
	private static final String KEY_HAS_BOTTOM_BAR = "key_has_bottom_bar";
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_NAVIGATION_BAR_OVERLAY = "key_navigation_bar_overlay";
	private static final String KEY_BOTTOM_BAR_OVERLAY = "key_bottom_bar_overlay";
	private static final String KEY_HAD_INNER_PROGRESS_BAR = "key_had_inner_progress_bar";
	private static final String KEY_FINISH_ACTIVITY_WHEN_CLICK_BACK_NAVI = "key_finish_activity_when_click_back_navi";
	private ArrayList<IFragmentNaviChildLifecycleCallback> mLifeCallbacks;
	private NavigationBarViewHolder mNavigationBar;
	private BottomBarViewHolder mBottomBar;
	private FragmentTransitionController mNavigationController;
	private View mBodyView;// the root of body view
	private View mInnerProgressLayout;// the viewgroup of internal progress
	private OnClickNaviBackBtnListener mOnClickNaviBackListener;
	// bars animation
	private AnimationShowHideTracker mNavigationBarAnimationTracker;
	private AnimationShowHideTracker mBottomBarAnimationTracker;
	// saved instance values
	private boolean mIsBackAble = true;
	private boolean mIsDisplayNavigationBar = true;// display or hide actionbar
	private boolean mIsDisplayBottomBar = false;// display or hide bottom bar
	private boolean mHasNaviBar = false;// there is a navigation bar or not
	private boolean mHasBottomBar = false;// there is a bottom bar or not
	private boolean mIsDisplayNavigationBarWithAnimation = false;
	private boolean mIsDisplayBottomBarWithAnimation = false;
	private String mTitle = null;// title of navigation bar
	private boolean mEnableNavigationBarOverlay = false;// navigation bar overlay body fragment or not
	private boolean mEnableBottomBarOverlay = false;// bottom bar overlay body fragment or not
	private boolean mHasInnerProgressBar = false;// has a progress bar inside main layout
	private boolean mIsCalledSuperOnBodyViewCreated = false;// decide that [super.onBodyViewCreated()] is called or not
	private boolean mFinishActivityWhenClickBackBtn = false;// decide that finish activity when click on back button
	private AutoReturnAbsListViewTracker mAutoShowHideBarsTracker;
	
	@Override
	public void registerLifecycleCallback(IFragmentLifecyleCallback callback) {
		super.registerLifecycleCallback(callback);
		// Only navigation-child callbacks are kept here, in addition to the super registration.
		// Duplicates are not filtered, so registering twice means two onBodyViewCreated calls.
		if(callback instanceof IFragmentNaviChildLifecycleCallback){
			if( mLifeCallbacks == null ){
				mLifeCallbacks = new ArrayList<IFragmentNaviChildLifecycleCallback>();
			}
			mLifeCallbacks.add((IFragmentNaviChildLifecycleCallback) callback);
		}
	}
	
	@Override
	public void unRegisterLifecycleCallback(IFragmentLifecyleCallback callback) {
		super.unRegisterLifecycleCallback(callback);
		if(callback instanceof IFragmentNaviChildLifecycleCallback){
			if(mLifeCallbacks != null){
				mLifeCallbacks.remove(callback);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller is cached once here, so the parent fragment must already be attached at
		// onCreate. It is null when the parent is not a FragmentTransitionController, and then
		// every navigation call below does nothing and returns false or null.
		this.mNavigationController = getNavigationController();
		
		// restore saved state
		if (savedInstanceState != null) {
			mIsBackAble = savedInstanceState.getBoolean(KEY_BACKABLE);
			mIsDisplayNavigationBar = savedInstanceState.getBoolean(KEY_DISPLAY_TOPBAR);
			mIsDisplayNavigationBarWithAnimation = savedInstanceState
					.getBoolean(KEY_DISPLAY_TOPBAR_ANIMATION);
			mIsDisplayBottomBar = savedInstanceState.getBoolean(KEY_DISPLAY_BOTTOMBAR);
			mIsDisplayBottomBarWithAnimation = savedInstanceState
					.getBoolean(KEY_DISPLAY_BOTTOMBAR_ANIMATION);
			mHasNaviBar = savedInstanceState.getBoolean(KEY_HAS_NAVIGATION_BAR);
			mHasBottomBar = savedInstanceState.getBoolean(KEY_HAS_BOTTOM_BAR);
			mTitle = savedInstanceState.getString(KEY_TITLE);
			mEnableNavigationBarOverlay = savedInstanceState.getBoolean(KEY_NAVIGATION_BAR_OVERLAY);
			mEnableBottomBarOverlay = savedInstanceState.getBoolean(KEY_BOTTOM_BAR_OVERLAY);
			mHasInnerProgressBar = savedInstanceState.getBoolean(KEY_HAD_INNER_PROGRESS_BAR);
			mFinishActivityWhenClickBackBtn = savedInstanceState.getBoolean(KEY_FINISH_ACTIVITY_WHEN_CLICK_BACK_NAVI);
		}
	}
	
	/**
	 * Get the height of navigation bar
	 * 
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context) {
		return NavigationBarViewHolder.getHeight(context);
	}
	
	/**
	 * Get the height of bottom bar
	 * 
	 * @param context
	 * @return
	 */
	public static int getBottomBarHeight(Context context) {
		return BottomBarViewHolder.getHeight(context);
	}
	
	/**
	 * Get fragment controller for controlling add/back fragment
	 * 
	 * @return
	 */
	protected FragmentTransitionController getNavigationController() {
		Fragment father = getParentFragment();
		if (father instanceof FragmentTransitionController) {
			return (FragmentTransitionController) father;
		}
		return null;
	}
	
	/**
	 * Get Navigation Fragment(parent of this fragment)
	 * 
	 * @return
	 */
	public BaseNavigationFragment getNaivigationFragment() {
		Fragment father = getParentFragment();
		if (father instanceof BaseNavigationFragment) {
			return (BaseNavigationFragment) father;
		} else if (father instanceof BaseNavigationChildFragment) {
			// The search walks up through nested child fragments until it reaches a
			// BaseNavigationFragment, and returns null if none is found.
			return ((BaseNavigationChildFragment) father).getNaivigationFragment();
		}
		return null;
	}
	
	/**
	 * Gets the Fragment object on the body.
	 * 
	 * @return
	 */
	public Fragment getBodyFragment() {
		return getChildFragmentManager().findFragmentById(R.id.body_fragment);
	}
	
	/**
	 * Create default view of this fragment
	 * 
	 * @see {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
	 */
	@Override
	public View onCreateMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// get body view from customizer or sub class
		if (IFragmentNaviChildCustomizer.class.isInstance(mFragmentCustomizer)) {
			mBodyView = ((IFragmentNaviChildCustomizer) mFragmentCustomizer).onCreateBodyView(this, inflater, savedInstanceState);
		}
		
		// On re-creation the child fragment manager restores the old body fragment by itself. It
		// only needs an empty container carrying the same R.id.body_fragment id; adding the
		// fragment again here would place a second copy in the body.
		boolean hasBodyView = false;
		if (savedInstanceState != null) {
			Fragment bodyFragment = getChildFragmentManager().findFragmentById(R.id.body_fragment);
			if (bodyFragment != null) {
				mBodyView = initLinearLayout();
				mBodyView.setId(R.id.body_fragment);
				hasBodyView = true;
			}
		}
		// Lookup order for the body is customizer view, then onCreateBodyView, then
		// onCreateBodyFragment. If all three give null, mBodyView stays null and no body is added.
		if (!hasBodyView) {
			if (mBodyView == null) {
				mBodyView = onCreateBodyView(inflater, savedInstanceState);
			}
			if (mBodyView == null) {
				Fragment bodyFragment = onCreateBodyFragment();
				if (bodyFragment != null) {
					mBodyView = initLinearLayout();
					addBodyFragment(mBodyView, bodyFragment);
				}
			}
		}
		View mainLayout = null;
		// A wrapping FrameLayout is built only when some bar or the progress layout exists.
		// Otherwise the body view itself becomes the fragment root, and with no body the method
		// returns null.
		if (mHasNaviBar || mHasBottomBar || mHasInnerProgressBar) {
			mainLayout = initMainLayout();
			initBodyLayout((ViewGroup) mainLayout, inflater, savedInstanceState);
			onBodyViewCreated(savedInstanceState, mBodyView);
			// This check runs only on the wrapped branch, so a subclass that skips
			// super.onBodyViewCreated() fails here but not when the body is the root.
			if (!mIsCalledSuperOnBodyViewCreated) {
				throw new IllegalStateException("When you override [onBodyViewCreated()], you have to call [super.onBodyViewCreated()] in that method.");
			}
		} else {
			if (mBodyView != null) {
				// In this branch onBodyViewCreated gets the body view as the root.
				// mIsCalledSuperOnBodyViewCreated is not checked here.
				mainLayout = mBodyView;
				onBodyViewCreated(savedInstanceState, mainLayout);
			}
		}
		return mainLayout;
	}
	
	/**
	 * Create main layout for fragment. <BR>
	 * Include: navigation bar and body layout and bottom bar. <BR>
	 * 
	 * @return
	 */
	protected FrameLayout initMainLayout() {
		// The returned layout must stay a FrameLayout. initBodyLayout casts children's params to
		// FrameLayout.LayoutParams and checks for FrameLayout to pick Gravity.TOP or BOTTOM for
		// overlay bars.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		FrameLayout mainLayout = new FrameLayout(this.getActivity());
		mainLayout.setLayoutParams(params);
		return mainLayout;
	}
	
	/**
	 * Add children of body view into main layout
	 * 
	 * @param mainLayout
	 * @param inflater
	 * @param savedInstanceState
	 */
	private void initBodyLayout(ViewGroup mainLayout, LayoutInflater inflater, Bundle savedInstanceState) {
		// add body view into main layout
		if (mBodyView != null) {
			View linearLayout=null;
			View bodyLayout = mBodyView;
			// add progress bar
			if (mHasInnerProgressBar) {
				
				// With bars, the body and progress need their own FrameLayout so that pair can sit
				// between the bars as one child. Without bars the main FrameLayout serves
				// directly, and the early return below stops it being added to itself.
				if (mHasNaviBar || mHasBottomBar) {
					bodyLayout = new FrameLayout(getActivity());
				} else {
					bodyLayout = mainLayout;
				}
				((ViewGroup) bodyLayout).addView(mBodyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// add gravity center for it
				((FrameLayout.LayoutParams) mBodyView.getLayoutParams()).gravity = Gravity.CENTER;
				mInnerProgressLayout = onCreateInnerProgressLayout(inflater, savedInstanceState);
				((ViewGroup) bodyLayout).addView(mInnerProgressLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// add gravity center for it
				((FrameLayout.LayoutParams) mInnerProgressLayout.getLayoutParams()).gravity = Gravity.CENTER;
				
				if(!mHasNaviBar && !mHasBottomBar){
					return;
				}
				
			} 
			// Child order in the vertical LinearLayout is the on-screen order: navigation bar
			// first, then body, then bottom bar. A bottom-only layout still has to add the body
			// before the bar.
			if (mHasNaviBar && !mEnableNavigationBarOverlay) {
				linearLayout = initLinearLayout();
				// action bar will be above the body
				addNaviBar((ViewGroup) linearLayout);
				// Height 0 with weight 1 makes the body take whatever height the bars leave, for
				// example a 1000px layout with two 100px bars gives the body 800px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				((ViewGroup) linearLayout).addView(bodyLayout, params);
			}
			
			if (mHasBottomBar && !mEnableBottomBarOverlay) {
				if (linearLayout == null) {
					linearLayout = initLinearLayout();
					// body will be above the bottom bar
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
					((ViewGroup) linearLayout).addView(bodyLayout, params);
				}
				
				addBottomBar((ViewGroup) linearLayout);
			}
			
			if (linearLayout != null) {
				bodyLayout = linearLayout;
			}
			
			mainLayout.addView(bodyLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// add gravity center for it
			((FrameLayout.LayoutParams) bodyLayout.getLayoutParams()).gravity = Gravity.CENTER;
			
			// Overlay bars are added after the body into the FrameLayout so they draw above it.
			// The body is not shrunk for them; use setTopMarginOfBodyView or
			// setBottomMarginOfBodyView to keep content clear.
			if (mHasNaviBar && mEnableNavigationBarOverlay) {
				addNaviBar(mainLayout);
			}
			if (mHasBottomBar && mEnableBottomBarOverlay) {
				addBottomBar(mainLayout);
			}
		}
	}
	
	/**
	 * Create inner progress layout, hidden by default.<BR>
	 * Display by method: {@link #showInnerProgressBar(boolean)} <BR>
	 * Should override method when you want to custom this view<BR>
	 * 
	 * @return
	 */
	@SuppressLint("InflateParams")
	protected View onCreateInnerProgressLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		// The local name shadows the field; the caller assigns the result to the field.
		View mInnerProgressLayout = inflater.inflate(R.layout.comm_progress_layout, null);
		mInnerProgressLayout.setVisibility(View.GONE);
		return mInnerProgressLayout;
	}
	
	/**
	 * Get the body view of default fragment view.<BR>
	 * 
	 * @return
	 */
	public View getBodyView() {
		return mBodyView;
	}
	
	/**
	 * Adds body fragment into layout
	 * 
	 * @param layout
	 * @param bodyFragment
	 */
	private void addBodyFragment(View layout, Fragment bodyFragment) {
		// The id must be set before the transaction because the fragment is attached to the
		// container by id. The commit is asynchronous, so the body fragment is not yet findable
		// when this returns.
		layout.setId(R.id.body_fragment);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(layout.getId(), bodyFragment);
		ft.commit();
	}
	
	/**
	 * Adds navigation into layout. <BR>
	 * 
	 * @param layout
	 */
	private void addNaviBar(ViewGroup layout) {
		// A new holder is made on each call. The stored back-able, display and title state is
		// reapplied after it is attached so a restored or earlier-set state shows on the new bar.
		this.mNavigationBar = onCreateNavigationBar();
		mNavigationBar.setOnClickBackBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickBackBtn();
			}
		});
		if (layout instanceof FrameLayout) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NavigationBarViewHolder.getHeight(getActivity()));
			params.gravity = Gravity.TOP;
			layout.addView(mNavigationBar.getContainView(), params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NavigationBarViewHolder.getHeight(getActivity()));
			layout.addView(mNavigationBar.getContainView(), params);
		}
		
		// These setters write the same values back to their fields; their work here is pushing the
		// state onto the freshly created bar view.
		setBackAble(mIsBackAble);
		setDisplayNavigationBar(mIsDisplayNavigationBar, mIsDisplayNavigationBarWithAnimation);
		setTitle(mTitle);
	}
	
	/**
	 * Adds bottombar into layout. <BR>
	 * 
	 * @param layout
	 */
	private void addBottomBar(ViewGroup layout) {
		mBottomBar = onCreateBottomBar();
		if (layout instanceof FrameLayout) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BottomBarViewHolder.getHeight(getActivity()));
			params.gravity = Gravity.BOTTOM;
			layout.addView(mBottomBar.getContainView(), params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BottomBarViewHolder.getHeight(getActivity()));
			layout.addView(mBottomBar.getContainView(), params);
		}
		
		// This applies the stored display state to the new bar, including the animation flag
		// restored from the bundle.
		setDisplayBottomBar(mIsDisplayBottomBar, mIsDisplayBottomBarWithAnimation);
	}
	
	/**
	 * Create navigation bar, from the customizer if it gives one. <BR>
	 * Override this method to customize it.<BR>
	 * 
	 * @return
	 */
	protected NavigationBarViewHolder onCreateNavigationBar() {
		NavigationBarViewHolder navigationBar;
		if (IFragmentNaviChildCustomizer.class.isInstance(mFragmentCustomizer)) {
			navigationBar = ((IFragmentNaviChildCustomizer) mFragmentCustomizer).onCreateNavigationBar(this);
			if (navigationBar != null) {
				return navigationBar;
			}
		}
		navigationBar = new NavigationBarViewHolder(getActivity());
		return navigationBar;
	}
	
	/**
	 * Create bottom bar. <BR>
	 * Override this method to customize it.<BR>
	 * 
	 * @return
	 */
	protected BottomBarViewHolder onCreateBottomBar() {
		return new BottomBarViewHolder(getActivity());
	}

	/**
	 * Create linear layout for this fragment. <BR>
	 * 
	 * @return main layout
	 */
	private LinearLayout initLinearLayout() {
		LinearLayout linear = new LinearLayout(getActivity());
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return linear;
	}
	
	/**
	 * Set this layout has navigation bar or not. <BR>
	 * If navigation bar was created, it can not be set to false.<BR>
	 * Should call this method in onCreate method
	 * 
	 * @param hasNaviBar
	 */
	public void setHasNavigationBar(boolean hasNaviBar) {
		// Turning the bar off is refused once it exists, because its view is already in the
		// layout. Turning it on later only changes the flag and takes effect the next time the
		// main view is built.
		if (!hasNaviBar && this.mNavigationBar != null) {
			throw new IllegalStateException("Navigation bar was created, you can not set false to disappear bar. You should call in [onCreate()].Or you can hide this bar by method [setDisplayNavigationBar()]");
		}
		this.mHasNaviBar = hasNaviBar;
		// Having a bar also resets its display flag, so calling this after
		// setDisplayNavigationBar(false) shows the bar again.
		this.mIsDisplayNavigationBar = this.mHasNaviBar;
	}
	
	/**
	 * Set navigation bar is overlay or not. <BR>
	 * Should call this method in onCreate method.<BR>
	 * If navigation bar was created, the overlay status can not be changed.
	 * 
	 * @param overlay
	 */
	public void setEnableNavigationBarOverlay(boolean overlay) {
		// The check only refuses an actual change, so repeating the current value after the bar is
		// built is allowed.
		if (this.mEnableNavigationBarOverlay != overlay && mNavigationBar != null) {
			throw new IllegalStateException("Navigation bar was created, you can not change overlay status. You should call in [onCreate()]");
		}
		mEnableNavigationBarOverlay = overlay;
	}
	
	/**
	 * Get the status of navigation bar is overlay.
	 * 
	 * @return
	 */
	public boolean isEnabledNavigationBarOverlay() {
		return mEnableNavigationBarOverlay;
	}
	
	/**
	 * Get the status of bottom bar is overlay.
	 * 
	 * @return
	 */
	public boolean isEnabledBottomBarOverlay() {
		return mEnableBottomBarOverlay;
	}
	
	/**
	 * Set bottom bar is overlay or not. <BR>
	 * Should call this method in onCreate method.<BR>
	 * If bottom bar were made, this method can not set.
	 * 
	 * @param overlay
	 */
	public void setEnableBottomBarOverlay(boolean overlay) {
		if (this.mEnableBottomBarOverlay != overlay && mBottomBar != null) {
			throw new IllegalStateException("Bottom bar was created, you can not change overlay status. You should call in [onCreate()]");
		}
		this.mEnableBottomBarOverlay = overlay;
	}
	
	/**
	 * Set this layout has bottom bar or not. <BR>
	 * Should call this method in onCreate method
	 * 
	 * @param hasBottomBar
	 */
	public void setHasBottomBar(boolean hasBottomBar) {
		this.mHasBottomBar = hasBottomBar;
		// Unlike setHasNavigationBar, this has no guard against an already created bottom bar.
		this.mIsDisplayBottomBar = this.mHasBottomBar;
	}
	
	/**
	 * Set this fragment whether to back or not. <BR>
	 * Shows or hides the back button of navigation bar
	 * 
	 * @param isBackAble
	 */
	public void setBackAble(boolean isBackAble) {
		this.mIsBackAble = isBackAble;
		if(mNavigationBar!=null){
			if (mIsBackAble) {
				mNavigationBar.setBackBtnVisibility(View.VISIBLE);
			} else {
				mNavigationBar.setBackBtnVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Set listener for click on back button of navigation bar. <BR>
	 * 
	 * @param l
	 */
	public void setOnClickNaviBackButtonListener(OnClickNaviBackBtnListener l) {
		this.mOnClickNaviBackListener = l;
	}
	
	/**
	 * Set finish activity when click on back button. <BR>
	 * If value is true, you can not use other listener listen onclick back button event. <BR>
	 * EX: [{@link #setOnClickNaviBackButtonListener(OnClickNaviBackBtnListener)}]
	 * 
	 * @param autoFinish
	 */
	public void setFinishActivityWhenClickNaviBackBtn(boolean autoFinish) {
		this.mFinishActivityWhenClickBackBtn = autoFinish;
	}
	
	/**
	 * OVERIDE THIS METHOD AND CALL [super.onClickBackBtn()]
	 */
	protected void onClickBackBtn() {
		// Priority order: finishing through the activity's back press, then the listener, then
		// popping the navigation stack. A listener returning true stops the pop. The listener path
		// reads mNavigationBar, which is set whenever this click handler exists.
		if (mFinishActivityWhenClickBackBtn) {
			getActivity().onBackPressed();
		} else if (mOnClickNaviBackListener == null
				|| !mOnClickNaviBackListener.onClickNaviBackButton(this, mNavigationBar.getBackView())) {
			// back to back stack
			backToPreviousFragment(null, true);
		}
	}
	
	@Override
	public boolean onKeyBackPressed() {
		// There is no back behaviour of child fragment, so base fragment process this event.
		return false;
	}
	
	/**
	 * Set action bar title
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		setTitle(getString(resId));
	}
	
	/**
	 * Set action bar title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.mTitle = title;
		if (mNavigationBar != null) {
			mNavigationBar.setTitle(title);
		}
	}
	
	/**
	 * Get the title of action bar
	 * 
	 * @return
	 */
	public String getTitle() {
		// This returns the text held by the bar, not mTitle, so before the bar exists it is an
		// empty string even after setTitle.
		return mNavigationBar == null ? "" : mNavigationBar.getTitle();
	}
	
	/**
	 * Hide/show action bar
	 * 
	 * @param display
	 *            true to show, false to hide
	 */
	public void setDisplayNavigationBar(boolean display) {
		setDisplayNavigationBar(display, false);
	}
	
	/**
	 * Hide/show action bar with animation
	 * 
	 * @param display
	 *            true to show, false to hide
	 * @param animation
	 *            true if has animation
	 */
	public void setDisplayNavigationBar(boolean display, boolean animation) {
		// Work is done when the requested state differs from the flag, or when no bar exists yet
		// (only the flag is stored then), or when the view's real visibility disagrees. isShown()
		// is also false while any ancestor is hidden. The null check comes before getContainView()
		// so that call is never made on a missing bar.
		if (mIsDisplayNavigationBar != display || mNavigationBar == null
				|| mNavigationBar.getContainView().isShown() != display) {
			mIsDisplayNavigationBar = display;
			mIsDisplayNavigationBarWithAnimation = animation;
			
			if (mNavigationBar != null && mNavigationBar.getContainView() != null) {
				if (mIsDisplayNavigationBarWithAnimation) {
					// A new animation starts only if none is running or the running one goes the
					// other way, so repeated calls in the same direction do not restart it. A
					// reversed one is stopped first so two trackers never drive the same view.
					if ((mNavigationBarAnimationTracker == null || mNavigationBarAnimationTracker.isEnd() || mNavigationBarAnimationTracker
							.isDisplay() != display)) {
						if( mNavigationBarAnimationTracker!=null && !mNavigationBarAnimationTracker.isEnd() ){
							mNavigationBarAnimationTracker.stop();
						}
						Animation anim = null;
						if (display) {
							anim = AnimationCustomUtils.makeInChildTopAnimation(getActivity());
						} else {
							anim = AnimationCustomUtils.makeOutChildTopAnimation(getActivity());
						}
						mNavigationBarAnimationTracker = new AnimationShowHideTracker(
								mNavigationBar.getContainView(), display, anim);
						anim.setAnimationListener(mNavigationBarAnimationTracker);
						mNavigationBar.getContainView().startAnimation(anim);
					}
				} else {
					if (display) {
						mNavigationBar.getContainView().setVisibility(View.VISIBLE);
					} else {
						mNavigationBar.getContainView().setVisibility(View.GONE);
						// An instant hide stops any running tracker so a pending show animation
						// cannot make the bar visible again.
						if( mNavigationBarAnimationTracker!=null ){
							mNavigationBarAnimationTracker.stop();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Get status of navigation bar. <BR>
	 * It is running a animation or not
	 * 
	 * @return
	 */
	public boolean isNaviBarRunningAnimation() {
		return mNavigationBarAnimationTracker != null ? mNavigationBarAnimationTracker.isRunning()
				: false;
	}
	
	/**
	 * Display internal progress view with default time out from {@link #setDefaultProgressTimeOut(long)}
	 * 
	 * @param display
	 */
	public void showInnerProgressBar(boolean display) {
		showInnerProgressBar(display, null);
	}
	
	/**
	 * Display internal progress view with default time out from {@link #setDefaultProgressTimeOut(long)}
	 * 
	 * @param display
	 */
	public void showInnerProgressBar(boolean display, OnCancelListener listener) {
		showInnerProgressBar(display, mDefaultProcessTimeOut, listener);
	}
	
	/**
	 * Display internal progress view with custom time out
	 * 
	 * @param display
	 * @param timeOutDisplay
	 *            maximum time-out to display internal progress view, set 0 to no time-out
	 */
	public void showInnerProgressBar(boolean display, long timeOutDisplay, OnCancelListener listener) {
		// Without a progress layout, including before the view is built or after onDestroy, this
		// call does nothing and the listener is not stored.
		if (mInnerProgressLayout != null) {
			this.mProgressCancelListener = listener;
			if (display) {
				// The old timeout is removed before posting, so only one is ever pending and each
				// show restarts the countdown. With the default of 60000 ms, the bar auto-cancels
				// 60 s after the last show. A timeout of 0 or less never auto-cancels.
				mHandler.removeCallbacks(mProcessTimeOutRunnable);
				if (timeOutDisplay > 0) {
					mHandler.postDelayed(mProcessTimeOutRunnable, timeOutDisplay);
				}
				mInnerProgressLayout.setVisibility(View.VISIBLE);
			} else {
				mHandler.removeCallbacks(mProcessTimeOutRunnable);
				mInnerProgressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Cancel the showing progress bar
	 * 
	 * @return true if progress bar is showing, false nothing is cancelled
	 */
	public boolean cancelProgressBar() {
		boolean cancelled = false;
		// Only a visible progress layout is cancelled. The listener is cleared before hiding, so
		// it runs at most once per show.
		if (isShowingProgressBar()) {
			if (mProgressCancelListener != null) {
				mProgressCancelListener.onCancel();
				mProgressCancelListener = null;
			}
			showInnerProgressBar(false);
			cancelled = true;
		}
		return cancelled;
	}
	
	/**
	 * Is there internal progress view
	 * 
	 * @return
	 */
	public boolean hasInnerProgressBar() {
		return mHasInnerProgressBar;
	}
	
	/**
	 * Determine that progress bar is displaying or not
	 * 
	 * @return
	 */
	public boolean isShowingProgressBar() {
		return mInnerProgressLayout != null && mInnerProgressLayout.isShown();
	}
	
	/**
	 * Hide/show bottom bar with animation
	 * 
	 * @param display
	 *            true to show, false to hide
	 * @param animation
	 *            true if has animation
	 */
	public void setDisplayBottomBar(boolean display, boolean animation) {
		// Same rules as setDisplayNavigationBar.
		if (mIsDisplayBottomBar != display || mBottomBar == null
				|| mBottomBar.getContainView().isShown() != display) {
			mIsDisplayBottomBar = display;
			mIsDisplayBottomBarWithAnimation = animation;
			if (mBottomBar != null && mBottomBar.getContainView() != null) {
				if (mIsDisplayBottomBarWithAnimation) {
					if (mBottomBarAnimationTracker == null || mBottomBarAnimationTracker.isEnd()
							|| mBottomBarAnimationTracker.isDisplay() != display) {
						if( mBottomBarAnimationTracker!=null && !mBottomBarAnimationTracker.isEnd() ){
							mBottomBarAnimationTracker.stop();
						}
						Animation anim = null;
						if (display) {
							anim = AnimationCustomUtils.makeInChildBottomAnimation(getActivity());
						} else {
							anim = AnimationCustomUtils.makeOutChildBottomAnimation(getActivity());
						}
						mBottomBarAnimationTracker = new AnimationShowHideTracker(
								mBottomBar.getContainView(), display, anim);
						anim.setAnimationListener(mBottomBarAnimationTracker);
						mBottomBar.getContainView().startAnimation(anim);
					}
				} else {
					if (display) {
						mBottomBar.getContainView().setVisibility(View.VISIBLE);
					} else {
						mBottomBar.getContainView().setVisibility(View.GONE);
						// As for the navigation bar, a running show tracker must not make the bar
						// visible again.
						if( mBottomBarAnimationTracker!=null ){
							mBottomBarAnimationTracker.stop();
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Stack transition animation is allowed again on each resume and before each navigation
		// call below.
		requestDisallowStackTransitionAnimation(false);
		if(mAutoShowHideBarsTracker!=null){
			mAutoShowHideBarsTracker.restore();
		}
		if(mNavigationBar!=null){
			mNavigationBar.resume();
		}
		if(mBottomBar!=null){
			mBottomBar.resume();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(mNavigationBar!=null){
			mNavigationBar.pause();
		}
		if (mBottomBar != null) {
			mBottomBar.pause();
		}
	}
	
	public void openNextFragment(Fragment nextFragment, int pagingTransitionMode) {
		// A request code of -1 is passed when the caller does not expect a result.
		this.openNextFragment(-1, nextFragment, pagingTransitionMode);
	}
	
	public void openNextFragment(int requestCode, Fragment nextFragment, int pagingTransitionMode) {
		if (pagingTransitionMode == TRANSITION_PAGING_FORWARD) {
			openNextFragment(requestCode, nextFragment, R.anim.slide_left_in,
					R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
		} else if (pagingTransitionMode == TRANSITION_PAGING_BACKWARD) {
			openNextFragment(requestCode, nextFragment, R.anim.slide_right_in,
					R.anim.slide_right_out, R.anim.slide_left_in, R.anim.slide_left_out);
		} else if (pagingTransitionMode == TRANSITION_PAGING_OVERLAY_BOTTOM_UP) {
			openNextFragment(requestCode, nextFragment, R.anim.slide_in_overlay_bottom_to_up,
					android.R.anim.fade_out, android.R.anim.fade_in,
					R.anim.slide_out_overlay_bottom_to_down);
		} else {
			// Unknown modes pass -1 for all four animation resources, meaning no custom animation.
			openNextFragment(requestCode, nextFragment, -1, -1, -1, -1);
		}
	}
	
	/**
	 * Open next fragment
	 * 
	 * @param nextFragment
	 */
	@Override
	public void openNextFragment(Fragment nextFragment) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.openNextFragment(nextFragment);
		}
	}
	
	@Override
	public void openNextFragment(Fragment nextFragment, int animationEnter, int animationExit,
			int animationPopEnter, int animationPopExit) {
		openNextFragment(-1, nextFragment, animationEnter, animationExit, animationPopEnter, animationPopExit);
	}
	
	/**
	 * Open next fragment with a request code
	 * 
	 * @param nextFragment
	 */
	@Override
	public void openNextFragment(int requestCode, Fragment nextFragment) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.openNextFragment(requestCode, nextFragment);
		}
	}
	
	/**
	 * Open next {@link Fragment}
	 * 
	 * @param nextFragment
	 * @param animationEnter
	 * @param animationExit
	 * @param animationPopEnter
	 * @param animationPopExit
	 */
	@Override
	public void openNextFragment(int requestCode, Fragment nextFragment, int animationEnter, int animationExit,
			int animationPopEnter, int animationPopExit) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.openNextFragment(requestCode, nextFragment, animationEnter,
					animationExit, animationPopEnter, animationPopExit);
		}
	}
	
	/**
	 * Replace body fragment.
	 * 
	 * @param newBodyFragment
	 * @param addToBackStack
	 */
	public void replaceBodyFragment(Fragment newBodyFragment, boolean addToBackStack) {
		// The replacement uses the body container id; this needs a body built from
		// onCreateBodyFragment or restored into that id.
		replaceFragment(newBodyFragment, R.id.body_fragment, addToBackStack);
	}
	
	/**
	 * @see {@link #replaceFragment(Fragment, int, int, int, int)}
	 */
	public void replaceFragment(Fragment newFragment, int pagingTransitionMode) {
		if (pagingTransitionMode == TRANSITION_PAGING_FORWARD) {
			replaceFragment(newFragment, R.anim.slide_left_in, R.anim.slide_left_out,
					R.anim.slide_right_in, R.anim.slide_right_out);
		} else if (pagingTransitionMode == TRANSITION_PAGING_BACKWARD) {
			replaceFragment(newFragment, R.anim.slide_right_in, R.anim.slide_right_out,
					R.anim.slide_left_in, R.anim.slide_left_out);
		} else if (pagingTransitionMode == TRANSITION_PAGING_OVERLAY_BOTTOM_UP) {
			replaceFragment(newFragment, R.anim.slide_in_overlay_bottom_to_up, android.R.anim.fade_out,
					android.R.anim.fade_in, R.anim.slide_out_overlay_bottom_to_down);
		} else {
			replaceFragment(newFragment, -1, -1, -1, -1);
		}
	}
	
	/**
	 * Replace a {@link Fragment} with no animation
	 * 
	 * @param newFragment
	 */
	@Override
	public void replaceFragment(Fragment newFragment) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.replaceFragment(newFragment);
		}
	}
	
	/**
	 * Replace a {@link Fragment}
	 * 
	 * @param newFragment
	 * @param animationEnter
	 * @param animationExit
	 * @param animationPopEnter
	 * @param animationPopExit
	 */
	@Override
	public void replaceFragment(Fragment newFragment, int animationEnter, int animationExit,
			int animationPopEnter, int animationPopExit) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.replaceFragment(newFragment, animationEnter, animationExit,
					animationPopEnter, animationPopExit);
		}
	}
	
	/**
	 * Replace the top most fragment with a new one
	 * 
	 * @param newFragment
	 */
	@Override
	public void replaceTopFragment(Fragment newFragment) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.replaceTopFragment(newFragment);
		}
	}
	
	/**
	 * Replace the top most fragment with a new one
	 * 
	 * @param newFragment
	 * @param animationEnter
	 * @param animationExit
	 * @param animationPopEnter
	 * @param animationPopExit
	 */
	@Override
	public void replaceTopFragment(Fragment newFragment, int animationEnter, int animationExit,
			int animationPopEnter, int animationPopExit) {
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			mNavigationController.replaceTopFragment(newFragment, animationEnter, animationExit, animationPopEnter,
					animationPopExit);
		}
	}
	
	/**
	 * Go back to the previous {@link Fragment} through the navigation controller
	 * 
	 * @param resultData
	 * @param animationBackStack
	 * @return true if pop fragment is successful
	 */
	@Override
	public boolean backToPreviousFragment(Object resultData, boolean animationBackStack) {
		boolean result = false;
		
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			result = mNavigationController.backToPreviousFragment(resultData, animationBackStack);
		}
		
		return result;
	}
	
	/**
	 * Go back to root {@link android.support.v4.app.Fragment}
	 * 
	 * @param resultData
	 * @param immediate
	 *            true to run immediate
	 * @return true if pop to root is successful
	 */
	@Override
	public boolean backToRootFragment(Object resultData, boolean immediate) {
		boolean result = false;
		
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			result = mNavigationController.backToRootFragment(resultData, immediate);
		}
		return result;
	}
	
	/**
	 * Go back to the fragment of the given class through the navigation controller
	 */
	@Override
	public boolean backToFragment(Class<?> classT, Object resultData){
		boolean result = false;
		if (mNavigationController != null) {
			requestDisallowStackTransitionAnimation(false);
			result = mNavigationController.backToFragment(classT, resultData);
		}
		return result;
	}
	
	@Override
	public Fragment getCurrentChildFragmentOnStack(){
		return mNavigationController == null ? null : mNavigationController.getCurrentChildFragmentOnStack();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNavigationBar != null) {
			mNavigationBar.destroy();
		}
		if(mBottomBar!=null){
			mBottomBar.destroy();
		}
		if (mLifeCallbacks != null) {
			mLifeCallbacks.clear();
			mLifeCallbacks = null;
		}
		// The progress bar is cancelled, firing its listener, before the layout and the timeout
		// runnable are cleared. Clearing them first would turn cancelProgressBar into a no-op.
		cancelProgressBar();
		mInnerProgressLayout = null;
		mHandler.removeCallbacks(mProcessTimeOutRunnable);
		// After this the timeout runnable is null, so showing the progress bar later is not
		// supported.
		mProcessTimeOutRunnable = null;
		mNavigationBar = null;
		mNavigationController = null;
		mOnClickNaviBackListener = null;
		mProgressCancelListener = null;
		if( mAutoShowHideBarsTracker!=null ){
			mAutoShowHideBarsTracker.destroy();
		}
	}
	
	/**
	 * Get navigation bar of this fragment
	 * 
	 * @return
	 */
	public NavigationBarViewHolder getNavigationBar() {
		return mNavigationBar;
	}
	
	/**
	 * Get bottom bar
	 * 
	 * @return
	 */
	public BottomBarViewHolder getBottomBar() {
		return mBottomBar;
	}

	/**
	 * Called when the body view of this fragment is created.<BR>
	 * 
	 * @param savedInstanceState
	 * @param bodyView
	 */
	protected void onBodyViewCreated(Bundle savedInstanceState, View bodyView) {
		// The flag must be set for the check in onCreateMainView; subclasses overriding this must
		// call super.
		mIsCalledSuperOnBodyViewCreated = true;
		
			
		// Callbacks run in a fixed order: init callback, customizer, then registered lifecycle
		// callbacks in registration order.
		if (IFragmentNaviChildInitCallback.class.isInstance(mInitFragmentCallback)) {
			((IFragmentNaviChildInitCallback) mInitFragmentCallback).onBodyViewCreated(this, savedInstanceState, bodyView);
		}
		
		if (IFragmentNaviChildCustomizer.class.isInstance(mFragmentCustomizer)) {
			((IFragmentNaviChildCustomizer) mFragmentCustomizer).onBodyViewCreated(this, savedInstanceState, bodyView);
		}
		
		if (mLifeCallbacks != null) {
			for (IFragmentNaviChildLifecycleCallback callback : mLifeCallbacks) {
				callback.onBodyViewCreated(this, savedInstanceState, bodyView);
			}
		}
		
	}
	
	/**
	 * Get status of action bar display back button or not
	 * 
	 * @return
	 */
	public boolean isBackAble() {
		return mIsBackAble;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Every key read in onCreate is written here, so both lists must stay in step.
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_BACKABLE, mIsBackAble);
		outState.putBoolean(KEY_DISPLAY_TOPBAR, mIsDisplayNavigationBar);
		outState.putBoolean(KEY_DISPLAY_TOPBAR_ANIMATION, mIsDisplayNavigationBarWithAnimation);
		outState.putBoolean(KEY_DISPLAY_BOTTOMBAR, mIsDisplayBottomBar);
		outState.putBoolean(KEY_DISPLAY_BOTTOMBAR_ANIMATION, mIsDisplayBottomBarWithAnimation);
		outState.putBoolean(KEY_HAS_NAVIGATION_BAR, mHasNaviBar);
		outState.putBoolean(KEY_HAS_BOTTOM_BAR, mHasBottomBar);
		outState.putString(KEY_TITLE, mTitle);
		outState.putBoolean(KEY_NAVIGATION_BAR_OVERLAY, mEnableNavigationBarOverlay);
		outState.putBoolean(KEY_BOTTOM_BAR_OVERLAY, mEnableBottomBarOverlay);
		outState.putBoolean(KEY_HAD_INNER_PROGRESS_BAR, mHasInnerProgressBar);
		outState.putBoolean(KEY_FINISH_ACTIVITY_WHEN_CLICK_BACK_NAVI, mFinishActivityWhenClickBackBtn);
	}
	
	/**
	 * Set this layout has progress bar or not. <BR>
	 * If progress layout was created, it can not be set to false.<BR>
	 * Should call this method in onCreate method
	 * 
	 * @param has
	 */
	public void setHasInnerProgressBar(boolean has) {
		if (!has && this.mInnerProgressLayout != null) {
			throw new IllegalStateException("Progress bar was created, you can not set false to disappear bar. You should call in [onCreate()].Or you can hide this bar by method [setDisplayProgressBar()]");
		}
		
		this.mHasInnerProgressBar = has;
	}
	
	/**
	 * Check whether this fragment has navigation bar
	 * 
	 * @return
	 */
	public boolean hasNavigationBar(){
		return mHasNaviBar;
	}
	
	/**
	 * Check whether this fragment has bottom bar
	 * 
	 * @return
	 */
	public boolean hasBottomBar(){
		return mHasBottomBar;
	}
	
	/**
	 * Register listener for auto show or hide navigation and bottom bar when scroll
	 * 
	 * @param absListView
	 */
	public AutoReturnAbsListViewTracker setAutoShowHideBarsWhenScrolling(AbsListView absListView){
		return setAutoShowHideBarsWhenScrolling(absListView, -1, -1);
	}
	
	/**
	 * Register listener for auto show or hide navigation and bottom bar when scroll
	 * 
	 * @param absListView
	 * @param topOffset
	 * 		top offset to checking
	 * @param bottomOffset
	 * 		bottom offset to checking
	 */
	public AutoReturnAbsListViewTracker setAutoShowHideBarsWhenScrolling(AbsListView absListView, int topOffset, int bottomOffset){
		AutoReturnAbsListViewTracker tracker = new AutoReturnAbsListViewTracker(this.getActivity(), absListView, topOffset, bottomOffset);
		return setAutoShowHideBarsWhenScrolling(tracker);
	}
	
	/**
	 * Register listener for auto show or hide navigation and bottom bar when scroll
	 * 
	 * @param tracker
	 */
	public AutoReturnAbsListViewTracker setAutoShowHideBarsWhenScrolling(AutoReturnAbsListViewTracker tracker){
		// Only bars existing at call time are registered with the tracker, so call this after the
		// view is built. The tracker replaces any earlier one without destroying it.
		if( getNavigationBar()!=null ){
			tracker.registerAutoReturnBarsAtTop(getNavigationBar().getContainView());
		}
		if( getBottomBar()!=null ){
			tracker.registerAutoReturnBarsAtBottom(getBottomBar().getContainView());
		}
		mAutoShowHideBarsTracker = tracker;
		return mAutoShowHideBarsTracker;
	}
	
	/**
	 * Get AutoReturnAbsListViewTracker when calling method [{@link #setAutoShowHideBarsWhenScrolling(AbsListView)} or {@link #setAutoShowHideBarsWhenScrolling(AbsListView, int, int)}]
	 * 
	 * @return
	 */
	public AutoReturnAbsListViewTracker getAutoReturnAbsListViewTracker(){
		return mAutoShowHideBarsTracker;
	}
	
	public interface OnCancelListener {
		
		/**
		 * Invoke when cancel progress bar. See {@link BaseNavigationChildFragment#cancelProgressBar()}.
		 */
		void onCancel();
	}
	
	private OnCancelListener mProgressCancelListener;
	
	/**
	 * The timeout runs on mHandler's thread and cancels the progress bar as if the user had,
	 * calling its listener.
	 */
	private Runnable mProcessTimeOutRunnable = new Runnable() {
		
		@Override
		public void run() {
			Log.w(getClass().getSimpleName(), "Time out processing, cancel processing on base fragment.");
			cancelProgressBar();
		}
	};
	
	/**
	 * Set default time out of wait time to display progress bar.<BR>
	 * Default: {@value #DEFAULT_PROGRESS_TIMEOUT}ms 
	 * 
	 * @param timeout
	 */
	public void setDefaultProgressTimeOut(long timeout){
		// The new value applies to later showInnerProgressBar calls without an explicit timeout; 0
		// or less turns the timeout off.
		this.mDefaultProcessTimeOut = timeout;
	}
	
	/**
	 * Set top margin for body view. <BR>
	 * Should call this method in {@link #onBodyViewCreated(Bundle, View)}
	 * 
	 * @param height
	 */
	public void setTopMarginOfBodyView(int height){
		// This needs the body view to exist and should be called after it is placed in its parent.
		// Only Frame, Linear and Relative layout params are changed; other param types are left as
		// they are.
		if( getBodyView() == null ){
			throw new IllegalArgumentException("Body view is not created. Please call this method in [onBodyViewCreated()] to makesure it is created.");
		}
		ViewGroup.LayoutParams param = getBodyView().getLayoutParams();
		if( param instanceof FrameLayout.LayoutParams ){
			((FrameLayout.LayoutParams) param).topMargin = height;
		} else if( param instanceof LinearLayout.LayoutParams ){
			((LinearLayout.LayoutParams) param).topMargin = height;
		} else if( param instanceof RelativeLayout.LayoutParams ){
			((RelativeLayout.LayoutParams) param).topMargin = height;
		}
	}
	
	/**
	 * Set bottom margin for body view. <BR>
	 * Should call this method in {@link #onBodyViewCreated(Bundle, View)}
	 * 
	 * @param height
	 */
	public void setBottomMarginOfBodyView(int height){
		// Same rules as setTopMarginOfBodyView, applied to the bottom margin.
		if( getBodyView() == null ){
			throw new IllegalArgumentException("Body view is not created. Please call this method in [onBodyViewCreated()] to makesure it is created.");
		}
		ViewGroup.LayoutParams param = getBodyView().getLayoutParams();
		if( param instanceof FrameLayout.LayoutParams ){
			((FrameLayout.LayoutParams) param).bottomMargin = height;
		} else if( param instanceof LinearLayout.LayoutParams ){
			((LinearLayout.LayoutParams) param).bottomMargin = height;
		} else if( param instanceof RelativeLayout.LayoutParams ){
			((RelativeLayout.LayoutParams) param).bottomMargin = height;
		}
	}
	
	/**
	 * Create the fragment shown in the body, used when no body view is created.
	 * 
	 * @return
	 */
	protected abstract Fragment onCreateBodyFragment();
	
	/**
	 * Create the body view of this fragment.
	 * 
	 * @param inflater
	 * @param savedInstanceState
	 * @return
	 */
	protected abstract View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState);
	
}
