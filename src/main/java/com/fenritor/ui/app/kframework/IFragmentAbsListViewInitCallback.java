package com.fenritor.ui.app.kframework;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fenritor.ui.fragment.IFragmentNaviChildInitCallback;

/**
 * Checked against the fragment's init callback and its customizer; both receive these calls.
 */
public interface IFragmentAbsListViewInitCallback extends IFragmentNaviChildInitCallback{
	/**
	 * called from the fragment's "onAdapterViewCreated", with the same arguments
	 * 
	 * @param fragment
	 * @param savedInstanceState
	 * @param adapterView
	 */
	void onAdapterViewCreated(KBaseAbsListViewFragment<?, ?, ?> fragment, Bundle savedInstanceState, AbsListView adapterView);

	/**
	 * Called after onCreateAdapter and again each time setAdapter replaces the adapter.
	 */
	void onAdapterCreated(KBaseAbsListViewFragment<?, ?, ?> fragment, BaseAdapter adapter);
}
