package com.fenritor.ui.fragment;

import android.view.View;

import com.fenritor.fragment.BaseFragment;

/**
 * Returns a boolean. From the name, true presumably means the click was handled, but the handling
 * code is not shown.
 */
public interface OnClickNaviBackBtnListener {
    boolean onClickNaviBackButton(BaseFragment fragment, View v);
}
