/*
 * Extends the retained-view lifecycle callbacks with a notice, carrying the saved state, that a
 * navigation child's body view now exists.
 */
package com.fenritor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenritor.fragment.IFragmentRetainedViewLifecycleCallback;

public interface IFragmentNaviChildLifecycleCallback extends IFragmentRetainedViewLifecycleCallback {
	public void onBodyViewCreated(BaseNavigationChildFragment fragment, Bundle savedInstanceState, View bodyView);
}
