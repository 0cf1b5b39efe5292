/*
 * Adds a BaseFragmentRetainedView main-view-created hook to the full BaseFragment lifecycle
 * callbacks.
 */
package com.fenritor.fragment;

import android.os.Bundle;
import android.view.View;

public interface IFragmentRetainedViewLifecycleCallback extends IFragmentLifecyleCallback{
	public void onMainViewCreated(BaseFragmentRetainedView instance, Bundle savedInstanceState, View mainView);
}
