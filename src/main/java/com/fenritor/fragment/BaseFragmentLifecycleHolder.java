/*
 * Gives each fragment lifecycle callback a body that does nothing, so a holder that reacts to one
 * event can extend this class instead of writing out the whole interface. Each callback gets the
 * BaseFragment whose event it is, then the platform's own arguments for that event.
 */
package com.fenritor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * Lifecycle holder with empty callbacks, so subclasses override only the ones they need.
 */
public class BaseFragmentLifecycleHolder implements IFragmentLifecyleCallback {

	@Override
	public void onAttach(BaseFragment fragment, Activity act) {
	}

	@Override
	public void onViewStateRestored(BaseFragment fragment, Bundle savedInstanceState) {
	}

	@Override
	public void onConfigurationChanged(BaseFragment fragment, Configuration newConfig) {
	}

	@Override
	public void onCreate(BaseFragment fragment, Bundle savedInstanceState) {
	}

	@Override
	public void onResume(BaseFragment fragment) {
	}

	@Override
	public void onPause(BaseFragment fragment) {
	}

	@Override
	public void onStart(BaseFragment fragment) {
	}

	/**
	 * A subclass that reads savedInstanceState here must allow null, which it is on a first
	 * creation.
	 */
	@Override
	public void onViewCreated(BaseFragment fragment, View view, Bundle savedInstanceState) {
	}

	@Override
	public void onDestroy(BaseFragment fragment) {
	}

	@Override
	public void onStop(BaseFragment fragment) {
	}

	@Override
	public void onActivityResult(BaseFragment fragment, int requestCode, int resultCode, Intent data) {
	}
}
