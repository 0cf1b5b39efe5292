/*
 * CursorAdapter that renders rows through BaseCursorItemViewHolder and memoizes the T each row
 * converts to. getView moves the cursor to the row and gets or reuses a holder. It takes T from a
 * per-position cache, or has the holder convert the row and caches the result, then runs the start
 * hook, updateData and the finish hook. The last holder used is kept so getItemData can convert
 * rows that have no view. swapCursor and notifyDataSetChanged(true) empty the cache,
 * notifyDataSetChanged(position, true) drops one entry, and the plain notifyDataSetChanged keeps
 * it.
 */
package com.fenritor.views.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolderCursorAdapter<T> extends CursorAdapter {

    /** 最近一次getView使用的viewHolder，供getItemData转换数据 */
    private BaseCursorItemViewHolder<T> mCachedViewHolder;

    /** 按position缓存已绑定的item data */
    private SparseArray<T> mCachBoundItemData = new SparseArray<T>();
    private boolean mEnableCacheItemData = true;

    public BaseViewHolderCursorAdapter(Context context, Cursor c) {
        // false turns off CursorAdapter's auto-requery.
        super(context, c, false);
    }

    /** 缓存数据 BEGIN */

    public void putItemToCache(int position, T data) {
        // While caching is off, put, clean and remove do nothing and reads return null, so every
        // getView converts its row again.
        if (!mEnableCacheItemData) {
            return;
        }
        // Each access locks the SparseArray itself, which has no locking of its own.
        synchronized (mCachBoundItemData) {
            mCachBoundItemData.put(position, data);
        }
    }

    public T getItemFromCache(int position) {
        if (!mEnableCacheItemData) {
            return null;
        }
        synchronized (mCachBoundItemData) {
            // A missing entry and a cached null both read as null, so a row that converts to null
            // is converted again on every call.
            return mCachBoundItemData.get(position);
        }
    }

    public void cleanCache() {
        if (!mEnableCacheItemData) {
            return;
        }
        synchronized (mCachBoundItemData) {
            mCachBoundItemData.clear();
        }
    }

    public void removeItemFromCache(int position) {
        if (!mEnableCacheItemData) {
            return;
        }
        synchronized (mCachBoundItemData) {
            mCachBoundItemData.remove(position);
        }
    }

    /**
     * 如果cursor刷新或此前未绑定itemData,将调用cursor所在的viewHolder重新转换itemData，并置入缓存
     */
    public T getItemData(int position) {
        T itemData = getItemFromCache(position);
        if (null != itemData) {
            return itemData;
        } else {
            // getItem moves the shared cursor to the position and returns it, or returns null when
            // the adapter has no valid data. Conversion needs a holder from an earlier getView, so
            // before the first getView this returns null.
            if (mCachedViewHolder != null
                    && Cursor.class.isInstance(getItem(position))) {
                itemData = mCachedViewHolder.bindCursorToItemData((Cursor) getItem(position), position, this);
                putItemToCache(position, itemData);
                return itemData;
            } else {
                return null;
            }
        }
    }

    /** 缓存数据 END */

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // getView below never calls newView or bindView, and they are final, so views come only
        // from onCreateItemViewHolder.
        return null;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        // The holder converts from mCursor, so the cursor must sit on this row first.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException(
                    "couldn't move cursor to position " + position);
        }

        BaseCursorItemViewHolder<T> viewHolder;
        if (null == convertView) {
            viewHolder = onCreateItemViewHolder(position, this);
        } else {
            try {
                viewHolder = (BaseCursorItemViewHolder<T>) convertView.getTag();
                onReuseItemViewHolder(position, viewHolder, this);
                if (viewHolder.getContainView() == null) {
                    viewHolder = onCreateItemViewHolder(position, this);
                }
            } catch (ClassCastException e) {
                throw new IllegalStateException(
                        "Can not cast BaseViewHolder from convertView. You must not modify tag of convertView.", e);
            }
        }

        // Entries are keyed by position alone: if rows shift and the cache is not cleared,
        // position 1 keeps showing the T converted from the old row 1.
        T itemData = getItemFromCache(position);
        if (null == itemData) {
            itemData = viewHolder.bindCursorToItemData(mCursor, position, this);
            putItemToCache(position, itemData);
        }

        onStartUpdateItemView(itemData, position, viewHolder, this);
        viewHolder.updateData(itemData, position, this);
        onFinishUpdateItemView(itemData, position, viewHolder, this);
        // Remembered for getItemData, which converts through whichever holder getView used last.
        mCachedViewHolder = viewHolder;
        return viewHolder.getContainView();
    }

    public void setEnableCacheItemData(boolean enableCacheItemData) {
        mEnableCacheItemData = enableCacheItemData;
        // Turning caching off leaves old entries in place, because cleanCache then returns early,
        // but reads ignore them; turning caching back on clears them before the refresh.
        notifyDataSetChanged(true);
    }

    /**
     * 会重绑定item data并清除缓存
     *
     * @param bindItemDataAndClearCache
     */
    public void notifyDataSetChanged(boolean bindItemDataAndClearCache) {
        if (bindItemDataAndClearCache) {
            // Cleared before the refresh, so redrawn rows convert their cursor rows anew.
            cleanCache();
        }
        super.notifyDataSetChanged();
    }

    /**
     * @see #notifyDataSetChanged(boolean)
     */
    @Override
    public void notifyDataSetChanged() {
        notifyDataSetChanged(false);
    }

    /**
     * 清除缓存
     *
     * @param position
     * @param bindItemDataAndClearCache 是否绑定itemData，重刷缓存
     */
    public void notifyDataSetChanged(int position, boolean bindItemDataAndClearCache) {
        if (bindItemDataAndClearCache) {
            removeItemFromCache(position);
        }
        super.notifyDataSetChanged();
    }

    /**
     * 更新itemView
     */
    public void notifyDataSetChanged(BaseCursorItemViewHolder<T> itemViewHolder, int position, boolean bindAndOverItemData) {
        T itemData;
        // With bindAndOverItemData, the given holder reconverts the row and its result overwrites
        // the cache; otherwise getItemData supplies the data. Only this holder is updated, the
        // list is not refreshed, and a null result leaves the holder as it was.
        if (bindAndOverItemData) {
            itemData = itemViewHolder.bindCursorToItemData((Cursor) getItem(position), position, this);
        } else {
            itemData = getItemData(position);
        }
        if (null != itemData) {
            if (bindAndOverItemData) {
                putItemToCache(position, itemData);
            }
            itemViewHolder.updateData(itemData, position, this);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Cached entries belong to the old cursor's rows, so they are dropped before the swap.
        cleanCache();
        return super.swapCursor(newCursor);
    }

    /**
     * 默认不做处理，供子类复写
     *
     * @note 该回调主要用来切换备选返回的view或增减main view里view
     */
    protected void onReuseItemViewHolder(int position, BaseCursorItemViewHolder<T> reuseItemViewHolder,
            BaseViewHolderCursorAdapter<T> adapter) {

    }

    /**
     * 在更新item数据前触发 详见：{@link #onFinishUpdateItemView(Object, int, BaseCursorItemViewHolder,
     * BaseViewHolderCursorAdapter)}
     */
    protected void onStartUpdateItemView(T itemData, int position,
            BaseCursorItemViewHolder<T> itemViewHolder, BaseViewHolderCursorAdapter<T> adapter) {

    }

    /**
     * 在更新item数据后触发
     */
    protected void onFinishUpdateItemView(T itemData, int position, BaseCursorItemViewHolder<T> itemViewHolder,
            BaseViewHolderCursorAdapter<T> adapter) {

    }

    /**
     * 创建itemView
     */
    protected abstract BaseCursorItemViewHolder<T> onCreateItemViewHolder(int position, BaseViewHolderCursorAdapter<T> adapter);

}
