/*
 * Preference fragment that implements KAppInterface by delegating to the hosting KBaseActivity
 * captured in onAttach. It tints its main view, supplies no body fragment, and can hand page
 * replacement to a page navigation controller.
 */
package com.fenritor.ui.app.kbase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.preference.PreferenceFragment;
import android.view.View;

import com.fenritor.R;
import com.fenritor.fragment.BaseFragment;
import com.fenritor.fragment.FragmentTransitionController;
import com.fenritor.ui.fragment.PageNavigationFragment;

public abstract class KBasePreferenceFragment extends PreferenceFragment implements KAppInterface {
	
	private KBaseActivity mMainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a KBaseActivity, otherwise this cast throws. Accessors called before
		// attach see a null activity.
		mMainActivity = (KBaseActivity) activity;
	}

	@Override
	public KMainManager getMainManager() {
		return mMainActivity.getMainManager();
	}
	
	@Override
	public KActivityHelper getActivityHelper() {
		return (KActivityHelper) getMainActivity().getActivityHelper();
	}
	

	@Override
	public KBaseActivity getMainActivity() {
		return mMainActivity;
	}

	@Override
	public KSettingsManager getSettings() {
		return getMainManager().getSettingsManager();
	}

	@Override
	protected Fragment onCreateBodyFragment() {
		// Returns no body fragment, so the preference content is the only body.
		return null;
	}
	
	@Override
	protected void onMainViewCreated(Bundle savedInstanceState, View mainView) {
		// The background colour is applied before the superclass handles the view.
		mainView.setBackgroundColor(getResources().getColor(R.color.comm_main_basescreen_fragment_color));
		super.onMainViewCreated(savedInstanceState, mainView);
	}
	
	public void replaceFragment(BaseFragment newFragment, int pagingTransitionMode) {
		FragmentTransitionController navigation = getNavigationController();
		// Acts only when the navigation controller is a PageNavigationFragment. In any other case
		// the call does nothing.
		if (navigation != null && navigation instanceof PageNavigationFragment) {
			((PageNavigationFragment) navigation).replaceFragment(newFragment, pagingTransitionMode);
		}
	}
}
