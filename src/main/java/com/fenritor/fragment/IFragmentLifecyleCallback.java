/*
 * Lifecycle hooks for a BaseFragment, each given the fragment first: attach, create, view creation
 * and state restore, start, resume, pause, stop, destroy, configuration changes and activity
 * results. The four core steps repeat the inherited ones with the same signatures.
 */
package com.fenritor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public interface IFragmentLifecyleCallback extends IFragmentSimpleLifecyleCallback{
	void onAttach(BaseFragment fragment, Activity act);

	void onViewStateRestored(BaseFragment fragment,
			Bundle savedInstanceState);

	void onConfigurationChanged(BaseFragment fragment, Configuration newConfig);

	void onCreate(BaseFragment fragment, Bundle savedInstanceState);

	void onResume(BaseFragment fragment);

	void onPause(BaseFragment fragment);

	void onStart(BaseFragment fragment);

	void onViewCreated(BaseFragment fragment, View view,
			Bundle savedInstanceState);

	void onDestroy(BaseFragment fragment);

	void onStop(BaseFragment fragment);

	void onActivityResult(BaseFragment fragment, int requestCode,
			int resultCode, Intent data);
}
