/*
 * File and path helpers built on java.io.File: name checks, size totals and readable size strings,
 * collision-free and timestamped path building, folder creation, writing a stream or a string to
 * disk, reading a file back as text, and recursive deletion. The write methods call
 * makeFoldersFromFilePath first, so missing parent folders exist before the output stream opens.
 * On failure they delete the partly written file and return null. All methods are static and share
 * no state beyond the constant character list.
 */
package com.fenritor.sdcard.file;

import android.text.TextUtils;

import com.fenritor.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * Characters rejected by isFileName; each entry is matched by plain substring search, not as a
     * pattern.
     */
    private static final String[] ILLEGAL_CHARACTERS = {"/", "\n", "\r", "\t", "\0", "\f", "`", "?", "*", "\\", "<", ">", "|", "\"", ":"};

    /**
     * MS Window에서 사용할 수 없는 문자가 없는 파일 이름인지 여부를 반환함
     */
    public static boolean isFileName(String str) {
        // Returns true only for a trimmed, non-empty name that contains none of
        // ILLEGAL_CHARACTERS: "report 1.txt" passes, while "a:b" and "   " fail. The filter never
        // reads its dir argument, so passing null is fine.
        boolean outIllegal = false;
        if (null != str) {
            str = str.trim();
            if (!TextUtils.isEmpty(str)) {
                outIllegal = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.length() != 0) {
                            for (String character : ILLEGAL_CHARACTERS) {
                                if (name.contains(character)) {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }

                        return true;
                    }
                }.accept(null, str);
            }
        }
        return outIllegal;
    }
    
	/**
	 * Sums the lengths of all plain files below the folder by recursing into every entry that is
	 * not a file; listFiles returns null for a plain file or an unreadable folder, which then adds
	 * 0.
	 */
	public static long getFolderSize(File folderPath) {
		long length = 0;   
		if (folderPath != null && folderPath.exists()) {
			File[] files=folderPath.listFiles();   
			if (files != null) {
				for(File f : files) {
					if(f.isFile()) {
						length+=f.length(); 
					} else{
						length+=getFolderSize(f);
					}  
				}  
			}
	    }   
		return length;   
	}
	
	public static boolean isSpecialFolder(File file){
		String fileAbsolutePath = file.getAbsolutePath();
		// Takes the text after the last '/', so "/sdcard/.cache" gives ".cache" and counts as
		// special; on a path without '/' the whole path is checked.
		String fileName = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("/") + 1, fileAbsolutePath.length());
		
		if (fileName.startsWith("."))
			return true;
		
		return false;
	}
	
	public static boolean checkFilePathIsValid(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return false;
		}
		
		boolean isValid = false;
		
		try{
			
			File tempFile = new File(filePath);
			
			if (tempFile.exists()) {
				isValid = true;
			} else {
				isValid = false;
			}
			
		} catch(Exception e){
			Log.printStackTrace(e);
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Adds a non-zero length check on top of the existence check, so an empty file is reported as
	 * invalid.
	 */
	public static boolean checkFileIsValid(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return false;
		}
		
		boolean isValid = false;
		
		if (checkFilePathIsValid(filePath)) {
			File tempFile = new File(filePath);
			if (tempFile.length() != 0) {
				isValid = true;
			} else {
				isValid = false;
			}
		} else {
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Only picks a path and never creates anything on disk. Without overwrite, an existing name
	 * gets _1, _2 and so on inserted before the last extension until a free name is found: if
	 * "photo.jpg" and "photo_1.jpg" exist, the result is "photo_2.jpg", and "notes" becomes
	 * "notes_1".
	 */
	public static File createFile(String filePath, boolean overwrite) {
		File f = new File(filePath);
		File candidate = null;
		if (!f.exists() || overwrite) {
			candidate = f;
		} else {
			int number = 0;
			String extension = getFileExtension(f.getName());
			if (!TextUtils.isEmpty(extension)) {
				extension = "." + extension;
			} else {
				extension = "";
			}
			String oriName = getFileName(f, false);
			File folder = f.getParentFile();
			do {
				candidate = new File(folder, oriName + "_" + (++number) + extension);
			} while (candidate.exists());
		}
		return candidate;
	}
	
	/**
	 * 새로운 저장경로를 만들어서 반환함. yyyyMMddHHmmss 규칙으로 붙임
	 * @param path	원래 파일 경로
	 * @param newExt 바꿀 확장자(null 일경우 이전것 사용)
	 */
	public static String createFilePath(String path, String newExt){
		String outRet = null;
		if(null != path && !path.equals("")){
			String[] pathTokens = path.split("/");
			if(null != pathTokens && pathTokens.length > 0){
				String fileName = pathTokens[pathTokens.length - 1];
				int index = fileName.lastIndexOf('.');
				
				String time = convertDateToString(new Date(), "yyyyMMddHHmmss");
				// Only the last '/' segment is searched for a dot. With no dot, the stamp is
				// appended to the whole path, so "/x/readme" gives "/x/readme_" plus the stamp.
				// Otherwise "/x/b.txt" with newExt "png" gives "/x/b_" plus the stamp plus ".png".
				if(index < 0){
					outRet = path + '_' + time;
				}else{
					File file = new File(path);
					String parent = file.getParent();
					
					String newFileExt = null;
					if(null == newExt){
						newFileExt = fileName.substring(index + 1, fileName.length());
					}else{
						newFileExt = newExt;
					}
					String newFileTitle = fileName.substring(0, index);
					outRet = parent + "/" + newFileTitle + '_' + time + '.' + newFileExt;
					Log.d("KST", "auto create new path=" + outRet);
				}
			}
		}
		return outRet;
	}
	
	
	/**
	 * A null date and a formatting failure both yield an empty string rather than an exception.
	 */
	public static String convertDateToString(Date dateVal, String fmt) {
		if (dateVal == null) return "";
	
		SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
		String result = "";
		try {
			result = dateFormat.format(dateVal);
		} catch (Exception e){
		}
		
		return result;
	}
	
	
	public static String getFileExtension(String filePath) {
		String res = null; 
		if (filePath == null|| filePath.equals("")) {
			return res;
		}
		File file = new File(filePath);
		res = FileUtils.getFileExtension(file);
		return res;
	}
	
	public static String getFileExtension(File f) {
		if (f == null || f.isDirectory())
			return null;
		
		String filename = f.getName();
		return getFileExtensionByFileName(filename);
	}
	
	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz", "file." gives an empty string,
	 * and a name with no dot gives null.
	 */
	public static String getFileExtensionByFileName(String filename) {
		if (filename == null || filename.equals("") || !filename.contains(".")) {
			return null;
		}
		return filename.substring(filename.lastIndexOf('.') + 1, filename.length());
	}
	
	/**
	 * 확장자 포함여부에 따라 파일 이름을 반환한다.
	 * @param f				대상 파일
	 * @param includeExt	확장자 포함 여부
	 */
	public static String getFileName(File f, boolean includeExt) {
		String res = null;
		
		if (includeExt) {
			res = f.getName();
		} else {
			res = f.getName();
			// Only the part from the last dot onward is cut, so "a.tar.gz" keeps "a.tar" and
			// ".profile" becomes an empty string.
			int index = res.lastIndexOf(".");
			if (index >= 0) {
				res = res.substring(0, index);
			}
		}
		return res;
	}
	
	public static String createFileSize(String filePath){
		if (filePath == null || filePath.equals("")) {
			return null;
		}
		String res = null;
		
		File file = new File(filePath);
		if (file.exists()) {
			res = createFileSize(file);
		}
		return res;
	}
	
	public static String createFileSize(File file) {
		if (file == null || file.exists() == false) {
			return null;
		}
		
		return createFileSize(file.length());
	}
	
	/**
	 * Below 1024 the raw byte count is printed; from 1024 the value switches to KB and from
	 * 1048576 to MB, with one decimal place: 1536 gives "1.5KB" and 1048576 gives "1.0MB".
	 */
	public static String createFileSize(long value) {
		DecimalFormat decimal = new DecimalFormat("##0.0");
		
		String ret = null;
		
		if (value < 1024) {
			ret = value+ "B";
		} else if (value < 1048576) {
			ret = decimal.format(value / 1024.0F)+ "KB";
		} else {
			ret = decimal.format(value / 1024.0F / 1024.0F)+ "MB";
		}
		return ret;
	}
	
	/**
	 * 파일path로부터 폴더주소를 반환한다.
	 */
	public static String getFolderPath(String filePath) {
		if (filePath == null|| filePath.equals("")) {
			return "";
		}
		// "/a/b/c.txt" gives "/a/b", without the trailing separator.
		int endIndex = filePath.lastIndexOf("/");

		return filePath.substring(0, endIndex);
	}
	
	public static void closeStreamSilently(InputStream is, OutputStream os) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {}
		}
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * An already existing path counts as success. Otherwise only the parent chain is created,
	 * never the file itself, and a bare name with no parent returns false.
	 */
	public static boolean makeFoldersFromFilePath(String filePath){
		if(null == filePath){
			return false;
		}
		File parentFile = new File(filePath);
		if (!parentFile.exists()) {
			return makeFoldersFromFolderPath(parentFile.getParent());
		}
		return true;
	}
	
	public static boolean makeFoldersFromFolderPath(String folderPath){
		if(null == folderPath){
			return false;
		}
		File parentFolder = new File(folderPath);
		if (!parentFolder.exists()) {
			return parentFolder.mkdirs();
		}
		return true;
	}

	/**
	 * file 만들기 
	 * 다 쓰고 나면 입력 stream과 출력 stream을 닫음
	 * @return 성공할 경우 해당파일 경로 아닐경우 null
	 */
	public static String writeFile(InputStream inputStream, String savefilePath) {
		File newfile = null;
		FileOutputStream fos = null;
		String createdPath = null;

		try {
			// Returning here still runs the finally block, so the caller's input stream is closed
			// even when folder creation fails.
			if(!makeFoldersFromFilePath(savefilePath)){
				Log.w(FileUtils.class.getSimpleName(), "saving file is error, making folders is fails");
				return null;
			};
			newfile = new File(savefilePath);

			fos = new FileOutputStream(newfile);

			byte[] buffer = new byte[8192];
			int readnum = 0;

			while ((readnum = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, readnum); // 파일시스템에 읽은 부분 쓰기
				fos.flush();
			}
			fos.flush(); // 다썼으니 마지막 남은 놈 처리(다 처리했겠지만..)
			fos.close();
			Log.d("FileUtil", "New file created!");
			createdPath = newfile.getAbsolutePath();
		} catch(Exception e) {
			Log.printStackTrace(e);
			// The partly written file is removed so that callers do not find a truncated copy at
			// the target path.
			if (newfile != null) {
				newfile.delete();
			}
		} finally {
			// Both streams are closed here, including the caller's input stream; closing fos again
			// after the explicit close has no effect.
			closeStreamSilently(inputStream, fos);
		}
		return createdPath;
	}

	/**
	 * Joins the parts through buildFile, so fileext must carry its own dot. It then delegates to
	 * the path overload, which closes inputStream.
	 */
	public static String writeFile(InputStream inputStream, String folder, String filename, String fileext) {
		File f;
		try {
			f = buildFile(folder, filename, fileext);
			return writeFile(inputStream, f.getAbsolutePath());
		} catch (Exception e) {
			Log.printStackTrace(e);
			return null;
		}
	}
	
	public static String writeFile(String writeData, String savefilePath) {
		File newfile = null;
		FileOutputStream fos = null;
		String createdPath = null;

		try {
			if(!makeFoldersFromFilePath(savefilePath)){
				Log.w(FileUtils.class.getSimpleName(), "saving file is error, making folders is fails");
				return null;
			};
			newfile = new File(savefilePath);

			fos = new FileOutputStream(newfile);

			// getBytes encodes with the platform charset, which matches the platform-charset
			// decode in readStringWithLine.
			byte[] dataBtye = writeData.getBytes();
			fos.write(dataBtye, 0, dataBtye.length); // 파일시스템에 쓰기
			fos.flush();
			fos.close();
			Log.d("FileUtil", "New file created!");
			createdPath = newfile.getAbsolutePath();
		} catch(Exception e) {
			Log.printStackTrace(e);
			if (newfile != null) {
				newfile.delete();
			}
		} finally {
			closeStreamSilently(null, fos);
		}
		return createdPath;
	}	
	
	/**
	 * 파일 읽기
	 * @return 성공할 경우 파일 내용 아닐경우 null
	 */
	public static String readStringFromFile(String savefilePath) {
		String readString = null;
		
		FileInputStream ins;
		try {
			// A missing file makes this constructor throw; the exception is swallowed, so the
			// method returns null.
			ins = new FileInputStream(savefilePath);
			readString = readStringWithLine(ins, true);
		} catch (Exception e) {
		}
		
		return readString;
	}
	
	/**
	 * Copies all bytes first and decodes them once with the platform charset; on failure it logs
	 * under the "IOUtil" tag and returns null.
	 */
	public static String readStringWithLine(InputStream is, boolean releaseResource) {
        if (null != is) {
            try {
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] data = new byte[8192];
                int read = 0;
                while ( (read = is.read(data)) != -1 ) {
                	bos.write(data, 0, read);
                }
                return new String(bos.toByteArray());
            } catch (Exception e) {
            	Log.e("IOUtil", "ReadString exception: " + e.getMessage());
            } finally {
            	if (releaseResource) {
            		closeStreamSilently(is, null);
            	}
            }
        }
        return null;
    }
	
	/**
	 * 폴더 경로와 파일이름을 통한 file 만들기
	 * @param folder	경로 '/'로 끝나고 아니고 상관없음
	 * @param filename 	파일이름 '/'로 시작하고 아니고 상관없음
	 * @param fileext	파일확장자('.'으로 시작해야함)
	 */
	public static File buildFile(String folder, String filename, String fileext) {
		// A separator is appended only when the folder does not already end with one: "/a" becomes
		// "/a/". An empty folder is left alone because both sides equal -1, which gives a bare
		// relative name.
		if (folder.lastIndexOf(File.separator) != folder.length() - 1) {
			folder += File.separator;
		}
		return new File(folder + filename + fileext);
	}

	/**
	 * 폴더와 파일 삭제하기
	 */
	public static void deleteFolder(String filePath) {
		if (filePath != null) {
			File myNewFolder = new File(filePath);
			File[] files = myNewFolder.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					// An error on one entry is ignored, so the loop still tries the remaining
					// entries.
					try {
						if (files[i].isDirectory()) {
							// Children are emptied and deleted before their folder, because
							// File.delete fails on a non-empty directory.
							deleteFolder(files[i].getAbsolutePath());
						}
						files[i].delete();
					} catch(Exception e) {
					}
				}
			}
			// If filePath names a plain file, listFiles returns null and only this delete runs,
			// which removes the file itself.
			myNewFolder.delete();
		}
	}
	
	/**
	 * 폴더 내에 모든 파일을 지움
	 * @param filePath 폴더 경로
	 */
	public static void deleteFilesInFolder(String filePath){
		if (filePath != null) {
			File myNewFolder = new File(filePath);
			File[] files = myNewFolder.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					try {
						// Only direct plain files are deleted; subfolders and everything inside
						// them stay.
						if (!files[i].isDirectory()) {
							files[i].delete();
						}
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
	}
}
