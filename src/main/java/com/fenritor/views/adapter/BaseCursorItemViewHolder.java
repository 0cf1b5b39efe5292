/*
 * Item holder for cursor-backed lists: besides showing data like any BaseItemViewHolder, it turns
 * the cursor row at a position into that data, which BaseViewHolderCursorAdapter caches per
 * position.
 */
package com.fenritor.views.adapter;

import android.content.Context;
import android.database.Cursor;

public abstract class BaseCursorItemViewHolder<T> extends BaseItemViewHolder<T> {

    public BaseCursorItemViewHolder(Context context) {
        super(context);
    }

    /**
     * 将cursor转换成{@link BaseItemViewHolder}的需要的数据结构T,部分耗时操作请自行控制，返回的item data将由
     * {@link BaseViewHolderCursorAdapter#putItemToCache(int, Object)}缓存，同一position不会重复被调用
     *
     * @see BaseViewHolderCursorAdapter#getItemData(int)
     */
    public abstract T bindCursorToItemData(Cursor c, int position, BaseViewHolderCursorAdapter<T> adapter);

}
