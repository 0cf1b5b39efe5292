/*
 * Minimal callback set for a BaseFragment's create, resume, pause and destroy steps.
 */
package com.fenritor.fragment;

import android.os.Bundle;

public interface IFragmentSimpleLifecyleCallback {
	void onCreate(BaseFragment fragment, Bundle savedInstanceState);

	void onResume(BaseFragment fragment);

	void onPause(BaseFragment fragment);

	void onDestroy(BaseFragment fragment);
}
