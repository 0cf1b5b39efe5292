/*
 * Maps a small set of transition-mode constants to four animation resources and passes them to the
 * inherited openNextFragment, replaceFragment and replaceTopFragment overloads. The four resources
 * are, in order, the enter and exit animations for the change and the enter and exit animations
 * used when it is popped, the same order setCustomAnimations takes. Backward mode swaps the
 * forward pair, so paging back mirrors paging forward. Mode 0, and any value other than 1 to 3,
 * passes -1 for all four. The one-argument overrides default to forward paging.
 */
package com.fenritor.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fenritor.R;
import com.fenritor.fragment.BaseNavigationFragment;

/**
 * 界面导航Fragment
 */
public abstract class PageNavigationFragment extends BaseNavigationFragment {
    /**
     * These constants are the only values the mode switches below recognise. Any other number
     * falls through to the -1 branch.
     */
    public static final int TRANSITION_ANIMMATE_NONE = 0;
    public static final int TRANSITION_PAGING_FORWARD = 1;
    public static final int TRANSITION_PAGING_BACKWARD = 2;
    public static final int TRANSITION_PAGING_OVERLAY_BOTTOM_UP = 3;

    /**
     * 打开下级页面
     */
    @Override
    public void openNextFragment(Fragment nextFrag) {
        // The inherited single-argument open always takes the forward slide here.
        this.openNextFragment(nextFrag, TRANSITION_PAGING_FORWARD);
    }

    /**
     * Uses the same mode-to-animation mapping as openNextFragment and replaceFragment. The three
     * branches must be changed together.
     */
    public void replaceTopFragment(Fragment nextFrag, int transitionMode) {
        if (transitionMode == TRANSITION_PAGING_FORWARD) {        // 打开下级页面 向左移动
            this.replaceTopFragment(nextFrag, R.anim.slide_left_in,
                    R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
        } else if (transitionMode == TRANSITION_PAGING_BACKWARD) { // 打开上级页面，向右移动
            this.replaceTopFragment(nextFrag, R.anim.slide_right_in,
                    R.anim.slide_right_out, R.anim.slide_left_in, R.anim.slide_left_out);
        } else if (transitionMode == TRANSITION_PAGING_OVERLAY_BOTTOM_UP) {    //打开在原Fragment在底部，新界面从底部向上覆盖
            // Overlay mode fades the old page rather than sliding it, so only the new page moves
            // both in and out.
            this.replaceTopFragment(nextFrag, R.anim.slide_in_overlay_bottom_to_up,
                    android.R.anim.fade_out, android.R.anim.fade_in, R.anim.slide_out_overlay_bottom_to_down);
        } else {
            this.replaceTopFragment(nextFrag, -1, -1, -1, -1);
        }
    }

    /**
     * 打开下级页面
     */
    public void openNextFragment(Fragment nextFrag, int transitionMode) {
        // Passes -1 as the request code for callers that supply none.
        openNextFragment(-1, nextFrag, transitionMode);
    }

    public void openNextFragment(int requestCode, Fragment nextFrag, int transitionMode) {
        if (transitionMode == TRANSITION_PAGING_FORWARD) {        // 打开下级页面 向左移动
            this.openNextFragment(requestCode, nextFrag, R.anim.slide_left_in,
                    R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
        } else if (transitionMode == TRANSITION_PAGING_BACKWARD) { // 打开上级页面，向右移动
            this.openNextFragment(requestCode, nextFrag, R.anim.slide_right_in,
                    R.anim.slide_right_out, R.anim.slide_left_in, R.anim.slide_left_out);
        } else if (transitionMode == TRANSITION_PAGING_OVERLAY_BOTTOM_UP) {    //打开在原Fragment在底部，新界面从底部向上覆盖
            this.openNextFragment(requestCode, nextFrag, R.anim.slide_in_overlay_bottom_to_up,
                    android.R.anim.fade_out, android.R.anim.fade_in, R.anim.slide_out_overlay_bottom_to_down);
        } else {
            this.openNextFragment(requestCode, nextFrag, -1, -1, -1, -1);
        }
    }

    /**
     * 替换当前页面
     */
    @Override
    public void replaceFragment(Fragment nextFrag) {
        // The inherited single-argument replace also defaults to the forward slide.
        this.replaceFragment(nextFrag, TRANSITION_PAGING_FORWARD);
    }

    public void replaceFragment(Fragment nextFrag, int transitionMode) {
        if (transitionMode == TRANSITION_PAGING_FORWARD) {        // 打开下级页面 向左移动
            this.replaceFragment(nextFrag, R.anim.slide_left_in,
                    R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
        } else if (transitionMode == TRANSITION_PAGING_BACKWARD) { // 打开上级页面，向右移动
            this.replaceFragment(nextFrag, R.anim.slide_right_in,
                    R.anim.slide_right_out, R.anim.slide_left_in, R.anim.slide_left_out);
        } else if (transitionMode == TRANSITION_PAGING_OVERLAY_BOTTOM_UP) {    //打开在原Fragment在底部，新界面从底部向上覆盖
            this.replaceFragment(nextFrag, R.anim.slide_in_overlay_bottom_to_up,
                    android.R.anim.fade_out, android.R.anim.fade_in, R.anim.slide_out_overlay_bottom_to_down);
        } else {
            this.replaceFragment(nextFrag, -1, -1, -1, -1);
        }
    }

    /**
     * Applies the forward mode's four animations to a transaction the caller builds itself. Keep
     * it in sync with the forward branches above.
     */
    public static void setupPagingRight2LeftAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out,
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * The backward counterpart: the forward pairs swapped, matching the backward mode.
     */
    public static void setupPagingLeft2RightAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,
                R.anim.slide_left_in, R.anim.slide_left_out);
    }
}
