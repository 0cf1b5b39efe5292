/*
 * A retained fragment with no view that owns the activity's KMainManager. It creates the manager
 * once, lets the host activity replace it, and forwards start, resume, pause and stop to it. The
 * manager is destroyed only in this fragment's onDestroy.
 */
package com.fenritor.ui.app.kbase;

import android.content.Intent;
import android.os.Bundle;

import com.fenritor.fragment.BaseFragment;

public class KBackgroundFragment extends BaseFragment implements KAppInterface {

	private KMainManager mMainManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mMainManager across activity recreation. onCreate and
		// onDestroy, and so manager creation and destruction, are not repeated then.
		setRetainInstance(true);

		// create KMainManager
		mMainManager = onCreateMainManager();
		// Check onOverwriteDefaultKMainManager of KManagerInitCallback
		if (KManagerInitCallback.class.isInstance(getActivity())) {
			// The host may swap in its own manager. A null return falls back to a second freshly
			// created default.
			KMainManager newManager = ((KManagerInitCallback) getActivity())
					.onOverwriteDefaultKMainManager(mMainManager);
			if (newManager == null) {
				newManager = onCreateMainManager();
			}
			mMainManager = newManager;
			((KManagerInitCallback) getActivity()).onMainManagerCreated(mMainManager, false);
		}

	}

	protected KMainManager onCreateMainManager() {
		// Assumes the host is a KBaseActivity, otherwise the cast throws.
		return new KMainManager((KBaseActivity) getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMainManager != null) {
			mMainManager.destroy();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mMainManager != null) {
			mMainManager.activityStart(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMainManager != null) {
			mMainManager.activityResumed(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMainManager != null) {
			mMainManager.activityPaused(getActivity());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mMainManager != null) {
			mMainManager.activityStopped(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public KMainManager getMainManager() {
		return mMainManager;
	}

	@Override
	public KSettingsManager getSettings() {
		// Requires onCreate to have run, since mMainManager is null before that.
		return mMainManager.getSettingsManager();
	}

	@Override
	public KBaseActivity getMainActivity() {
		return (KBaseActivity) getActivity();
	}

	@Override
	public KActivityHelper getActivityHelper() {
		return (KActivityHelper) getMainActivity().getActivityHelper();
	}
}
