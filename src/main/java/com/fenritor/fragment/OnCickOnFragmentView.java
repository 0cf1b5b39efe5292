/*
 * Receives a view click together with the BaseFragment it came from.
 */
package com.fenritor.fragment;

import android.view.View;

public interface OnCickOnFragmentView {
	boolean onClickOnView(BaseFragment fragment, View v);
}
