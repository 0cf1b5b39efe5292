/*
 * Declares the navigation operations a host offers its children: pushing a fragment with an
 * optional request code and four animation resources, replacing the root or the top screen, and
 * going back one screen, to a given class or to the root with a result object. It also reads the
 * fragment currently shown, and BaseNavigationFragment implements it.
 */
package com.fenritor.fragment;

import android.support.v4.app.Fragment;

public interface FragmentTransitionController  {
	void openNextFragment(Fragment fragment);

	void openNextFragment(Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter, int animationPopExit);

	void openNextFragment(int requestFragmentWithCode, Fragment fragment);

	void openNextFragment(int requestFragmentWithCode, Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter, int animationPopExit);

	void replaceFragment(Fragment fragment);

	void replaceFragment(Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter, int animationPopExit);

	void replaceTopFragment(Fragment fragment);

	void replaceTopFragment(Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter, int animationPopExit);

	boolean backToPreviousFragment(Object resultData, boolean animationBackStack);

	boolean backToFragment(Class<?> fragClass, Object resultData);

	boolean backToRootFragment(Object resultData, boolean immediate);

	Fragment getCurrentChildFragmentOnStack();
}
