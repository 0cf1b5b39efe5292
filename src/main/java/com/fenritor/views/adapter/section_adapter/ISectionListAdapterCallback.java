/*
 * Extends a list adapter with section ids and section header views, looked up by the same row
 * position as the items.
 */
package com.fenritor.views.adapter.section_adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface ISectionListAdapterCallback extends ListAdapter {
  /**
   * 跟{@link ListAdapter#getItemId(int)}一样，不同的是这个方法返回的是系列的id。
   */
  public long getSectionId(int i);

  /**
   * 跟{@link ListAdapter#getView(int, View, ViewGroup)}一样，不同的是视图是用来显示系列标题栏。
   */
  public View getSectionView(int i, View convertView, ViewGroup parent);
}
