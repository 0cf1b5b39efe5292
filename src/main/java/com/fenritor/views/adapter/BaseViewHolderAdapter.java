/*
 * List-backed adapter that renders each position through a BaseItemViewHolder. getView makes a
 * holder for a fresh row or takes it back from a recycled row's tag, runs the reuse hook, then
 * runs the start hook, updateData and the finish hook in that order. The mutators create the list
 * on demand and call notifyDataSetChanged unless notifying was turned off. Every
 * notifyDataSetChanged call turns it back on.
 */
package com.fenritor.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenritor.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {

    private static final String TAG = "BaseViewHolderAdapter";

    private Context mContext;
    private List<T> mObjects;
    private boolean mNotifyOnChange = true;

    /**
     * The list is kept by reference, not copied, so later outside changes show up without a
     * notification; null gives zero items.
     */
    public BaseViewHolderAdapter(Context context, List<T> objects) {
        init(context, objects);
    }

    public BaseViewHolderAdapter(Context context, T[] objects) {
        // Copied out of Arrays.asList's fixed-size list, so add, insert and remove work on it.
        init(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    public void set(T[] objects) {
        set(new ArrayList<T>(Arrays.asList(objects)));
    }

    /**
     * Replaces the list by reference; a null list is allowed and reads as empty.
     */
    public void set(List<T> objects) {
        mObjects = objects;
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void add(T object) {
        if (mObjects == null) {
            mObjects = new ArrayList<T>();
        }
        mObjects.add(object);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void insert(T object, int index) {
        if (mObjects == null) {
            mObjects = new ArrayList<T>();
        }
        // index must lie in 0..size or ArrayList throws IndexOutOfBoundsException; on a
        // just-created list only 0 is valid.
        mObjects.add(index, object);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(T object) {
        if (mObjects != null) {
            mObjects.remove(object);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void remove(int position) {
        // Removal goes by equality, so with duplicates the first equal element goes: for [a, b,
        // a], remove(2) removes index 0. An out-of-range position or a null item removes nothing.
        T object = getItem(position);
        if (object != null) {
            remove(object);
        }
    }

    public void clear() {
        if (mObjects != null) {
            mObjects.clear();
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void addAll(Collection<? extends T> collection) {
        if (mObjects == null) {
            mObjects = new ArrayList<T>();
        }
        mObjects.addAll(collection);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(T... items) {
        if (mObjects == null) {
            mObjects = new ArrayList<T>();
        }
        Collections.addAll(mObjects, items);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<? super T> comparator) {
        if (mObjects != null) {
            Collections.sort(mObjects, comparator);
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // This turns notifying back on. After setNotifyOnChange(false), add(a) and add(b) refresh
        // nothing, one notifyDataSetChanged refreshes both, and the next add notifies again.
        mNotifyOnChange = true;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    private void init(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, and any position while the list is null, yield null instead of
        // throwing; remove(int) relies on this.
        return position >= 0 && position < getCount() ? mObjects.get(position) : null;
    }

    public int getPosition(T item) {
        return mObjects == null ? -1 : mObjects.indexOf(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    /**
     * 若item中含有缓存，需重写{@link BaseItemViewHolder#cleanCache}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T itemData = getItem(position);
        BaseItemViewHolder<T> viewHolder;
        if (null == convertView) {
            viewHolder = onCreateItemViewHolder(itemData, position, this);
        } else {
            try {
                // Holders set their root's tag to themselves in setContainView; any other tag
                // object fails the cast and is rethrown as IllegalStateException.
                viewHolder = (BaseItemViewHolder<T>) convertView.getTag();
                onReuseItemViewHolder(itemData, position, viewHolder, this);
                // A holder whose destroy() has cleared its root view cannot be reused, so a new
                // one is created; the reuse hook has already run on the old one.
                if (viewHolder.getContainView() == null) {
                    viewHolder = onCreateItemViewHolder(itemData, position, this);
                }
            } catch (ClassCastException e) {
                Log.e(TAG, "You must not modify tag of convertView.");
                throw new IllegalStateException(
                        "Can not cast BaseViewHolder from convertView. You must not modify tag of convertView.", e);
            }
        }

        onStartUpdateItemView(itemData, position, viewHolder, this);
        viewHolder.updateData(itemData, position, this);
        onFinishUpdateItemView(itemData, position, viewHolder, this);
        // onCreateItemViewHolder must set a container view, since that view is what the list shows
        // and where the tag for later reuse lives.
        return viewHolder.getContainView();
    }

    /**
     * 默认不做处理，供子类复写
     *
     * @note 该回调主要用来切换备选返回的view或增减main view里view
     * @see BaseViewHolderCursorAdapter#onReuseItemViewHolder(int, BaseCursorItemViewHolder, BaseViewHolderCursorAdapter)
     */
    protected void onReuseItemViewHolder(T itemData, int position, BaseItemViewHolder<T> reuseItemViewHolder,
            BaseViewHolderAdapter<T> adapter) {

    }

    /**
     * 在更新item数据前触发 详见：{@link #onFinishUpdateItemView(Object, int, BaseItemViewHolder,
     * BaseViewHolderAdapter)}
     */
    protected void onStartUpdateItemView(T itemData, int position, BaseItemViewHolder<T> itemViewHolder,
            BaseViewHolderAdapter<T> adapter) {

    }

    /**
     * 在更新item数据后触发
     */
    protected void onFinishUpdateItemView(T itemData, int position, BaseItemViewHolder<T> itemViewHolder,
            BaseViewHolderAdapter<T> adapter) {

    }

    protected abstract BaseItemViewHolder<T> onCreateItemViewHolder(T itemData, int position,
            BaseViewHolderAdapter<T> adapter);

    /**
     * The live list, not a copy: changes made through it are not notified.
     */
    public List<T> getListData() {
        return mObjects;
    }

}
