/*
 * A navigation container fragment that gets its hosting KBaseActivity in onAttach and uses it to
 * hand out the main manager, the settings and the activity helper. Its root child fragment comes
 * from a factory the caller sets. Tab changes and activity results are passed on to whichever
 * child fragment is currently on top of its stack.
 */
package com.fenritor.ui.app.kbase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenritor.ui.fragment.PageNavigationFragment;

public class KTransitionFragment extends PageNavigationFragment implements KAppInterface, KOnTabChangeListener {

    private KBaseActivity mMainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host is not a KBaseActivity; the getters
        // below read this field, so they only work once the fragment is attached.
        mMainActivity = (KBaseActivity) activity;
    }

    @Override
    public KMainManager getMainManager() {
        return mMainActivity.getMainManager();
    }

    @Override
    public KBaseActivity getMainActivity() {
        return mMainActivity;
    }

    @Override
    public KSettingsManager getSettings() {
        return getMainManager().getSettingsManager();
    }

    public interface KOnCreateRootFragmentFactory {

        public Fragment onCreateRootFragment();

    }

    private KOnCreateRootFragmentFactory mCreateRootFragmentFactory;

    public void setOnCreateRootFragmentFactory(KOnCreateRootFragmentFactory factory) {
        mCreateRootFragmentFactory = factory;
    }

    @Override
    protected Fragment onCreateRootFragment() {
        // When no factory has been set, the root fragment is null.
        return mCreateRootFragmentFactory == null ? null : mCreateRootFragmentFactory.onCreateRootFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after destroy, so the fragment no longer keeps the factory reachable.
        mCreateRootFragmentFactory = null;
    }

    @Override
    public void onTabSelected(String tag) {

        Fragment fragment = getCurrentChildFragmentOnStack();
        // isInstance returns false for null, so an empty stack or a child that is not a listener
        // is skipped.
        if(KOnTabChangeListener.class.isInstance(fragment))
            ((KOnTabChangeListener)fragment).onTabSelected(tag);
    }

    @Override
    public void onTabUnselected(String tag) {
        Fragment fragment = getCurrentChildFragmentOnStack();
        if(KOnTabChangeListener.class.isInstance(fragment))
            ((KOnTabChangeListener)fragment).onTabUnselected(tag);
    }

    @Override
    public KActivityHelper getActivityHelper() {
        // The cast assumes the activity's helper is a KActivityHelper.
        return (KActivityHelper) getMainActivity().getActivityHelper();
    }

    /**
     * Forwards the result to the child fragment currently on top of the stack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getCurrentChildFragmentOnStack();
        if(fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }
}
