/*
 * Extends the fragment init callbacks with a notice that the child's body view was created.
 */
package com.fenritor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenritor.fragment.IFragmentInitCallback;

public interface IFragmentNaviChildInitCallback extends IFragmentInitCallback {
	public void onBodyViewCreated(BaseNavigationChildFragment fragment, Bundle savedInstanceState, View bodyView);
}
