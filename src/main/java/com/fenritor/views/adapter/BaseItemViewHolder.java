/*
 * Holder that records the item and position it last displayed. Both adapters call updateData on
 * every getView, and it stores these values before handing off to the subclass's onUpdateData.
 * cleanCache resets them.
 */
package com.fenritor.views.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class BaseItemViewHolder<T> extends BaseViewHolder {

    private T mItemData;

    private int mItemPosition;

    public BaseItemViewHolder(Context context) {
        super(context);
    }

    public final void updateData(T data, int position, BaseAdapter adapter) {
        mItemData = data;
        mItemPosition = position;
        onUpdateData(data, position, adapter);
    }

    /**
     * 用于更新数据
     * <p/>
     * 注意，若item中含有缓存，需重写{@link BaseItemViewHolder#cleanCache},因为当{@link BaseViewHolderAdapter#getView(int,
     * android.view.View, android.view.ViewGroup)}的convertView不为空时有可能是复用的BaseItemViewHolder
     */
    protected abstract void onUpdateData(T data, int position, BaseAdapter adapter);

    /**
     * 清理缓存
     */
    public void cleanCache() {
        mItemData = null;
        // -1 marks no position; before the first update the field holds the int default 0, not -1.
        mItemPosition = -1;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    public T getItemData() {
        return mItemData;
    }

}
