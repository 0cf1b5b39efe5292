/*
 * IOException subtype that only carries a message string, for file-system failures.
 */
package com.fenritor.sdcard.file;

import java.io.IOException;

public class FileSystemException extends IOException {
	private static final long serialVersionUID = 3071417080396470953L;

	public FileSystemException(String string) {
		super(string);
	}
}
