/*
 * Lifecycle holder whose two list callbacks do nothing. A subclass can override just the
 * adapter-view or adapter event it needs and inherit the rest from
 * BaseNaviChildFragmentLifecycleHolder.
 */
package com.fenritor.ui.app.kframework;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fenritor.ui.fragment.BaseNaviChildFragmentLifecycleHolder;

public class KBaseAbsListViewFragmentLifecycleHolder extends BaseNaviChildFragmentLifecycleHolder implements
		IFragmentAbsListViewLifecycleCallback<AbsListView> {

	@Override
	public void onAdapterViewCreated(KBaseAbsListViewFragment<?, ?, ?> fragment, Bundle savedInstanceState,
			AbsListView adapterView) {
		
	}

	@Override
	public void onAdapterCreated(KBaseAbsListViewFragment<?, ?, ?> fragment, BaseAdapter adapter) {
		
	}

}
