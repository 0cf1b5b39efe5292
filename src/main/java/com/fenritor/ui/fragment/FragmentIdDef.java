/*
 * Holds one fixed int id shared across the fragment package.
 */
package com.fenritor.ui.fragment;

public class FragmentIdDef {
	public static final int BASE_NAVIGATION_CHILD_FRAGMENT_BODY_ID = 4387;
}
