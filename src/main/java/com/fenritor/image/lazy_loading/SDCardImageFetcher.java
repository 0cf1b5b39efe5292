/*
 * Turns each piece of data into a file path with String.valueOf and decodes that file, shrunk by a
 * power of two toward the worker's size. Where the cache holds an evicted bitmap that fits, the
 * decode draws into it. A file that can't be opened or read gives null, so the view keeps its
 * loading image.
 */
package com.fenritor.image.lazy_loading;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenritor.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads images from local file paths (the SD card), decoded to the target size.
 */
public class SDCardImageFetcher extends ImageResizer
{
    private static final String TAG = "SDCardImageFetcher";

    public SDCardImageFetcher(Context context, int imageWidth, int imageHeight)
    {
        super(context, imageWidth, imageHeight);
    }

    @Override
    protected Bitmap processBitmap(BitmapWorkerTask task, Object data)
    {
        if (mShowLogcat)
            Log.d(TAG, "[processBitmap] task: " + task + ", data: " + data);
        FileInputStream fileInputStream = null;
        try
        {
            fileInputStream = new FileInputStream(String.valueOf(data));
            // The descriptor is read twice, once for the bounds and once for the pixels, so the
            // stream must stay open until this call returns; the finally block closes it
            // afterwards.
            return decodeSampledBitmapFromDescriptor(fileInputStream.getFD(), mImageWidth, mImageHeight, getImageCache());
        }
        catch (IOException e)
        {
            Log.e(TAG, "processBitmap - " + e);
            return null;
        }
        finally
        {
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
