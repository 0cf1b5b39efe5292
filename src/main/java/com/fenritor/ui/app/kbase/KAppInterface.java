/*
 * Common accessors that K activities and fragments expose for the main manager, settings, activity
 * and helper.
 */
package com.fenritor.ui.app.kbase;

public interface KAppInterface {

	public KMainManager getMainManager();

	public KSettingsManager getSettings();

	public KBaseActivity getMainActivity();

	public KActivityHelper getActivityHelper();
}
