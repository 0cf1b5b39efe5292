package com.fenritor.ui.app.kframework;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fenritor.ui.fragment.IFragmentNaviChildCustomizer;
import com.fenritor.views.adapter.BaseItemViewHolder;

public interface IFragmentAbsListViewCustomizer extends IFragmentNaviChildCustomizer, IFragmentAbsListViewInitCallback{

	/** you can customize how to setup adapter to AdapterView
	 * @param adapterView
	 * @param adapter
	 * @return return false means that the adapter will be processed by default, other will be processed by you
	 */
	boolean onSetupAdapterToAdapterView(AdapterView<?> adapterView, BaseAdapter adapter);
	
	/**
	 * Position has header views already subtracted, and this runs after the fragment's own
	 * onClickItem and the IOnItemClickListener.
	 */
	void onItemClick(AdapterView<?> adapterView, View view, int position, Object selectedObject, long id);
	
	/**
	 * Returning true consumes the long click, so the fragment's onLongClickItem is not called.
	 */
	boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, Object selectedObject, long id);
	
	/**
	 * Forwarded from the fragment when an item view holder is reused for another position.
	 */
	void onReuseItemViewHolder(int position, BaseItemViewHolder<?> reuseItemViewHolder, BaseAdapter adapter);

	void onStartUpdateItemView(Object itemData, int position, BaseItemViewHolder<?> itemViewHolder, BaseAdapter adapter);

	void onFinishUpdateItemView(Object itemData, int position, BaseItemViewHolder<?> itemViewHolder, BaseAdapter adapter);
}
