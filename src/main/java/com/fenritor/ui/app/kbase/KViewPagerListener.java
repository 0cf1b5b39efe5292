/*
 * Receives a page number and a position when a fragment inside a pager gains or loses selection.
 */
package com.fenritor.ui.app.kbase;

public interface KViewPagerListener {

    public void onPageFragmentSelected(int page, int position);

    public void onPageFragmentUnSelected(int page, int position);

}
