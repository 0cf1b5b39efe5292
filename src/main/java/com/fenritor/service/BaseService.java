/*
 * Base Android Service that logs its lifecycle, records its destruction and hands out one of two
 * binders chosen by the KEY_BIND_TYPE extra of the bind Intent: a LocalBinder exposing this
 * instance, or a Messenger whose messages reach handleIncomingMessage.
 */
package com.fenritor.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.fenritor.util.Log;

public class BaseService extends Service {

	public static final String KEY_BIND_TYPE = "KEY_BIND_TYPE";

	public static final int BIND_LOCAL = 1;
	public static final int BIND_MESSENGER = 2;

	protected String TAG = getClass().getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand intent: " + intent);
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind intent: " + intent);
		IBinder binder = null;
		if (intent != null) {
			// A missing or unknown bind type (default 0) leaves binder null, which refuses the
			// binding.
			int bindType = intent.getIntExtra(KEY_BIND_TYPE, 0);
			if (bindType == BIND_LOCAL) {
				// Binders are made on the first bind and reused, so all clients of one type share
				// the same binder.
				if (mLocalBinder == null) {
					mLocalBinder = new LocalBinder();
				}
				binder = mLocalBinder;
			} else if (bindType == BIND_MESSENGER) {
				if (mMessenger == null) {
					// The no-argument Handler uses the looper of the thread calling onBind, the
					// main thread for a service, so handleIncomingMessage runs there.
					mIncomingHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							handleIncomingMessage(msg);
						}
					};
					mMessenger = new Messenger(mIncomingHandler);
				}
				binder = mMessenger.getBinder();
			}
		}
		return binder;
	}

	private Binder mLocalBinder;

	protected void handleIncomingMessage(Message msg) {
	}

	private Messenger mMessenger;
	private Handler mIncomingHandler;

	/**
	 * Binder for clients running in the same process; gives direct access to
	 * the service instance.
	 */
	public class LocalBinder extends Binder {
		public BaseService getService() {
			return BaseService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "[onDestroy]");
		// Set after super.onDestroy so code still holding the instance from getService can tell it
		// has been destroyed.
		mIsDestroyed = true;
	}

	private boolean mIsDestroyed = false;

	public boolean isDestroyed() {
		return mIsDestroyed;
	}
}
