/*
 * Declares what a queued download item exposes: a status reset, a queue order, a progress setter,
 * and its download configuration built from a Context.
 */
package com.fenritor.service.download;

import android.content.Context;

public interface IHttpDownloadObject {
	public void resetDownloadStatus();

	public void setDownloadingQueueOrder(int order);

	public int getDownloadingQueueOrder();

	public void setDownloadingProgress(int progress);

	public HttpDownloadConfig getDownloadConfig(Context cnt);
}
