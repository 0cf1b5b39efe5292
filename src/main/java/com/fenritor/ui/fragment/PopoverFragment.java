/*
 * Hosts a stack of navigation child fragments inside a floating Popover anchored to a view,
 * instead of in a layout container. show adds this fragment to the activity with a per-instance
 * tag, and attachRootFragment pushes the first page. Each push adds a child fragment to the child
 * fragment manager and to mFragments, whose last entry is the visible page. When a child attaches,
 * the init callback moves its view into the Popover, either showing it at mAnchor or swapping it
 * in with the stored animations. Going back swaps the content view and removes pages, and dismiss
 * tears down the Popover, the children and this fragment.
 */
package com.fenritor.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenritor.fragment.BaseFragment;
import com.fenritor.fragment.BaseFragmentRetainedView;
import com.fenritor.fragment.IFragmentInitCallback;
import com.fenritor.ui.popover.Popover;
import com.fenritor.util.Log;

import java.util.ArrayList;

public class PopoverFragment extends PageNavigationFragment {

    /**
     * Set only by the activity constructor or, after recreation, in onCreate; show, dismiss and
     * every animation load read it.
     */
    protected FragmentActivity mActivity;
    /**
     * Null before initPopOver and after dismiss, so isShowing checks it first.
     */
    protected Popover mPopover;
    /**
     * Used as a stack: index size-1 is the visible page and the entry below it is the page a back
     * step returns to.
     */
    protected ArrayList<BaseNavigationChildFragment> mFragments = new ArrayList<>();
    /**
     * True from the start of a popFragment until its page has been removed, which with an exit
     * animation is only when that animation ends; backToPreviousFragment refuses to run while it
     * is set.
     */
    private boolean mIsProcessing = false;
    /**
     * Kept so a Popover rebuilt after a configuration change can be shown at the same place.
     */
    protected View mAnchor;

    /**
     * Used when the system recreates the fragment; no activity or Popover is set here, which
     * onCreate handles.
     */
    public PopoverFragment() {
    }

    public PopoverFragment(FragmentActivity activity){
        mActivity = activity;
        initPopOver(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has no Popover or anchor, so it takes the activity and removes
        // itself rather than showing an empty popover.
        if(savedInstanceState != null){
            mActivity = getActivity();
            dismiss();
        }
    }

    protected void initPopOver(FragmentActivity activity){
        // Builds the Popover from mActivity, not from the parameter; the dismiss listener makes
        // any outside dismissal tear down the whole fragment through dismiss().
        mPopover = new Popover(mActivity);
        mPopover.setOnDismissListener(mDismissCallback);
    }

    public Popover getPopover() {
        return mPopover;
    }

    /**
     * SHOULD DO: nothing (popover fragment do not have main view)
     * @param savedInstanceState
     */
    @Override
    protected final void onMainViewCreated(Bundle savedInstanceState, View mainView)
    {
        super.onMainViewCreated(savedInstanceState, mainView);
    }

    /**
     * SHOULD DO: nothing (popover fragment do not have main view)
     * @param savedInstanceState
     */
    @Override
    public final View onCreateMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    protected final Fragment  onCreateRootFragment()
    {
        return onCreateBeginFragment();
    }

    @Override
    public boolean onClickOnView(View view)
    {
        // The visible page gets the first chance to handle the click; only if it declines does the
        // base navigation handling run.
        BaseNavigationChildFragment frag  = getCurrentFragment();
        if (frag != null && frag.onClickOnView(view)){
            return true;
        }
        return super.onClickOnView(view);
    }

    protected int getCurrentIndex(){
        // Gives -1 on an empty stack, so both getters below return null rather than indexing out
        // of range; with three pages the current index is 2 and the previous is 1.
        return mFragments.size() - 1;
    }

    protected BaseNavigationChildFragment getCurrentFragment(){
        int currentIndex = getCurrentIndex();
        return (currentIndex < 0) ? null : mFragments.get(currentIndex);
    }
    protected BaseNavigationChildFragment getPreviousFragment(){
        int previousIndex = getCurrentIndex() - 1;
        return (previousIndex < 0) ? null : mFragments.get(previousIndex);
    }

    protected BaseNavigationChildFragment onCreateBeginFragment(){
        // Returns whatever show(fragment, anchor) stored; a root that is not a
        // BaseNavigationChildFragment fails this cast.
        return (BaseNavigationChildFragment)mRootFragment;
    }

    @Override
    protected final void attachRootFragment(Fragment rootFragment)
    {
        // Also pushed as the first stack entry, so the root becomes the visible page.
        mRootFragment = rootFragment;
        pushFragment((BaseNavigationChildFragment)rootFragment);
    }

    protected void pushFragment(BaseNavigationChildFragment fragment) {
        // The list entry is made before the transaction commits, so getPreviousFragment already
        // sees the old page when the init callback fires for the new one.
        mFragments.add(fragment);
        // Without this callback the child's view would never be placed in the Popover, because the
        // fragment is added without a container.
        fragment.setFragmentInitCallback(mFragmentElementInitCallback);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Added headless with its class name as tag; two pages of the same class get the same tag.
        ft.add(fragment, fragment.getClass().getName());
        ft.commit();
    }

    protected synchronized void popFragment(boolean animationBackStack) {
        // Both arguments come from the list as it stands now, so this needs at least two pages.
        popFragment(getCurrentFragment(), getPreviousFragment(), animationBackStack);
    }

    /**
     * Both current and previous must be non-null. With animation, the content switches to previous
     * at once, and current is removed only after its exit animation ends. A page opened without pop
     * animations (id 0 or less) goes back without animation, and one without a pop enter animation
     * comes back without one.
     */
    protected void popFragment(final BaseNavigationChildFragment current, final BaseNavigationChildFragment previous, boolean animationBackStack) {
        mIsProcessing = true;
        if (animationBackStack && current.getAnimationPopExit() > 0) {
            Animation animationExit = AnimationUtils.loadAnimation(mActivity, current.getAnimationPopExit());
            Animation animationEnter = previous.getAnimationPopEnter() > 0 ? AnimationUtils.loadAnimation(mActivity, previous.getAnimationPopEnter()) : null;
            animationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal and the resume of the previous page wait for the exit animation, so
                    // mIsProcessing stays true until here.
                    removeFragment(current);
                    previous.onResume();
                    mIsProcessing = false;
                }
            });
            // The exit animation runs on the old content view just before the content is switched
            // to the previous page.
            mPopover.getContentView().startAnimation(animationExit);
            mPopover.changeContentView(previous.getView());
            if (animationEnter != null)
                previous.getView().startAnimation(animationEnter);
        }
        else {
            mPopover.changeContentView(previous.getView());
            removeFragment(current);
            previous.onResume();
            mIsProcessing = false;
        }
    }

    protected void removeFragment(Fragment fragment) {
        // Takes the page out of the stack list and the child fragment manager together; a page not
        // in the list is still removed from the manager.
        mFragments.remove(fragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public boolean isShowing(){
        // False both before initPopOver and after dismiss, when the Popover is null.
        return (mPopover == null) ? false : mPopover.isShowing();
    }

    public void show(View anchor){
        mAnchor = anchor;

        // The rest of setup happens once the activity's fragment manager attaches this fragment,
        // using the anchor stored above.
        FragmentManager manager = mActivity.getSupportFragmentManager();
        manager.beginTransaction().add(this, getKeyTag()).commit();
    }

    private String getKeyTag(){
        // Appending hashCode gives each instance its own tag, so several popovers of one class can
        // be added to the same activity.
        return getClass().getName() + "_" + hashCode();
    }

    public void show(BaseNavigationChildFragment fragment, View anchor){
        // The root must be set before show, because onCreateBeginFragment reads it when the root
        // page is created.
        mRootFragment = fragment;
        show(anchor);
    }

    public void dismiss(){
        // The Popover is nulled right after, so later isShowing calls report false.
        if (mPopover != null && mPopover.isShowing()){
            mPopover.dismiss();
        }
        mPopover = null;

        if (mRootFragment != null){
            // commitAllowingStateLoss lets this run after the activity has saved state, as it does
            // when onCreate dismisses a restored instance.
            getChildFragmentManager().beginTransaction()
                    .remove(mRootFragment)
                    .commitAllowingStateLoss();
        }
        cleanupStack();

        FragmentManager manager = mActivity.getSupportFragmentManager();
        manager.beginTransaction()
                .remove(PopoverFragment.this)
                .commitAllowingStateLoss();
    }

    @Override
    public void cleanupStack()
    {
        super.cleanupStack();
        // The base stack cleanup does not cover mFragments, so the page list is cleared here too.
        mFragments.clear();
    }

    public static PopoverFragment show(FragmentActivity activity, BaseNavigationChildFragment fragment, View anchor){
        // Uses the activity constructor, so the Popover exists before show is called.
        PopoverFragment pop = new PopoverFragment(activity);
        pop.show(fragment, anchor);
        return pop;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isShowing()){
            // The listener is removed first so this dismissal only hides the popup and does not
            // tear down the fragment and its pages through dismiss().
            mPopover.setOnDismissListener(null);
            mPopover.dismiss();
            // After a 200 ms delay a new Popover is built and the current page's view is shown
            // again at mAnchor.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    initPopOver(mActivity);
                    mPopover.changeContentView(getCurrentFragment().getView());
                    mPopover.show(mAnchor);
                }
            }, 200);
        }
    }

    @Override
    public void openNextFragment(int requestCode, Fragment nextFragment, int animationEnter, int animationExit, int animationPopEnter, int animationPopExit)
    {
        try
        {
            if (isStopped())
            {
                Log.w(getClass().getSimpleName(), "openNextFragment error, this fragment is Stopped");
                return;
            }
            // Only a BaseFragment can carry the request code that is later passed back to the page
            // below it.
            if (BaseFragment.class.isInstance(nextFragment))
            {
                ((BaseFragment)nextFragment).setOpenFragmentWithRequestCode(requestCode);
                ((BaseFragment)nextFragment).setAnimations(animationEnter, animationExit, animationPopEnter, animationPopExit);
            }
            if (getCurrentFragment() != null)
            {
                // The same animations are stored on the page being covered, because the init
                // callback plays its exit animation and popFragment later plays its pop-enter
                // animation.
                getCurrentFragment().setAnimations(animationEnter, animationExit, animationPopEnter, animationPopExit);
            }
            // The new page becomes the top of the list at once, but its view is shown only when it
            // attaches.
            pushFragment((BaseNavigationChildFragment)nextFragment);
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
        }
    }

    @Override
    public void replaceFragment(Fragment newFragment, int animationEnter, int animationExit, int animationPopEnter, int animationPopExit)
    {
        try
        {
            if (isStopped())
            {
                Log.w(getClass().getSimpleName(), "replaceFragment error, this fragment is Stopped");
                return;
            }

            // Clears the list before the old root is removed, so the new page becomes the only
            // entry.
            cleanupStack();

            /* Remove the old fragment from the view hierarchy */
            removeFragment(mRootFragment);

            // It is pushed before being made the root, so mRootFragment still names the old page
            // during removal.
            pushFragment((BaseNavigationChildFragment)newFragment);

            mRootFragment = newFragment;
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
        }
    }

    @Override
    public boolean backToPreviousFragment(Object resultData, boolean animationBackStack)
    {
        try
        {
            if (isStopped())
            {
                Log.w(getClass().getSimpleName(), "backToPreviousFragment error, this fragment is Stopped");
                return false;
            }
            // Blocks a second back step while an animated pop has not yet removed its page.
            if (mIsProcessing){
                return false;
            }

            // Stays -1 only if there is no current page; when a previous page exists, the current
            // page is always present, so its request code is used.
            int requestCode = -1;

            BaseFragment currentElement = getCurrentFragment();
            BaseNavigationChildFragment previousElement = getPreviousFragment();
            if (previousElement != null)
            {
                if (currentElement != null)
                {
                    currentElement.onPrepareToBackPreviousFragment();

                    if (!animationBackStack){
                        currentElement.requestDisallowStackTransitionAnimation(true);
                    }
                    requestCode = currentElement.getOpenFragmentWithRequestCode();
                }
                // With animation, the previous page's onBackFromNextFragment below runs before the
                // current page is removed at the end of the exit animation.
                popFragment(animationBackStack);
                if (previousElement != null)
                {
                    previousElement.onBackFromNextFragment(requestCode, resultData);
                }
                return true;
            }
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean backToFragment(Class<?> fragmentClass, Object resultData)
    {
        try
        {
            if (isStopped())
            {
                Log.w(getClass().getSimpleName(), "backToFragment error, this fragment is Stopped");
                return false;
            }

            // Class names are compared, so a match on the root goes straight to
            // backToRootFragment, which skips every page in between.
            if (mRootFragment != null && mRootFragment.getClass().getName().equals(fragmentClass.getName()))
            {
                return backToRootFragment(resultData, true);
            }

            BaseNavigationChildFragment currentFragment = getCurrentFragment();
            if (currentFragment != null)
            {
                currentFragment.onPrepareToBackPreviousFragment();
                // The request code is read but not used; the page gone back to gets
                // REQUEST_CODE_BACK_FROM_TOP instead.
                currentFragment.getOpenFragmentWithRequestCode();
            }

            // The loop walks from the top of the stack downward. getCurrentFragment moves down as
            // each non-matching entry is dropped. The first pass (the visible page) is only taken
            // out of the list, so popFragment can still animate it out if a match is found. When no
            // page matches, the root (the last pass) is the one gone back to. A match on the first
            // pass is the visible page itself: nothing is popped and false is returned.
            int size = mFragments.size();
            for (int index = 0; index < size; index++)
            {
                BaseNavigationChildFragment frag = getCurrentFragment();
                // The bottom entry is always taken on the last pass, so a class with no page in
                // the stack still ends the loop at the root.
                if (frag.getClass().getName().equals(fragmentClass.getName()) || index == size - 1)
                {
                    if (index == 0)
                    {
                        return false;
                    }
                    // currentFragment is the page that was visible before the loop, so it is the
                    // one animated out.
                    popFragment(currentFragment, frag, true);
                    if(frag != null)
                    {
                        frag.onBackFromNextFragment(REQUEST_CODE_BACK_FROM_TOP, resultData);
                    }
                    return true;
                }
                else if (index > 0)
                {
                    // Pages between the visible page and the target are removed at once, without
                    // animation.
                    removeFragment(frag);
                }
                else
                {
                    mFragments.remove(frag);
                }
            }
            // Reached only with an empty stack, where there is no page to go back to.
            return false;
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean backToRootFragment(Object resultData, boolean immediate)
    {
        try
        {
            if (isStopped())
            {
                Log.w(getClass().getSimpleName(), "backToRootFragment error, this fragment is Stopped");
                return false;
            }
            // Only the visible page is told it is being left; pages between it and the root get no
            // such call.
            BaseFragment currentElement = getCurrentFragment();
            if (currentElement != null)
            {
                currentElement.onPrepareToBackPreviousFragment();
            }

            // After clearing, the root is put back as the only entry, so later back steps find no
            // previous page.
            cleanupStack();

            mFragments.add((BaseNavigationChildFragment)mRootFragment);
            // The content is swapped with no animation, whatever the immediate argument says.
            mPopover.changeContentView(mRootFragment.getView());
            mRootFragment.onResume();

            if (mRootFragment != null)
            {
                ((BaseFragment)mRootFragment).onBackFromNextFragment(REQUEST_CODE_BACK_FROM_TOP, resultData);
            }
            return true;
        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
        }
        return false;
    }

    /**
     * Created once, so initPopOver can register the same listener on each new Popover.
     */
    private DismissCallback mDismissCallback = new DismissCallback();
    private class DismissCallback implements Popover.OnDismissListener{
        @Override
        public void onDismiss(Popover popover) {
            dismiss();
        }
    }

    private IFragmentInitCallback mFragmentElementInitCallback = new IFragmentInitCallback()
    {
        public void onCreate(BaseFragmentRetainedView fragment, Bundle savedInstanceState)
        {
        }

        public void onMainViewCreated(BaseFragmentRetainedView fragment, Bundle savedInstanceState, View mainView)
        {
        }

        public void onAttachedToActivity(BaseFragmentRetainedView fragment)
        {
            // A page that was destroyed before attaching is left out of the Popover.
            if (!fragment.isDestroyed())
            {
                // The callback is cleared so a later attach of the same page does not run this
                // setup again.
                fragment.setFragmentInitCallback(null);
                View mainView = fragment.getView();
                // The view is taken from any parent it has, since a view can be in only one parent
                // when the Popover adopts it.
                if(mainView.getParent() != null)
                {
                    ((ViewGroup)mainView.getParent()).removeView(mainView);
                }

                // Only the first page finds the Popover hidden; it becomes the content and the
                // popup opens at mAnchor.
                if (!mPopover.isShowing()){
                    mPopover.setContentView(mainView);
                    mPopover.show(mAnchor);
                }
                else {
                    // The page that was on top is now the previous entry, and its exit animation
                    // was stored by openNextFragment.
                    if (getPreviousFragment() != null && getPreviousFragment().getAnimationExit() > 0){
                        Animation animExit = AnimationUtils.loadAnimation(mActivity, getPreviousFragment().getAnimationExit());
                        mPopover.getContentView().startAnimation(animExit);
                    }

                    // The switch happens at once, so the exit animation runs on the old view as it
                    // is replaced, like the pop path in popFragment.
                    mPopover.changeContentView(mainView);

                    // An id of 0 or less means no enter animation, so the page just appears.
                    if (fragment.getAnimationEnter() > 0){
                        Animation animEnter = AnimationUtils.loadAnimation(mActivity, fragment.getAnimationEnter());
                        fragment.getView().startAnimation(animEnter);
                    }
                }
            }
        }
    };
}
