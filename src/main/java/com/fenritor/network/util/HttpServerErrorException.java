/*
 * Checked exception whose detail message is the given text, passed unchanged to Exception.
 */
package com.fenritor.network.util;

/**
 * 服务器端返回的错误信息
 */
public class HttpServerErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpServerErrorException(String serverMessage) {
		super(serverMessage);
	}
}
