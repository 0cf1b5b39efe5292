package com.fenritor.ui.app.kbase;

import android.support.v4.app.Fragment;

import com.fenritor.ui.fragment.BaseNavigationChildFragment;

/**
 * Screen of a KBaseActivity: a page with navigation bar, body and bottom bar that reaches the
 * activity's manager, settings and helper. Its body is the view that onCreateBodyView makes.
 */
public abstract class KBaseScreenFragment extends BaseNavigationChildFragment implements KAppInterface {

	@Override
	protected Fragment onCreateBodyFragment() {
		// Null means no separate body fragment is created.
		return null;
	}

	@Override
	public KMainManager getMainManager() {
		// Goes through getActivity(), which is null while the fragment is detached, so this is
		// only usable between attach and detach.
		return getMainActivity().getMainManager();
	}

	@Override
	public KSettingsManager getSettings() {
		return getMainManager().getSettingsManager();
	}

	@Override
	public KBaseActivity getMainActivity() {
		// The host must be a KBaseActivity, or this cast throws.
		return (KBaseActivity) getActivity();
	}

	@Override
	public KActivityHelper getActivityHelper() {
		// The activity's helper must be a KActivityHelper, or this cast throws.
		return (KActivityHelper) getMainActivity().getActivityHelper();
	}
}
