/*
 * Owns one row's root view and ties that view to itself through the view tag, which is how this
 * package's adapters get a holder back from a recycled convertView. Most methods delegate to the
 * root view, so a container view must be set before they are called. resume, pause and destroy are
 * final and forward to overridable hooks. destroy also removes the click listener and drops the
 * view and context, so the adapters replace a destroyed holder instead of reusing it.
 */
package com.fenritor.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder {

    protected View mMainView;
    protected Context mContext;
    private int mIndex;

    /**
     * -1 means not set through this holder; the getters report only values set here, not ones from
     * XML.
     */
    private int mBackgroundResId = -1;
    private int mBackgroundColor = -1;

    public BaseViewHolder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public View getContainView() {
        return mMainView;
    }

    public ViewGroup getContainViewGroup() {
        return mMainView instanceof ViewGroup ? (ViewGroup) mMainView : null;
    }

    public void setContainView(View containView) {
        mMainView = containView;
        if (null != mMainView) {
            // The adapters' getView casts convertView.getTag() back to a holder, so this tag must
            // not be overwritten elsewhere.
            mMainView.setTag(this);
        }
    }

    public void setContainView(int layoutRes) {
        this.setContainView(layoutRes, null);
    }

    public void setContainView(int layoutRes, ViewGroup viewGroup) {
        // With attachToRoot false, the parent only supplies layout params and the list adds the
        // view itself; with a null parent, the root's XML layout params are ignored.
        View view = LayoutInflater.from(mContext).inflate(layoutRes, viewGroup, false);
        setContainView(view);
    }

    public View findViewById(int id) {
        return mMainView.findViewById(id);
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    /**
     * 实现OnClickItemListener监听的时候，可通过reuseItemViewHolder.getIndex()获取当前index
     */
    public void setOnClickListener(final OnClickItemListener l) {
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this holder, so the listener can read getIndex for whatever index was
                // last set.
                l.onClickItem(BaseViewHolder.this, mMainView);
            }
        });
    }

    public void setSelected(boolean selected) {
        mMainView.setSelected(selected);
    }

    public boolean isSelected() {
        return mMainView.isSelected();
    }

    protected void addView(View child, ViewGroup.LayoutParams params) {
        ((ViewGroup) mMainView).addView(child, params);
    }

    public void setBackgroundResource(int resid) {
        mBackgroundResId = resid;
        mMainView.setBackgroundResource(resid);
    }

    public int getBackgroundResourceId() {
        return mBackgroundResId;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mMainView.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public final void resume() {
        onResume();
    }

    protected void onResume() {

    }

    public final void pause() {
        onPause();
    }

    protected void onPause() {

    }

    public final void destroy() {
        // The hook runs first, while the view and context are still set.
        onDestroy();
        if (null != mMainView) {
            mMainView.setOnClickListener(null);
        }
        mMainView = null;
        mContext = null;
    }

    protected void onDestroy() {

    }

    public interface OnClickItemListener {
        void onClickItem(BaseViewHolder reuseItemViewHolder, View itemView);
    }
}
