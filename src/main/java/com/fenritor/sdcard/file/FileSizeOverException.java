/*
 * Checked exception that carries the byte counts of a requested amount of space and an available
 * amount; the cause-only constructor leaves both counts at zero.
 */
package com.fenritor.sdcard.file;

public class FileSizeOverException extends Exception {
	private static final long serialVersionUID = -4479241474869211180L;

	private long mRequestSpace = 0L;
	private long mFreeSpace = 0L;
	
	public FileSizeOverException(long requestSpace, long freeSpace) {
		// The integer division runs before the cast, so 1536 bytes is reported as 1.0 KB.
		super("Download size over exception requestSpace: " + ((double)(requestSpace / 1024)) + " KB, freeSpace: " + ((double)(freeSpace / 1024)) + "KB");
		mRequestSpace = requestSpace;
		mFreeSpace = freeSpace;
	}
	
	public FileSizeOverException(Throwable throwable) {
		super("Download size over", throwable);
	}
	
	public long getRequestSpace(){
		return mRequestSpace;
	}
	
	public long getFreeSpace(){
		return mFreeSpace;
	}

}
