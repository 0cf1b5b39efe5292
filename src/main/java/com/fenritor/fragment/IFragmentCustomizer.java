/*
 * Lets outside code take part in a BaseFragmentRetainedView's create, resume, pause and destroy
 * steps and supply its main view, on top of the inherited init callbacks.
 */
package com.fenritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IFragmentCustomizer extends IFragmentInitCallback{
    void onCreate(BaseFragmentRetainedView fragment, Bundle savedInstanceState);
    void onDestroy(BaseFragmentRetainedView fragment);
	void onResume(BaseFragmentRetainedView fragment);
	void onPause(BaseFragmentRetainedView fragment);
    View onCreateMainView(BaseFragmentRetainedView fragment, LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState);
}
