/*
 * Values a row needs: two texts, an image path and two drawable resource ids.
 */
package com.fenritor.ui.app.kframework.item;

public interface IItemViewable {
	public String getTitle();
	public String getSummary();
	public String getImagePath();
	public int getImageResource();
	public int getRightImageResource();
}
