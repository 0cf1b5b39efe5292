/*
 * Callbacks for a BaseFragmentRetainedView's setup: attachment to its activity, creation, and
 * creation of its main view.
 */
package com.fenritor.fragment;

import android.os.Bundle;
import android.view.View;

public interface IFragmentInitCallback {
    void onAttachedToActivity(BaseFragmentRetainedView fragment);
    void onCreate(BaseFragmentRetainedView fragment, Bundle savedInstanceState);
    void onMainViewCreated(BaseFragmentRetainedView fragment, Bundle savedInstanceState, View view);
}
