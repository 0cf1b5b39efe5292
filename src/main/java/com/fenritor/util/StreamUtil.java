package com.fenritor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 数据流转换util类
 * 
 *
 */
public class StreamUtil
{
    private static final String TAG = "StreamUtil";

    /**
     * read contents of reader (well inputstream reader is a bit lower level)
     * 
     * @param inputStream
     * @return 放回字符串
     * @throws IOException
     */
    public static String slurp(InputStream inputStream) throws IOException
    {
        // No charset is given, so the platform default is used.
        return slurp(new InputStreamReader(inputStream));
    }

    /**
     * read contents of reader (well inputstream reader is a bit lower level)
     * 
     * @param inputStream
     * @param encoding
     * @return 返回字符串
     * @throws IOException
     */
    public static String slurp(InputStream inputStream, String encoding) throws IOException {
        return slurp(new InputStreamReader(inputStream, encoding));
    }

    /**
     * 读取inputStreamReader
     * 
     * @param inputReader
     * @return 返回字符串
     * @throws IOException
     */
    public static String slurp(InputStreamReader inputReader)
            throws IOException
    {
        StringBuffer sb = new StringBuffer();
        char[] buffer = new char[8192];
        try
        {
            int n = 0;
            // Reads in 8192-char chunks until end of stream; only the n chars actually read are
            // appended.
            while ((n = inputReader.read(buffer)) != -1)
            {
                sb.append(buffer, 0, n);
            }
        } finally
        {
            // The reader, and with it the underlying stream, is closed even when reading fails.
            inputReader.close();
        }
        return sb.toString();
    }

    /**
     * 读取raw，字符串
     * 
     * @param resources
     * @param id
     * @return
     */
    public static String slurpRawResource(Resources resources, int id)
    {
        // Returns null when the resource cannot be read; the error is only logged.
        String o = null;
        try
        {
            InputStream inputStream = resources.openRawResource(id);
            o = StreamUtil.slurp(inputStream);
        } catch (IOException e)
        {
            Log.e(TAG, "error reading raw resource" + e);
        }
        return o;
    }

    /**
     * 读取asset，字符串
     * 
     * @param context
     * @param filename
     * @return 字符串
     */
    public static String slurpAssets(Context context, String filename)
    {
        // Returns null when the asset is missing or unreadable; callers must check for it.
        String o = null;
        try
        {
            // ACCESS_STREAMING suits a single sequential read of the whole file.
            InputStream inputStream = context.getResources().getAssets()
                    .open(filename, AssetManager.ACCESS_STREAMING);
            o = StreamUtil.slurp(inputStream);
        } catch (IOException e)
        {
            Log.e(TAG, "error reading assets file" + e);
        }
        return o;
    }
}
