/*
 * Declares the calls for one HTTP exchange: execute against a URL with parameters, then read
 * length, type, status code, body or error stream, and close.
 */
package com.fenritor.service.download;

import com.fenritor.network.util.HttpParamsList;

import java.io.InputStream;

public interface IHttpConnection {
	public void execute(String url, HttpParamsList params) throws Exception;

	public long getContentLength();

	public String getContentType();

	public InputStream getInputSteam() throws Exception;

	public InputStream getErrorStream() throws Exception;

	public int getResponseCode() throws Exception;

	public void close();
}
