/*
 * Binds a caller to a BaseService subclass in the same process through its LocalBinder and reports
 * connection events to one callback. bindService both starts and binds the service, the anonymous
 * ServiceConnection fills mService and the mBound and mIsBinding flags, and unBindService or
 * stopService undo that. mIsBinding blocks a second bind until the first one connects, disconnects
 * or is released.
 */
package com.fenritor.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.fenritor.util.Log;

public class ServiceConnector<T extends BaseService> {

	protected String TAG = getClass().getSimpleName();

	public static interface IServiceConnectorCallback<T extends BaseService> {

		void onServiceConnected(T service);

		void onServiceDisconnected(T service);

		void onBindServiceError(Exception e);
	}

	private boolean mBound = false;
	private boolean mIsBinding = false;
	private IServiceConnectorCallback<T> mServiceCallback;
	private Intent mServiceIntent;
	private Class<? extends BaseService> mServiceClass;
	private Context mContext;

	public ServiceConnector(final Context context, final Class<? extends BaseService> serviceClass) {
		mContext = context;
		mServiceClass = serviceClass;
	}

	public boolean isBoundService() {
		// With no service reference the flags are reset, so calling this during a pending bind
		// clears mIsBinding and lets a new bindService through.
		if (mService == null) {
			mBound = mIsBinding = false;
		}
		return mBound;
	}

	public void setOnServiceConnectionCallback(IServiceConnectorCallback<T> callback) {
		mServiceCallback = callback;
	}

	public void bindService() {
		bindService(mServiceCallback);
	}

	public void bindService(IServiceConnectorCallback<T> callback) {
		bindService(null, callback);
	}

	public void bindService(final Bundle data, final IServiceConnectorCallback<T> callback) {
		if (mServiceClass == null) {
			throw new IllegalArgumentException("Please init connector with Service Class");
		} else {
			if (mIsBinding) {
				Log.w(TAG, "bindService fails, service is binding.....");
			} else {
				Log.i(TAG, "start bind service data: " + data + ", callback: " + callback);
				mIsBinding = true;
				mServiceCallback = callback;
				mServiceIntent = new Intent(mContext, mServiceClass);
				// BIND_LOCAL makes BaseService.onBind return its LocalBinder, which
				// onServiceConnected needs; extras from data are added afterwards and replace it
				// if data holds KEY_BIND_TYPE.
				mServiceIntent.putExtra(BaseService.KEY_BIND_TYPE, BaseService.BIND_LOCAL);
				if (data != null) {
					mServiceIntent.putExtras(data);
				}
				// Starting before binding keeps the service running after the last unbind until
				// stopService is called.
				mContext.startService(mServiceIntent);
				mContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
				Log.i(TAG, "end bind service data: " + data + ", callback: " + callback);
			}
		}
	}

	private T mService = null;

	public T getBoundService() {
		return mService;
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "[onServiceDisconnected] " + mService);
			// The system calls this when the service's process is lost; the callback still gets
			// the old instance before the reference is cleared.
			mBound = false;
			mIsBinding = false;
			if (mServiceCallback != null) {
				mServiceCallback.onServiceDisconnected(mService);
			}
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			try {
				// A binder that is not a LocalBinder throws here; the cast to T is unchecked, so a
				// wrong service class fails only where the callback uses the service.
				mService = (T) ((BaseService.LocalBinder) binder).getService();
				Log.d(TAG, "[onServiceConnected] " + mService);
				mIsBinding = false;
				mBound = true;
				if (mServiceCallback != null) {
					mServiceCallback.onServiceConnected(mService);
				}
			} catch (Exception e) {
				Log.printStackTrace(e);
				// On failure the connector unbinds and stops the service before reporting the
				// error, to the callback that stopService clears.
				IServiceConnectorCallback<T> callback = mServiceCallback;
				stopService();
				if (callback != null) {
					callback.onBindServiceError(e);
				}
			}
		}
	};

	public void unBindService() {
		// A pending bind, a disconnected service and a failed connection keep the connection
		// registered though mBound is false, so it is released unless nothing was bound.
		try {
			// unbindService throws IllegalArgumentException when the connection is not registered,
			// and that is ignored.
			mContext.unbindService(mServiceConnection);
		} catch (IllegalArgumentException notBound) {
		}
		mBound = mIsBinding = false;
		// Clearing the callback keeps any later event from reaching the old caller.
		mServiceCallback = null;
		mService = null;
	}

	public void stopService() {
		unBindService();
		if (mServiceIntent != null) {
			mContext.stopService(mServiceIntent);
		}
	}
}
