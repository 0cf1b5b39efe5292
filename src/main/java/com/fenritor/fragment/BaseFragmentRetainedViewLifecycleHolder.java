/*
 * Supplies an empty onMainViewCreated, so a lifecycle holder can be registered as a retained-view
 * callback and override only what it needs.
 */
package com.fenritor.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Lifecycle holder with an empty onMainViewCreated() callback
 */
public class BaseFragmentRetainedViewLifecycleHolder extends BaseFragmentLifecycleHolder 
		implements IFragmentRetainedViewLifecycleCallback {

	@Override
	public void onMainViewCreated(BaseFragmentRetainedView fragment, Bundle savedInstanceState, View mainView) {
	}

}
