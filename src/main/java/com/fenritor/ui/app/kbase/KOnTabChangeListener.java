/*
 * Receives a tab's tag when that tab becomes selected or unselected.
 */
package com.fenritor.ui.app.kbase;

public interface KOnTabChangeListener {

    public void onTabSelected(String tag);

    public void onTabUnselected(String tag);
    
}
