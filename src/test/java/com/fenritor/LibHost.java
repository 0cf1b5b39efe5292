package com.fenritor;

import android.support.v4.app.Fragment;

import com.fenritor.ui.app.kbase.KBaseActivity;

import java.util.function.Supplier;

/** A caller's activity on the library's base; a test names the root page it shows. */
public class LibHost extends KBaseActivity {
	/**
	 * Static because Robolectric creates the activity itself; set it before building the activity.
	 * Null means no root page.
	 */
	static Supplier<Fragment> root;

	@Override
	public Fragment onCreateRootFragment() {
		return root == null ? null : root.get();
	}
}
