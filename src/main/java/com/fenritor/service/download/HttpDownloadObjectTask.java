/*
 * Wraps HttpDownloader to fetch one object whose IHttpDownloadObject config gives the URL and
 * target path, adding a checking phase before the transfer. start runs checkDownloadingStatus,
 * which makes the target folder and demands more than 50 MiB free, and then downloadFile on the
 * same thread. Every base hook is overridden, so each transfer event becomes an object event and
 * is forwarded to the IDownloadObjectCallback given to start. Progress is split into a fixed 10%
 * share for checking and a 90% share for the transfer, and the rounded value is written onto the
 * object.
 */
package com.fenritor.service.download;

import android.content.Context;

import com.fenritor.sdcard.file.FileSizeOverException;
import com.fenritor.util.Log;

import java.io.File;

/**
 * Acts as its own IDownloadObjectCallback: the base hooks call the object hooks on this, and those
 * forward to mDownloadObjectCallback when one is set.
 */
public class HttpDownloadObjectTask<T extends IHttpDownloadObject> extends HttpDownloader implements IDownloadObjectCallback<T> {
    private String TAG = getClass().getSimpleName();

    /**
     * Minimum free bytes the target folder must have before a download starts: 50 × 1024 × 1024 =
     * 52,428,800. A folder with exactly this much free space is refused.
     */
    public static final long DOWNLOADABLE_SPACE = 50 * 1024 * 1024;

    protected T mDownloadObject;

    protected Context mContext;

    private IDownloadObjectCallback<T> mDownloadObjectCallback;

    /**
     * Set once the free-space check passes. Together with mIsCheckingDownload it picks the fixed
     * progress steps used while the total size is still unknown.
     */
    private boolean mFinishCheckingDownload = false;
    private boolean mIsCheckingDownload = false;
    /**
     * Last value from getDownloadingProgressInternal, from 0 to 100, refreshed on checking and on
     * each progress event.
     */
    private float mDownloadingProgress = 0;

    public HttpDownloadObjectTask(Context conntext, T object) {
        mContext = conntext;

        // Each check calls getDownloadConfig again, so it must give a non-null config with a URL
        // and a path on every call. A null object throws NullPointerException here.
        if (object.getDownloadConfig(mContext) == null) {
            throw new IllegalArgumentException("You must implement HttpDownloadConfig");
        } else if (object.getDownloadConfig(mContext).downloadUrl == null) {
            throw new IllegalArgumentException("You must implement input downloadUrl");
        } else if (object.getDownloadConfig(mContext).localDownloadFilePath == null) {
            throw new IllegalArgumentException("You must implement HttpDownloadConfig");
        }

        mDownloadObject = object;
    }

    /**
     * Matches by equals, and gives false when either side is null.
     */
    public boolean isDownloadThisObject(T object) {
        if (object != null && mDownloadObject != null) {
            return object.equals(mDownloadObject);
        }
        return false;
    }

    @Override
    public float getDownloadingProgress() {
        return mDownloadingProgress;
    }

    /**
     * Maps state to a percentage: 0 before checking, 5 while checking, 10 after checking with no
     * known size, then 10 plus 90 times the downloaded share. For 45 of 90 bytes that is 10 + 45 =
     * 55, while an unknown length of -1 stays at 10.
     */
    private float getDownloadingProgressInternal() {
        float progress;
        if (mTotalBytes <= 0 && mIsCheckingDownload) {
            progress = 5.0f;
        } else if (mTotalBytes <= 0 && !mFinishCheckingDownload) {
            progress = 0;
        } else if (mTotalBytes <= 0 && mFinishCheckingDownload) {
            progress = 10.0f;
        } else {
            progress = 10.0f + (90.0f * mCurrentDownloadedBytes / mTotalBytes);
            // Keeps the value at most 100 if more bytes arrive than the reported length.
            if (progress > 100) {
                progress = 100;
            }
        }
        return progress;
    }

    @Override
    public boolean isDownloading() {
        // Counts the checking phase as downloading, before the base flags are set.
        return mIsCheckingDownload || super.isDownloading();
    }

    @Override
    public void stop() {
        // The base stop runs first, and the checking flag is then cleared so isDownloading turns
        // false.
        super.stop();
        mIsCheckingDownload = false;
    }

    public T getDownloadingObject() {
        return mDownloadObject;
    }

    public void setDownloadObjectCallback(IDownloadObjectCallback<T> callback) {
        mDownloadObjectCallback = callback;
    }

    /**
     * Runs on the caller's thread and replaces any callback set earlier. It returns
     * mDownloadingFile as the transfer leaves it, which handleException clears to null on failure,
     * or null when the check fails or the task was stopped.
     */
    public File start(IDownloadObjectCallback<T> callback) {
        mIsCheckingDownload = true;
        mDownloadObjectCallback = callback;
        Log.d(TAG, "[startDownloadObject]: " + mDownloadObject + ", isForcedStop: " + isForcedStop());
        boolean result = checkDownloadingStatus();
        // A failed check has already reported through onDownloadObjectError; these flags undo what
        // onDownloadObjectChecking set.
        if (!result) {
            mIsCheckingDownload = false;
            mDownloadingFile = null;
            mIsDownloading = false;
        } else if (!isForcedStop()) {
            mFinishCheckingDownload = true;
            mIsCheckingDownload = false;
            // Blocks until the transfer ends. Its return value is not used; the file is read from
            // mDownloadingFile instead.
            downloadObject(mDownloadObject);
            Log.d(TAG, "[endDownloadObject]: " + mDownloadObject);
            return mDownloadingFile;
        }
        return null;
    }

    protected boolean checkDownloadingStatus() {
        try {
            // Reports checking first, which sets mIsDownloading and publishes the 5% step.
            onDownloadObjectChecking(this, mDownloadObject);
            final String saveFilePath = mDownloadObject.getDownloadConfig(mContext).localDownloadFilePath;
            File file = new File(saveFilePath);
            // getParentFile() is null for a path with no folder part, which ends in the catch
            // below. The folder is made first, since a missing one measures 0 free bytes.
            file.getParentFile().mkdirs();
            long freeSpace = getFreeSpace(file.getParentFile());
            // On failure, FileSizeOverException carries the 50 MiB floor and the free bytes
            // measured.
            if (freeSpace <= DOWNLOADABLE_SPACE) {
                Log.e(TAG, "Not enought min downloadable spec 50mb for downloading");
                mIsCheckingDownload = false;
                mDownloadingFile = null;
                mIsDownloading = false;
                FileSizeOverException e = new FileSizeOverException(DOWNLOADABLE_SPACE, freeSpace);
                onDownloadObjectError(this, mDownloadObject, e);
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception here, such as one from a path with no folder part, is logged and
            // reported as an object error, and the check fails.
            Log.printStackTrace(e);
            onDownloadObjectError(this, mDownloadObject, e);
        }
        return false;
    }

    protected void downloadObject(T object) {
        final String downloadUrl = getDownloadObjectUrl(object);
        final String saveFilePath = object.getDownloadConfig(mContext).localDownloadFilePath;
        // Passes no base callback, because events reach the object callback through the overridden
        // hooks instead.
        downloadFile(downloadUrl, saveFilePath, null);
    }

    /**
     * Override point for a URL other than the one in the config; the save path is still read from
     * the config.
     */
    protected String getDownloadObjectUrl(T object) {
        return object.getDownloadConfig(mContext).downloadUrl;
    }

    private void updateDownloadProgress() {
        mDownloadingProgress = getDownloadingProgressInternal();
        // The object gets the rounded whole percentage, so 54.6 becomes 55.
        mDownloadObject.setDownloadingProgress(Math.round(mDownloadingProgress));
    }

    @Override
    public void onDownloadObjectChecking(HttpDownloadObjectTask<T> task, T object) {
        // Marks the task as downloading during the check, so stop() treats this phase as an active
        // download.
        mIsDownloading = true;
        updateDownloadProgress();
        if (mDownloadObjectCallback != null) {
            mDownloadObjectCallback.onDownloadObjectChecking(task, object);
        }
    }

    @Override
    public void onDownloadObjectStart(HttpDownloadObjectTask<T> task, T object, final File savedFile) {
        if (mDownloadObjectCallback != null) {
            mDownloadObjectCallback.onDownloadObjectStart(task, object, savedFile);
        }
    }

    @Override
    public void onDownloadingObject(HttpDownloadObjectTask<T> task, T object, final File currentDownloadSavedFile, long currentDownloadedBytes, long totalBytes) {
        // Recomputes from mCurrentDownloadedBytes and mTotalBytes, which the base
        // onDownloadingFile has just stored.
        mDownloadingProgress = getDownloadingProgressInternal();
        mDownloadObject.setDownloadingProgress(Math.round(mDownloadingProgress));
        if (mDownloadObjectCallback != null) {
            mDownloadObjectCallback.onDownloadingObject(task, object, currentDownloadSavedFile, currentDownloadedBytes, totalBytes);
        }
    }

    @Override
    public void onDownloadObjectFinish(HttpDownloadObjectTask<T> task, T object, boolean success, final File currentDownloadSavedFile) {
        if (mDownloadObjectCallback != null) {
            mDownloadObjectCallback.onDownloadObjectFinish(task, object, success, currentDownloadSavedFile);
        }
    }

    @Override
    public boolean onDownloadOverwriteObjectConfirm(HttpDownloadObjectTask<T> task, T object, final File currentDownloadSavedFile) {
        // This task's own answer is false, meaning no wait. The question raised by the transfer
        // goes to mDownloadObjectCallback through onDownloadOverwriteFileConfirm below.
        return false;
    }

    @Override
    public void onDownloadObjectForcedStop(HttpDownloadObjectTask<T> task, T object) {
        if (mDownloadObjectCallback != null) {
            mDownloadObjectCallback.onDownloadObjectForcedStop(task, object);
        }
    }

    @Override
    public void onDownloadObjectError(HttpDownloadObjectTask<T> task, T object, Exception e) {
        Log.e(TAG, "[onDownloadObjectError] exception: " + e);
        if (mDownloadObjectCallback != null) {
            mDownloadObjectCallback.onDownloadObjectError(task, object, e);
        }
    }

    @Override
    public void onDownloadStart(HttpDownloader task, final String url, final File savedFile) {
        // Replaces the base hook, so the base callback is not called; the flag is set here as the
        // base hook would set it.
        mIsDownloading = true;
        onDownloadObjectStart(this, mDownloadObject, savedFile);
    }

    @Override
    public void onDownloadingFile(HttpDownloader task, String url, final File currentDownloadSavedFile, long currentDownloadBytes, long totalDownloadBytes) {
        // The base call must come first, because it stores the byte counts that the progress
        // recomputation in onDownloadingObject reads.
        super.onDownloadingFile(task, url, currentDownloadSavedFile, currentDownloadBytes, totalDownloadBytes);
        onDownloadingObject(this, mDownloadObject, currentDownloadSavedFile, currentDownloadBytes, totalDownloadBytes);
    }

    @Override
    public void onDownloadFinish(HttpDownloader task, final String url, boolean success, final File currentDownloadSavedFile) {
        onDownloadObjectFinish(this, mDownloadObject, success, currentDownloadSavedFile);
    }

    @Override
    public boolean onDownloadOverwriteFileConfirm(HttpDownloader task) {
        // A callback answering true promises a later resumeDownload, and the transfer then blocks
        // until that or stop. Without a callback, the transfer goes on with the current overwrite
        // choice.
        boolean waiting = false;
        if (mDownloadObjectCallback != null) {
            waiting = mDownloadObjectCallback.onDownloadOverwriteObjectConfirm(this, mDownloadObject, mDownloadingFile);
        }

        if (waiting) {
            waitDownload();
        }
        // downloadFile ignores this result and reads the choice from mOverwriteDownloadFile.
        return false;
    }

    @Override
    public void onDownloadForcedStop(HttpDownloader task, String downloadingUrl) {
        onDownloadObjectForcedStop(this, mDownloadObject);
    }

    @Override
    public void onDownloadError(HttpDownloader task, String url, Exception e) {
        onDownloadObjectError(this, mDownloadObject, e);
    }
}
