/*
 * Downloads queued items one after another on the background task of BaseAsyncService, keeping the
 * queue in mDownloadObjectTasks with the current download at index 0. Items are restored from the
 * database on creation, and new ones get a rising queue order before being written back. Each
 * item's HttpDownloadObjectTask reports to this service, which forwards to an optional external
 * callback and reacts to errors by removing, cancelling or stopping. A Wi-Fi lock is held while
 * the loop runs and released when it ends or is stopped; subclasses supply persistence through the
 * four abstract database methods.
 */
package com.fenritor.service.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;

import com.fenritor.android.task.BaseAsyncTask;
import com.fenritor.sdcard.file.FileSizeOverException;
import com.fenritor.service.BaseAsyncService;
import com.fenritor.ui.app.kbase.KUtils;
import com.fenritor.util.Log;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseHttpDownloadService<T extends IHttpDownloadObject> extends BaseAsyncService implements IDownloadObjectCallback<T> {

	private String TAG = getClass().getSimpleName();

	private WifiLock mWifiLock;

	private IDownloadObjectCallback<T> mDownloadObjectCallback;

	public void setDownloaderCallback(IDownloadObjectCallback<T> callback) {
		this.mDownloadObjectCallback = callback;
	}

	private void lockWifi() {
		// Releasing first means a restarted loop never leaves an earlier lock held; the full-mode
		// lock keeps the Wi-Fi radio active while downloading.
		unLockWifi();
		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLock");
		mWifiLock.acquire();
	}

	private void unLockWifi() {
		if ((mWifiLock != null) && (mWifiLock.isHeld())) {
			mWifiLock.release();
		}
		mWifiLock = null;
	}

	/**
	 * do download task here
	 */
	@Override
	public Object onDoInBackgroundTask(BaseAsyncTask task, Intent intent) {
		Log.d(TAG, "onStartDownloads in task queue size: " + mDownloadObjectTasks.size());

		lockWifi();

		// The loop reads the shared list on every pass, so items enqueued while it runs are picked
		// up without starting another task.
		while (mDownloadObjectTasks.size() > 0) {
			if (task.isForcedStop()) {
				return null;
			}
			HttpDownloadObjectTask<T> downloader = mDownloadObjectTasks.get(0);

			// Without a network the head item's error is reported; if onDownloadObjectError still
			// sees no network it stops the task and cancels every download, so the loop exits with
			// an empty queue.
			if (!KUtils.isConnectedNetwork(BaseHttpDownloadService.this)) {
				onDownloadObjectError(downloader, downloader.getDownloadingObject(), new NetworkErrorException());
				return null;
			}

			downloader.start(BaseHttpDownloadService.this);

			// After start returns, a stop of the whole task ends the loop, a stop of just this
			// download drops it by identity without saving, and otherwise it is saved and dequeued
			// as finished.
			if (task.isForcedStop()) {
				return null;
			}
			if (downloader.isForcedStop()) {
				synchronized (mDownloadObjectTasks) {
					if (!mDownloadObjectTasks.isEmpty()) {
						mDownloadObjectTasks.remove(downloader);
					}
				}
				continue;
			}
			onDownloadFinish(downloader);

		}

		Log.d(TAG, "endStartDownloads in task");
		return null;
	}

	/**
	 * Called when a download task finishes; saves the item and removes the
	 * task from the head of the queue.
	 * 
	 * @param downloadTask
	 */
	private void onDownloadFinish(HttpDownloadObjectTask<T> downloadTask) {
		T downloadItem = downloadTask.getDownloadingObject();

		// The status is reset before the item goes to saveDownloadedItemToDb, so the save sees the
		// reset state.
		downloadItem.resetDownloadStatus();
		File downloadFile = downloadTask.getDownloadedFile();
		saveDownloadedItemToDb(downloadItem, downloadFile);

		synchronized (mDownloadObjectTasks) {
			if (!mDownloadObjectTasks.isEmpty()) {
				// Index 0 is removed because the loop took this task from the head.
				mDownloadObjectTasks.remove(0);
			}
		}

		if (mDownloadObjectCallback != null) {
			// A null or missing file reports failure, but the item has still been saved and
			// dequeued.
			boolean success = downloadFile != null && downloadFile.exists();
			mDownloadObjectCallback.onDownloadObjectFinish(downloadTask, downloadItem, success, downloadFile);
		}
	}

	@Override
	public void onBackgroundTaskResult(BaseAsyncTask task, Intent intent, Object result) {
		// The loop returns null in every case, so only the Wi-Fi lock needs releasing here.
		unLockWifi();
	}

	protected void enqueueDownloadFromDb() {
		// The query must return a non-null list ordered by queue order, since its last entry sets
		// the next order value.
		ArrayList<T> downloadItems = queryWaitingDownloadingObjectsInDb();

		for (T item : downloadItems) {
			HttpDownloadObjectTask<T> downloader = initDownloaderTask(item);
			synchronized (mDownloadObjectTasks) {
				mDownloadObjectTasks.add(downloader);
			}
		}
		if (!downloadItems.isEmpty()) {
			// New items are numbered after the last restored item's order, so restored items keep
			// their position. For example, if the last restored item has order 7, the next
			// enqueued item gets 8.
			mLastDownloadingQueueOrder = downloadItems.get(downloadItems.size() - 1).getDownloadingQueueOrder() + 1;
		}
		startDownload();
	}

	/**
	 * Starts the background download task if the queue is not empty.
	 */
	public void startDownload() {
		Log.d(TAG, "request start downloader service queue size: " + mDownloadObjectTasks.size());

		if (!mDownloadObjectTasks.isEmpty()) {
			// A null input is passed, so onDoInBackgroundTask receives a null intent; if the loop
			// is already running nothing new starts.
			checkAndStartAsyncTask(null);
		}
	}

	/**
	 * Next queue order to assign; starts at 0 and is raised by restoring from the database and by
	 * each new enqueue.
	 */
	private int mLastDownloadingQueueOrder = 0;

	/**
	 * @param item
	 * @return true if the item was added to the queue, false if it was already queued
	 */
	public boolean enqueueDownload(T item) {
		Log.d(TAG, "enqueueDownload item: " + item);

		boolean enqueuedWell = true;

		// An already queued item is not added again, but startDownload still runs and restarts the
		// loop if it has ended.
		HttpDownloadObjectTask<T> downloader = findDownloadHandler(item);
		if (downloader != null) {
			startDownload();
			enqueuedWell = false;
		} else {
			downloader = initDownloaderTask(item);

			synchronized (mDownloadObjectTasks) {
				mDownloadObjectTasks.add(downloader);
				// The order is assigned and persisted under the lock so concurrent enqueues get
				// distinct numbers; for example a counter of 8 gives this item 8 and leaves 9.
				item.setDownloadingQueueOrder(mLastDownloadingQueueOrder);
				updateDownloadItemToDb(item);
				mLastDownloadingQueueOrder++;
			}

			startDownload();
		}

		return enqueuedWell;
	}

	/**
	 * override this method to add more special config to downloader
	 */
	protected HttpDownloadObjectTask<T> initDownloaderTask(T item) {
		return new HttpDownloadObjectTask<T>(this, item);
	}

	public boolean isInDownloadQueue(T bookPost) {
		boolean result = false;
		synchronized (mDownloadObjectTasks) {
			for (HttpDownloadObjectTask<T> downloadTask : mDownloadObjectTasks) {
				if (downloadTask.isDownloadThisObject(bookPost)) {
					result = true;
				}
			}
		}
		return result;
	}

	public HttpDownloadObjectTask<T> getCurrentDownloadingTask() {
		synchronized (mDownloadObjectTasks) {
			return mDownloadObjectTasks.isEmpty() ? null : mDownloadObjectTasks.get(0);
		}
	}

	public int getDownloadingQueueSize() {
		// Read without the lock, so the value can be stale while the loop changes the list.
		return mDownloadObjectTasks.size();
	}

	/**
	 * Cancels the task at the head of the download queue.
	 */
	public void cancelCurrentDownloading() {
		HttpDownloadObjectTask<T> downloader = getCurrentDownloadingTask();

		cancelDownloadTask(downloader);
	}

	/**
	 * remove a downloader from task queue and reset the download status of its object
	 * 
	 * @param downloader
	 * @return true if the downloader was removed
	 */
	private boolean removeDownloader(HttpDownloadObjectTask<T> downloader) {
		boolean removed = false;
		if (downloader != null) {
			synchronized (mDownloadObjectTasks) {
				// The object's status is reset and written back whenever the list is non-empty,
				// even when the downloader was not in it and removed stays false.
				if (!mDownloadObjectTasks.isEmpty()) {
					removed = mDownloadObjectTasks.remove(downloader);

					// reset download status of object
					T object = downloader.getDownloadingObject();
					if (object != null) {
						object.resetDownloadStatus();
						updateDownloadItemToDb(object);
					}
				}
			}
		}
		return removed;
	}

	/**
	 * Cancels the download of the given object.
	 * 
	 * @param obj
	 */
	public void cancelDownloadObject(T obj) {
		Log.d(TAG, "----request to cancel download obj " + obj);
		// Reset in memory even when no queued task matches obj.
		obj.resetDownloadStatus();
		if (mDownloadObjectTasks.size() > 0) {
			cancelDownloadTask(findDownloadHandler(obj));
		}
	}

	private void cancelDownloadTask(HttpDownloadObjectTask<T> downloader) {
		Log.d(TAG, "----request to cancel download task " + downloader);

		if (downloader != null) {
			// Read before stop so the restart decision reflects whether it was downloading when
			// the cancel was asked for.
			boolean currentTaskIsDownloading = downloader.isDownloading();
			downloader.stop();

			removeDownloader(downloader);

			// we should restart thread
			if (currentTaskIsDownloading) {
				Log.w(TAG, "Cancel this book is downloading we restart thread.");
				// stopTask ends the background loop and, through the override below, releases the
				// Wi-Fi lock; startDownload then starts a fresh task for whatever remains.
				stopTask();
				if (!mDownloadObjectTasks.isEmpty()) {
					startDownload();
				}
			}
		}
	}

	public HttpDownloadObjectTask<T> findDownloadHandler(T bookPost) {
		synchronized (mDownloadObjectTasks) {
			if (mDownloadObjectTasks.size() > 0) {
				for (HttpDownloadObjectTask<T> downloader : mDownloadObjectTasks) {
					if (downloader.isDownloadThisObject(bookPost)) {
						return downloader;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Shared by the background loop and callers on other threads; every add, remove and clear
	 * holds the list's own lock.
	 */
	private ArrayList<HttpDownloadObjectTask<T>> mDownloadObjectTasks = new ArrayList<HttpDownloadObjectTask<T>>();

	@Override
	protected boolean autoStopSelfWhenFinishTask() {
		// The service stays alive after the queue empties, so later enqueues reuse it.
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate precedes onStartCommand, so restored items may start the loop here before any
		// start command arrives.
		enqueueDownloadFromDb();
	}

	@Override
	public void onDestroy() {
		// Stops the current download and the loop before the base onDestroy stops the task again;
		// the callback is dropped last.
		stopDownload();
		super.onDestroy();
		mDownloadObjectCallback = null;
	}

	public void stopDownload() {
		stopCurrentDownloading();
		stopTask();
	}

	@Override
	public void stopTask(boolean mayInterruptIfRunning) {
		// Every stop path, including the base class's no-argument stopTask, reaches this override
		// and releases the Wi-Fi lock.
		super.stopTask(mayInterruptIfRunning);
		unLockWifi();
	}

	public void stopCurrentDownloading() {
		HttpDownloadObjectTask<T> downloader = getCurrentDownloadingTask();

		if (downloader != null) {
			downloader.stop();
		}
	}

	public void cancelAllDownloads() {
		stopDownload();
		// Database statuses are cleared before the in-memory queue is emptied.
		clearDownloadStatusOfAllItemsInDb();
		synchronized (mDownloadObjectTasks) {
			if (!mDownloadObjectTasks.isEmpty()) {
				mDownloadObjectTasks.clear();
			}
		}
	}

	@Override
	public void onDownloadObjectChecking(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost) {
		if (mDownloadObjectCallback != null)
			mDownloadObjectCallback.onDownloadObjectChecking(finalDownloadTask, bookPost);
	}

	@Override
	public void onDownloadObjectStart(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost, File file) {

		if (mDownloadObjectCallback != null)
			mDownloadObjectCallback.onDownloadObjectStart(finalDownloadTask, bookPost, file);
	}

	@Override
	public void onDownloadingObject(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost, File file, long currentReadByte, long downloadInSize) {
		if (mDownloadObjectCallback != null)
			mDownloadObjectCallback.onDownloadingObject(finalDownloadTask, bookPost, file, currentReadByte, downloadInSize);
	}

	/**
	 * Does nothing; the external callback's finish report comes from onDownloadFinish, which adds
	 * a success flag.
	 */
	@Override
	public void onDownloadObjectFinish(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost, boolean isSuccess, File downloadFile) {
	}

	@Override
	public boolean onDownloadOverwriteObjectConfirm(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost, File downloadFile) {
		return mDownloadObjectCallback != null ? mDownloadObjectCallback.onDownloadOverwriteObjectConfirm(finalDownloadTask, bookPost, downloadFile) : false;
	}

	@Override
	public void onDownloadObjectError(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost, Exception exception) {
		// Three cases: a FileSizeOverException drops only the head item and stops the loop without
		// interrupting, leaving the rest queued; a lost network stops the loop, cancels all
		// downloads and reports a NetworkErrorException in place of the original; any other error
		// cancels the head item, which restarts the loop if it was downloading.
		Exception receivedException = exception;
		// not enough capacity
		if (FileSizeOverException.class.isInstance(exception)) {
			if (mDownloadObjectCallback != null)
				mDownloadObjectCallback.onDownloadObjectError(finalDownloadTask, bookPost, receivedException);

			HttpDownloadObjectTask<T> task = getCurrentDownloadingTask();
			removeDownloader(task);
			stopTask(false);
		} else {
			if (!KUtils.isConnectedNetwork(this)) {
				stopTask(false);
				cancelAllDownloads();
				receivedException = new NetworkErrorException();
			} else {
				// cancel the current download
				cancelCurrentDownloading();
			}

			if (mDownloadObjectCallback != null)
				mDownloadObjectCallback.onDownloadObjectError(finalDownloadTask, bookPost, receivedException);
		}
	}

	@Override
	public void onDownloadObjectForcedStop(HttpDownloadObjectTask<T> finalDownloadTask, T bookPost) {
		if (mDownloadObjectCallback != null)
			mDownloadObjectCallback.onDownloadObjectForcedStop(finalDownloadTask, bookPost);
	}

	/**
	 * downloadFile may be null when the download produced no file.
	 */
	protected abstract void saveDownloadedItemToDb(T downloadItem, File downloadFile);

	protected abstract void clearDownloadStatusOfAllItemsInDb();

	protected abstract ArrayList<T> queryWaitingDownloadingObjectsInDb();

	protected abstract void updateDownloadItemToDb(T item);

}
