package com.fenritor.ui.fragment;

import android.view.View;

import com.fenritor.fragment.BaseFragment;

/**
 * Returns true when the listener has handled the click, so the fragment does not go back.
 */
public interface OnClickNaviBackBtnListener {
    boolean onClickNaviBackButton(BaseFragment fragment, View v);
}
