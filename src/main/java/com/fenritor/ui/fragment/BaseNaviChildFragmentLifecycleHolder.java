/*
 * Adds an empty body-view callback to the retained-view lifecycle holder, so subclasses override
 * only the callbacks they need.
 */
package com.fenritor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenritor.fragment.BaseFragmentRetainedViewLifecycleHolder;

public class BaseNaviChildFragmentLifecycleHolder extends
		BaseFragmentRetainedViewLifecycleHolder implements
		IFragmentNaviChildLifecycleCallback {

	@Override
	public void onBodyViewCreated(BaseNavigationChildFragment fragment,
			Bundle savedInstanceState, View bodyView) {
		

	}

}
