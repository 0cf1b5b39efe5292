/*
 * Builds a fragment's main view once and, while retention is on, hands that same view back on
 * later onCreateView calls after taking it out of its old parent. An optional customizer gets the
 * first chance to build the view; otherwise the subclass's onCreateMainView builds it. Then
 * onMainViewCreated runs, and the init callback, the customizer and each registered retained-view
 * callback are told, in that order. The customizer also follows onCreate, onActivityCreated,
 * onResume, onPause and onDestroy, and onDestroy recycles the view and drops every callback.
 */
package com.fenritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fenritor.util.Log;
import com.fenritor.util.RecycleUtils;

import java.util.ArrayList;

/**
 * A base class for all fragments.<br />
 * auto retain the main view<br />
 * 
 */
public abstract class BaseFragmentRetainedView extends BaseFragment {

	protected abstract View onCreateMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	private View mMainView;

	protected IFragmentInitCallback mInitFragmentCallback;
	protected IFragmentCustomizer mFragmentCustomizer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mInitFragmentCallback != null) {
			mInitFragmentCallback.onCreate(this, savedInstanceState);
		}
		if (mFragmentCustomizer != null) {
			mFragmentCustomizer.onCreate(this, savedInstanceState);
		}
	}

	private boolean mIsCalledSuperOnMainViewCreated = false;
	/**
	 * Filled by registerLifecycleCallback only with callbacks that also implement the
	 * retained-view interface; the list is created lazily, so null means none were registered.
	 */
	private ArrayList<IFragmentRetainedViewLifecycleCallback> mIFragmentRetainViewCallbacks = null;
	private boolean mIsRetainMainView = true;

	/**
	 * The view hierarchy comes from any views you return here will be added later
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This is the reuse path. The view is taken out of its previous parent because Android
		// refuses to add a view that still has a parent. Returning here skips onMainViewCreated
		// and every callback, so they fire only when a view is actually built.
		if (mMainView != null && mIsRetainMainView) {
			ViewParent parent = mMainView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mMainView);
			}
			return mMainView;
		}

		Log.i(BaseFragmentRetainedView.this.getClass().getSimpleName(), "onCreateView container=" + container);
		if (mFragmentCustomizer != null) {
			mMainView = mFragmentCustomizer.onCreateMainView(this, inflater, container, savedInstanceState);
		}
		// A null from the customizer, or no customizer at all, falls back to the subclass's own
		// view.
		if (mMainView == null) {
			mMainView = onCreateMainView(inflater, container, savedInstanceState);
		}

		onMainViewCreated(savedInstanceState, mMainView);

		// Only the base onMainViewCreated sets this flag, so an override that skips super lands in
		// the exception below; the flag is never reset afterwards.
		if (mIsCalledSuperOnMainViewCreated) {
			if (mInitFragmentCallback != null) {
				mInitFragmentCallback.onMainViewCreated(this, savedInstanceState, mMainView);
			}
			if (mFragmentCustomizer != null) {
				mFragmentCustomizer.onMainViewCreated(this, savedInstanceState, mMainView);
			}
			if (mIFragmentRetainViewCallbacks != null) {
				for (IFragmentRetainedViewLifecycleCallback callback : mIFragmentRetainViewCallbacks) {
					callback.onMainViewCreated(BaseFragmentRetainedView.this, savedInstanceState, mMainView);
				}
			}
			return mMainView;
		} else {
			throw new IllegalStateException(
					"When you override [onMainViewCreated()], you have to call [super.onMainViewCreated()] in that method.");
		}
	}

	/**
	 * don't like onCreateView(), it's method is dispathched before onViewCreated()<br />
	 * this is called in onCreateView not onViewCreated()<br />
	 * 
	 * @param mainView
	 *            the view is created in onCreateMainView(). this view can be retained<br />
	 */
	protected void onMainViewCreated(Bundle savedInstanceState, View mainView) {
		mIsCalledSuperOnMainViewCreated = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mInitFragmentCallback != null) {
			mInitFragmentCallback.onAttachedToActivity(this);
		}
		if (mFragmentCustomizer != null) {
			mFragmentCustomizer.onAttachedToActivity(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mFragmentCustomizer != null) {
			mFragmentCustomizer.onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mFragmentCustomizer != null) {
			mFragmentCustomizer.onPause(this);
		}
	}

	/**
	 * auto retain the main view created onces<br />
	 * <p>
	 * e.g when removeFragment(), add again, the main view will not create again for better performance<br />
	 * 
	 * @param autoRetain
	 */
	public void setEnabledRetainMainView(boolean autoRetain) {
		// With false, each onCreateView call builds a new view and replaces the stored one.
		this.mIsRetainMainView = autoRetain;
	}

	@Override
	public void registerLifecycleCallback(IFragmentLifecyleCallback callback) {
		super.registerLifecycleCallback(callback);
		// Callbacks of other types are left to the base class alone; registering the same callback
		// twice adds it twice to this list.
		if (callback instanceof IFragmentRetainedViewLifecycleCallback) {
			if (mIFragmentRetainViewCallbacks == null) {
				mIFragmentRetainViewCallbacks = new ArrayList<IFragmentRetainedViewLifecycleCallback>();
			}
			mIFragmentRetainViewCallbacks.add((IFragmentRetainedViewLifecycleCallback) callback);
		}
	}

	@Override
	public void unRegisterLifecycleCallback(IFragmentLifecyleCallback callback) {
		super.unRegisterLifecycleCallback(callback);
		if (callback instanceof IFragmentRetainedViewLifecycleCallback) {
			if (mIFragmentRetainViewCallbacks != null) {
				mIFragmentRetainViewCallbacks.remove(callback);
			}
		}
	}

	public View getMainView() {
		return mMainView;
	}

	public BaseFragmentRetainedView setFragmentInitCallback(IFragmentInitCallback callback) {
		mInitFragmentCallback = callback;
		return this;
	}

	public BaseFragmentRetainedView setFragmentCustomizer(IFragmentCustomizer customizer) {
		mFragmentCustomizer = customizer;
		return this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mFragmentCustomizer != null) {
			mFragmentCustomizer.onDestroy(this);
		}
		// Recycling the view and clearing mMainView makes the next onCreateView build a new view.
		// The init callback and the customizer are nulled too, so they must be set again before
		// the fragment is reused.
		RecycleUtils.recycle(mMainView, false);
		mMainView = null;
		if (mIFragmentRetainViewCallbacks != null) {
			mIFragmentRetainViewCallbacks.clear();
			mIFragmentRetainViewCallbacks = null;
		}
		mInitFragmentCallback = null;
		mFragmentCustomizer = null;
	}
}
