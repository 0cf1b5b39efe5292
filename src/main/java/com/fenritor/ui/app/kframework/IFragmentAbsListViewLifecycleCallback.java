/*
 * Receives list-fragment events, once per registration, after the fragment stores its AbsListView
 * of type A and after its adapter is created; registered through registerLifecycleCallback.
 */
package com.fenritor.ui.app.kframework;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fenritor.ui.fragment.IFragmentNaviChildLifecycleCallback;

public interface  IFragmentAbsListViewLifecycleCallback<A extends AbsListView> extends IFragmentNaviChildLifecycleCallback{

	void onAdapterViewCreated(KBaseAbsListViewFragment<?, ?, ?> fragment, Bundle savedInstanceState, A adapterView);
	
	void onAdapterCreated(KBaseAbsListViewFragment<?, ?, ?> fragment, BaseAdapter adapter);

}
