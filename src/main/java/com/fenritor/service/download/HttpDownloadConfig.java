/*
 * Holds a download's URL and local file path, plus targetContentTypes, which neither the
 * constructor nor build sets, so it stays null until assigned.
 */
package com.fenritor.service.download;

import java.util.ArrayList;

public class HttpDownloadConfig {
	public String downloadUrl;
	public String localDownloadFilePath;
	public ArrayList<String> targetContentTypes;

	public HttpDownloadConfig(final String downloadUrl, final String localDownloadFilePath) {
		this.downloadUrl = downloadUrl;
		this.localDownloadFilePath = localDownloadFilePath;
	}

	public static HttpDownloadConfig build(final String downloadUrl, final String localDownloadFilePath) {
		return new HttpDownloadConfig(downloadUrl, localDownloadFilePath);
	}
}
