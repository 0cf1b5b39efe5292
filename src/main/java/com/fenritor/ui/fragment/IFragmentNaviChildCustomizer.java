/*
 * Lets a navigation child fragment get its body view and navigation bar from an outside object,
 * along with the init callbacks it inherits.
 */
package com.fenritor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenritor.fragment.IFragmentCustomizer;

public interface IFragmentNaviChildCustomizer extends IFragmentCustomizer, IFragmentNaviChildInitCallback {

	public View onCreateBodyView(BaseNavigationChildFragment fragment, LayoutInflater inflater, Bundle savedInstanceState);
	public NavigationBarViewHolder onCreateNavigationBar(BaseNavigationChildFragment fragment);
	
}
