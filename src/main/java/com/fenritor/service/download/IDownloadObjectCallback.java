/*
 * Listener for one object's download, with each event carrying the task and the object. The task
 * sends checking before start, then progress, then finish, while stop and error events can come at
 * other points. Answering true to the overwrite question makes the task block until resumeDownload
 * or stop is called on it.
 */
package com.fenritor.service.download;

import java.io.File;

public interface IDownloadObjectCallback<T extends IHttpDownloadObject> {
    void onDownloadObjectChecking(HttpDownloadObjectTask<T> task, T object);

    void onDownloadObjectStart(HttpDownloadObjectTask<T> task, T object, final File savedFile);

    void onDownloadingObject(HttpDownloadObjectTask<T> task, T object, final File currentDownloadSavedFile, long currentDownloadBytes, long totalDownloadBytes);

    void onDownloadObjectFinish(HttpDownloadObjectTask<T> task, T object, boolean success, final File currentDownloadSavedFile);

    boolean onDownloadOverwriteObjectConfirm(HttpDownloadObjectTask<T> task, T object, final File currentDownloadSavedFile);

    void onDownloadObjectForcedStop(HttpDownloadObjectTask<T> task, T object);

    void onDownloadObjectError(HttpDownloadObjectTask<T> task, T object, Exception e);
}
