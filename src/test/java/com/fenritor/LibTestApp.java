package com.fenritor;

import android.content.Context;

import com.fenritor.ui.app.kbase.core_app.KBaseAppManager;
import com.fenritor.ui.app.kbase.core_app.KBaseApplication;

/** A caller's application on the library's base; it leaves the app manager to the library's default. */
public class LibTestApp extends KBaseApplication {
	@Override
	protected KBaseAppManager onCreateAppManager(Context context) {
		return null;
	}
}
