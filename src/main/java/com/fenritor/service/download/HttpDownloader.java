/*
 * Downloads one URL by HTTP GET on the calling thread, either into a file with downloadFile or
 * into memory with downloadByteData. Both paths open the connection through parseInputStream,
 * which checks the status code, an optional content-type list and free space, and then copy in 8
 * KiB buffers while reporting progress about every 500 ms. Events go through overridable hook
 * methods that forward to an optional IHttpDownloaderCallback, so a subclass can replace them.
 * stop() may come from another thread: it sets mIsForcedStop, which the copy loop checks on each
 * buffer, and it wakes a download blocked on the overwrite question. reset() must be called before
 * the instance can download again.
 */
package com.fenritor.service.download;

import android.os.Build;
import android.os.StatFs;

import com.fenritor.network.util.HttpParamsList;
import com.fenritor.network.util.HttpServerErrorException;
import com.fenritor.network.util.IOUtil;
import com.fenritor.sdcard.file.FileSizeOverException;
import com.fenritor.sdcard.file.FileSystemException;
import com.fenritor.sdcard.file.FileUtils;
import com.fenritor.util.Log;
import com.fenritor.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

/**
 * HttpDownloader: Support downloading in background
 * <ul>
 * <li>override the {@link #onDownloadOverwriteFileConfirm} to handle the action overwrite existing file.</li>
 * <li>By default, <b>remove</b> the existing file</li>
 * </ul>
 *
 */
public class HttpDownloader {
    protected String TAG = getClass().getSimpleName();

    /**
     * Once true, downloadFile and downloadByteData return null at once, and the copy loop quits at
     * its next buffer; only reset() clears it.
     */
    protected boolean mIsForcedStop = false;
    /**
     * Raised when a transfer starts and cleared in the finally block of each download. stop()
     * reads it to decide whether a partial file is deleted.
     */
    protected boolean mIsDownloading = false;
    /**
     * Milliseconds between progress hooks in the copy loops.
     */
    public static final int PROGRESS_NOTIFY_INTERVAL = 500;
    /**
     * Byte size of the read buffer, of the BufferedInputStream and of the initial in-memory
     * buffer.
     */
    private static final int BUFFER = 8192;

    /**
     * Streams shared between parseInputStream and the copy loops; disconnect closes them on every
     * exit.
     */
    OutputStream out = null;
    BufferedInputStream in = null;

    /**
     * Monitor for the overwrite question: waitDownload waits on it and resumeDownload notifies it.
     */
    private final Object mWaitConfirmOverwiteObj = new Object();

    /**
     * True from before the overwrite question is asked until it is answered, so an answer or a
     * stop that comes before waitDownload() is not lost.
     */
    private volatile boolean mWaitingConfirmOverwrite = false;

    /**
     * Answer to the overwrite question. true deletes the existing file before downloading, and
     * false hands the path to FileUtils.createFile instead. resumeDownload writes it, and stop()
     * writes false.
     */
    protected boolean mOverwriteDownloadFile = true;

    /**
     * Target of the current file download. deleteDownloadingFile sets it to null, so after a
     * failure getDownloadedFile returns null.
     */
    protected File mDownloadingFile;
    protected String mDownloadingUrl;

    /**
     * Updated only by onDownloadingFile, so these counts can trail the bytes read by up to one
     * notify interval. mTotalBytes is the server's length, which is -1 when the default connection
     * gets none.
     */
    protected long mCurrentDownloadedBytes = 0;
    protected long mTotalBytes = 0;

    private IHttpDownloaderCallback mDownloadCallback;

    /**
     * Listener with one method per hook of the same name; each hook forwards to it when one is
     * set.
     */
    public interface IHttpDownloaderCallback {
        void onDownloadStart(HttpDownloader task, final String url, final File savedFile);

        void onDownloadingFile(HttpDownloader task, final String url, final File savedFile, long currentDownloadBytes, long totalDownloadBytes);

        void onDownloadFinish(HttpDownloader task, final String url, boolean success, final File savedFile);

        boolean onDownloadOverwriteFileConfirm(HttpDownloader task);

        void onDownloadForcedStop(HttpDownloader task, String downloadingUrl);

        void onDownloadError(HttpDownloader task, String url, Exception e);
    }

    /**
     * Made fresh by createHttpDownloadConnection for each request and set to null by disconnect.
     */
    private IHttpConnection httpclient;

    /**
     * Sent with every request, and may stay null.
     */
    private HttpParamsList mHeaders;

    private FileOutputStream fileOutputStream;

    public void setHeaders(HttpParamsList mHeaders) {
        this.mHeaders = mHeaders;
    }

    /**
     * Content types accepted by checkContentType; null or empty means any type is taken.
     */
    private ArrayList<String> mTargetContentType = null;

    /**
     * Types accumulate across downloads and are never removed, and duplicates are kept.
     */
    public void addTargetContentType(String type) {
        if (mTargetContentType == null)
            mTargetContentType = new ArrayList();
        mTargetContentType.add(type);
    }

    public HttpDownloader() {
        super();
    }

    public void setDownloadCallback(IHttpDownloaderCallback callback) {
        mDownloadCallback = callback;
    }

    /**
     * Returns the written file on success, and null on any early return, stop or failure. The
     * callback argument replaces the earlier one even when it is null. Null or empty inputs return
     * before any hook runs.
     */
    public File downloadFile(final String downloadUrl, final String saveFilePath, IHttpDownloaderCallback callback) {
        setDownloadCallback(callback);
        mDownloadingUrl = downloadUrl;
        Log.d(TAG, "downloadFile url=" + downloadUrl);
        Log.d(TAG, "downloadFile targetPath=" + saveFilePath);

        // A stopped instance refuses new work until reset().
        if (mIsForcedStop) {
            Log.e(TAG, "downloadFile fails, this is stopped");
            return null;
        }

        if (downloadUrl == null || downloadUrl.equals("")) {
            return null;
        }

        if (saveFilePath == null || saveFilePath.equals("")) return null;

        mDownloadingFile = new File(saveFilePath);
        if (mDownloadingFile.exists()) {
            // The hook may block in waitDownload until the question is answered. Its return value
            // is ignored, and mOverwriteDownloadFile decides what happens to the file.
            mWaitingConfirmOverwrite = true;
            onDownloadOverwriteFileConfirm(this);
            mWaitingConfirmOverwrite = false;
            if (mOverwriteDownloadFile) {
                Log.w(TAG, "User want to overwrite, delete current file to start downloading");
                // The result of delete is not checked; the stream at the write step opens with
                // append false, which truncates a file left in place.
                mDownloadingFile.delete();
            } else {
                mDownloadingFile = FileUtils.createFile(saveFilePath, false);
            }
        }

        // A stop during the overwrite question ends the download here, before any folder or
        // network work.
        if (mIsForcedStop) return null;

        boolean makeDirResult;
        // Create folder if not exist
        makeDirResult = FileUtils.makeFoldersFromFilePath(saveFilePath);
        // This failure reports an error but no finish event.
        if (!makeDirResult) {
            onDownloadError(this, downloadUrl, new FileSystemException("Can not make dirs"));
            return null;
        }

        try {
            mIsDownloading = true;
            // The start hook fires before the connection opens, so a failing request still follows
            // a start event.
            onDownloadStart(this, downloadUrl, mDownloadingFile);

            // Returns -1 if a stop came while connecting.
            long len = parseInputStream(downloadUrl);
            // An early return inside try still runs the finally block, which disconnects, but it
            // sends no finish event.
            if (isForcedStop()) return null;

            // false opens the file for overwrite, not append.
            fileOutputStream = new FileOutputStream(mDownloadingFile, false);
            out = new BufferedOutputStream(fileOutputStream);
            byte data[] = new byte[BUFFER];

            int count;
            long lastNotification = System.currentTimeMillis();
            int total = 0;
            // Checks the stop flag once per buffer, so a stop takes effect within one read.
            while ((count = in.read(data)) != -1) {
                if (mIsForcedStop) {
                    Log.w(TAG, "cancel downloading at step: downloadFile-1");
                    return null;
                }

                out.write(data, 0, count);
                total += count;

                long now = System.currentTimeMillis();
                // Reports when 500 ms have passed or the last byte of a known length arrives. For
                // len 20,000, the read that brings total to 20,000 always reports, so listeners
                // see the final count; with len -1, only the timer fires.
                if (now - lastNotification >= PROGRESS_NOTIFY_INTERVAL || total == len) {
                    Log.d(TAG, "[Download] url: " + downloadUrl + ", downloaded: " + total + " of " + len);
                    onDownloadingFile(this, downloadUrl, mDownloadingFile, total, len);
                    lastNotification = now;
                }
            }

            // A body shorter than the declared length becomes an IOException, so the partial file
            // is deleted and an error plus a failed finish are reported. With len -1 this check
            // never trips.
            if (total < len) {
                throw new IOException("Download error, total downloaded + " + total + " bytes < " + len + " total length");
            }

            onDownloadFinish(this, downloadUrl, true, mDownloadingFile);

            return mDownloadingFile;

        } catch (Exception e) {
            // handleException stays silent when the instance was stopped.
            handleException(e);
        } finally {
            // Runs on every exit, including the early returns, releasing the connection and
            // streams.
            disconnect();
            mIsDownloading = false;
        }
        // Reached only after an exception, since every other path returns inside try.
        onDownloadFinish(this, mDownloadingUrl, false, mDownloadingFile);
        return null;
    }

    /**
     * Sends the GET and opens the body as in, returning the declared length, or -1 after a stop.
     * It throws on a non-200 status, a rejected text reply or too little free space, and the
     * calling download catches all of these.
     */
    private long parseInputStream(final String downloadUrl) throws Exception {
        long len;
        // sending a GET request
        httpclient = createHttpDownloadConnection();
        httpclient.execute(downloadUrl, mHeaders);

        final int responseCode = httpclient.getResponseCode();
        // Only 200 counts as success, so any other code, including 206, fails.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            InputStream erroStream = httpclient.getErrorStream();
            String errorMes = "The connection to server is error, server return http code: " + responseCode;
            if (erroStream != null) {
                Log.e(TAG, "Error stream from server: " + errorMes);
                // When the server sends an error body, it replaces the status text as the
                // exception message.
                errorMes = StreamUtil.slurp(erroStream);
            }
            throw new HttpResponseException(responseCode, errorMes);
        }
        len = httpclient.getContentLength();
        in = new BufferedInputStream(httpclient.getInputSteam(), BUFFER);
        // A stop while connecting skips the checks below; the caller sees the flag and returns.
        if (mIsForcedStop) {
            len = -1;
            return len;
        }

        final String serverContentType = httpclient.getContentType();
        checkContentType(serverContentType, in);

        // An in-memory download has no target file, so nothing limits it here.
        long maxSpace = mDownloadingFile == null ? Long.MAX_VALUE : getFreeSpace(mDownloadingFile.getParentFile());
        // A declared length equal to or larger than the free bytes fails, so 2,000 bytes against
        // 1,500 free throws FileSizeOverException(2000, 1500). An unknown length of -1 passes.
        if (len >= maxSpace) {
            throw new FileSizeOverException(len, maxSpace);
        }
        return len;
    }

    /**
     * Override to supply another IHttpConnection; the default wraps HttpURLConnection.
     */
    protected IHttpConnection createHttpDownloadConnection() {
        return new HttpUrlConnection();
    }

    /**
     * The caller ignores the return value, so only a thrown exception stops a download. Matching
     * is by substring, so a target of "image/" accepts "image/png". A type that matches no target
     * is still accepted unless it contains "text/"; in that case the body is read as the server's
     * message and thrown.
     */
    protected boolean checkContentType(String serverContentType, InputStream in) throws Exception {
        Log.w(TAG, "[checkContentType] serverContentType: " + serverContentType + ", targets: " + mTargetContentType);
        if (mTargetContentType != null && !mTargetContentType.isEmpty()) {
            for (String target : mTargetContentType) {
                if (serverContentType != null && serverContentType.contains(target)) return true;
            }

            if (serverContentType != null && serverContentType.contains("text/")) {
                Log.e(TAG, "[checkContentType] server return content-type is text. parse error string.");
                final String serverError = IOUtil.readStringWithLine(in, true);
                Log.e(TAG, "[checkContentType] response Server: " + serverError);
                throw new HttpServerErrorException(serverError);
            }
        }
        return true;
    }

    /**
     * Does nothing more than log after a stop, since stop() makes its own report. Otherwise it
     * deletes the partial file and reports the error, and the download then reports a failed
     * finish.
     */
    protected void handleException(Exception e) {
        Log.e(TAG, "handleException e " + e);
        if (!mIsForcedStop) {
            Log.printStackTrace(e);
            deleteDownloadingFile();
            onDownloadError(this, mDownloadingUrl, e);
        }
    }

    /**
     * Each call uses a fresh instance, so no stop or reset state carries over. The listener gets
     * that instance as task, which is the handle for stopping it.
     */
    public static File downloadFileStatic(final String downloadUrl, final String saveFilePath, IHttpDownloaderCallback callback) {
        return new HttpDownloader().downloadFile(downloadUrl, saveFilePath, callback);
    }

    public static byte[] downloadByteDataStatic(final String downloadUrl, IHttpDownloaderCallback callback) {
        return new HttpDownloader().downloadByteData(downloadUrl, callback);
    }

    /**
     * Same flow as downloadFile, but the body is collected in memory. There is no overwrite
     * question and no folder step, progress fires only on the timer, and finish gets a null file.
     * Returns the bytes, or null.
     */
    public byte[] downloadByteData(final String downloadUrl, IHttpDownloaderCallback callback) {
        setDownloadCallback(callback);
        mDownloadingUrl = downloadUrl;
        Log.d(TAG, "downloadThumbnailData url=" + downloadUrl);

        if (mIsForcedStop) {
            Log.e(TAG, "downloadThumbnailData fails, this is stopped");
            return null;
        }

        if (downloadUrl == null || downloadUrl.equals("")) {
            return null;
        }

        try {
            mIsDownloading = true;
            // mDownloadingFile is whatever an earlier file download left, or null on a fresh
            // instance. parseInputStream also measures free space against it.
            onDownloadStart(this, downloadUrl, mDownloadingFile);

            long len = parseInputStream(downloadUrl);
            if (isForcedStop()) return null;

            // Stored in out so that disconnect closes it like the file stream.
            out = new ByteArrayOutputStream(BUFFER);
            byte data[] = new byte[BUFFER];

            int count;
            long lastNotification = System.currentTimeMillis();
            int total = 0;
            while ((count = in.read(data)) != -1) {
                if (mIsForcedStop) {
                    Log.w(TAG, "cancel downloading at step: downloadFile-1");
                    return null;
                }

                out.write(data, 0, count);
                total += count;

                long now = System.currentTimeMillis();
                if (now - lastNotification >= PROGRESS_NOTIFY_INTERVAL) {
                    onDownloadingFile(this, downloadUrl, mDownloadingFile, total, len);
                    lastNotification = now;
                }
            }

            // out holds the ByteArrayOutputStream made above, so the cast holds.
            byte[] result = ((ByteArrayOutputStream) out).toByteArray();

            onDownloadFinish(this, downloadUrl, true, null);

            return result;
        } catch (Exception e) {
            handleException(e);
        } finally {
            disconnect();
            mIsDownloading = false;
        }

        onDownloadFinish(this, downloadUrl, false, null);
        return null;
    }

    /**
     * Stop download
     */
    public void stop() {
        // A download held by the overwrite question is stopped too; the flag is set before the
        // answer below wakes it, and the file asked about is kept.
        boolean confirming = mWaitingConfirmOverwrite && !mIsForcedStop;
        if (confirming) mIsForcedStop = true;
        // Wakes any thread in waitDownload and records a no-overwrite answer. With no question
        // pending, it only sets mOverwriteDownloadFile to false, which reset() leaves as is.
        resumeDownload(false);

        // Acts on an active transfer or a pending question. A second call finds the flag already
        // set and sends no second forced-stop event.
        if ((mIsDownloading && !mIsForcedStop) || confirming) {
            Log.w(TAG, "force stop downloading " + mDownloadingUrl);
            mIsForcedStop = true;
            if (mIsDownloading && !confirming) {
                // Only a running transfer loses its partial file.
                deleteDownloadingFile();
            }
            mIsDownloading = false;
            // Fires on the stopping thread, which may differ from the downloading one.
            onDownloadForcedStop(this, mDownloadingUrl);
        }
    }

    /**
     * Turns false as soon as stop() runs, even while the copy loop has yet to notice.
     */
    public boolean isDownloading() {
        return mIsDownloading && !mIsForcedStop;
    }

    public boolean isForcedStop() {
        return mIsForcedStop;
    }

    /**
     * Close errors from the connection are ignored so that cleanup in the finally block does not
     * throw from here.
     */
    private void disconnect() {
        if (httpclient != null) {
            try {
                httpclient.close();
            } catch (Exception e) {
            }
        }
        httpclient = null;
        FileUtils.closeStreamSilently(in, out);
        FileUtils.closeStreamSilently(null, fileOutputStream);
    }

    /**
     * Clearing the field makes a repeat call do nothing.
     */
    private void deleteDownloadingFile() {
        if (mDownloadingFile != null) {
            Log.w(TAG, "delete downloading file: " + mDownloadingFile.getAbsolutePath());
            mDownloadingFile.delete();
            mDownloadingFile = null;
        }
    }

    /**
     * Reset for using this downloader for other downloading.
     */
    public void reset() {
        // Clears only stop and progress state. The callback, headers, content types, overwrite
        // choice and last file stay as they were.
        mIsForcedStop = false;
        mIsDownloading = false;
        mCurrentDownloadedBytes = 0;
        mTotalBytes = 0;
    }

    /**
     * Sets a process-wide system property, so it affects every HTTP connection, and it does so
     * only on API level 8 or lower.
     */
    public static void disableConnectionReuseIfNecessary() {
        // Disable HTTP keep-alive on Froyo and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * The answer is written before the flag drops and the notify, so a woken waitDownload reads
     * it. Called before anyone waits, it makes a later waitDownload return at once.
     */
    public void resumeDownload(boolean overwriteFile) {
        mOverwriteDownloadFile = overwriteFile;
        synchronized (mWaitConfirmOverwiteObj) {
            mWaitingConfirmOverwrite = false;
            mWaitConfirmOverwiteObj.notifyAll();
        }
    }

    /**
     * Blocks until the overwrite question is answered, or returns at once if it already was. An
     * interrupt only ends the wait and is logged.
     */
    public void waitDownload() {
        synchronized (mWaitConfirmOverwiteObj) {
            try {
                Log.w(TAG, "Start wait the downloading...");
                while (mWaitingConfirmOverwrite) mWaitConfirmOverwiteObj.wait();
            } catch (InterruptedException e) {
                // Java clears the interrupted status when throwing this, and the wait ends without
                // an answer, so downloadFile goes on with the current overwrite choice.
                Log.e(TAG, "exception: " + e.getMessage());
            }
        }
    }

    public long getDownloadedBytes() {
        return mCurrentDownloadedBytes;
    }

    public long getTotalDownloadBytes() {
        return mTotalBytes;
    }

    /**
     * Percentage from the stored counts, so 250 of 1,000 bytes gives 25.0. It is 0 while the total
     * is unknown or not yet reported.
     */
    public float getDownloadingProgress() {
        return mTotalBytes <= 0 ? 0 : ((float) mCurrentDownloadedBytes / mTotalBytes * 100);
    }

    public void onDownloadStart(HttpDownloader task, final String url, final File savedFile) {
        // The flag is set here, so a subclass that replaces this hook must set it itself.
        mIsDownloading = true;
        if (mDownloadCallback != null) mDownloadCallback.onDownloadStart(task, url, savedFile);
    }

    public void onDownloadingFile(HttpDownloader task, String url, final File currentDownloadSavedFile, long currentDownloadBytes, long totalDownloadBytes) {
        // The counts are stored before forwarding so the listener's getters read fresh values. An
        // override must call super to keep them.
        mCurrentDownloadedBytes = currentDownloadBytes;
        mTotalBytes = totalDownloadBytes;

        if (mDownloadCallback != null) mDownloadCallback.onDownloadingFile(task, url, currentDownloadSavedFile, currentDownloadBytes, totalDownloadBytes);
    }

    public void onDownloadFinish(HttpDownloader task, final String url, boolean success, final File currentDownloadSavedFile) {
        if (mDownloadCallback != null) mDownloadCallback.onDownloadFinish(task, url, success, currentDownloadSavedFile);
    }

    /**
     * A listener answering true promises a later resumeDownload or stop, and the download blocks
     * until then. false, or no listener, keeps the current mOverwriteDownloadFile. downloadFile
     * does not use the return value.
     */
    public boolean onDownloadOverwriteFileConfirm(HttpDownloader task) {
        boolean waiting = false;
        if (mDownloadCallback != null) {
            waiting = mDownloadCallback.onDownloadOverwriteFileConfirm(task);
        }

        if (waiting) {
            waitDownload();
        }

        return false;
    }

    public void onDownloadForcedStop(HttpDownloader task, String downloadingUrl) {
        if (mDownloadCallback != null) mDownloadCallback.onDownloadForcedStop(task, downloadingUrl);
    }

    public void onDownloadError(HttpDownloader task, String url, Exception e) {
        if (mDownloadCallback != null) mDownloadCallback.onDownloadError(task, url, e);
    }

    public File getDownloadedFile() {
        return mDownloadingFile;
    }

    /**
     * Usable bytes on the file system holding the path. On API 9 and up, File.getUsableSpace gives
     * it, which is 0 for a path that does not exist. Older versions multiply block size by free
     * blocks as long, since 4,096 × 1,000,000 = 4,096,000,000 would overflow int. A null file
     * throws NullPointerException.
     */
    public static long getFreeSpace(File file) {
        long space;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            space = file.getUsableSpace();
        } else {
            StatFs fs = new StatFs(file.getPath());
            space = (long) fs.getBlockSize() * fs.getAvailableBlocks();
        }
        return space;
    }

}
