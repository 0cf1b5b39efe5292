package com.fenritor.image.lazy_loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fenritor.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageWorker that decodes images down to a target size, drawing into bitmaps that the
 * memory cache has let go where it can.
 */
public abstract class ImageResizer extends ImageWorker
{
    private static final String TAG = "ImageResizer";

    /**
     * A size of zero or less sets no limit on that side.
     */
    protected int mImageWidth;
    protected int mImageHeight;

    public ImageResizer(Context context, int imageWidth, int imageHeight)
    {
        super(context);
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public ImageResizer(Context context, int imageSize)
    {
        this(context, imageSize, imageSize);
    }

    /**
     * Decodes the file at its smallest power-of-two reduction that still covers the size.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, ImageCache cache)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fills only outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        prepareDecode(options, reqWidth, reqHeight, cache);
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    /**
     * Decodes the stream like decodeSampledBitmapFromDescriptor, to this worker's size. The stream
     * is read once, so its bytes are kept to measure the image first.
     */
    public Bitmap decodeSampledBitmapFromStream(InputStream inputStream, ImageCache cache)
    {
        byte[] data;
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
            data = out.toByteArray();
        }
        catch (IOException e)
        {
            Log.e(TAG, "decodeSampledBitmapFromStream - " + e);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only; the bytes are decoded again below with the real options.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        prepareDecode(options, mImageWidth, mImageHeight, cache);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Turns options measured with inJustDecodeBounds into the options of the real decode.
     */
    private static void prepareDecode(BitmapFactory.Options options, int reqWidth, int reqHeight, ImageCache cache)
    {
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // Mutable so the bitmap can serve as an inBitmap after the memory cache evicts it.
        options.inMutable = true;
        // Reuse is tried only from KitKat, where the candidate's allocation, not its exact size,
        // has to fit the decode.
        if (cache != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Bitmap inBitmap = cache.getBitmapFromReusableSet(options);
            if (inBitmap != null)
                options.inBitmap = inBitmap;
        }
    }

    /**
     * @return the largest power of two by which the image can shrink and still be at least as
     *         large as each positive requested side
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int inSampleSize = 1;
        // With no positive side, the image is decoded at full size.
        if (reqWidth <= 0 && reqHeight <= 0)
            return inSampleSize;
        // Example: 2000 x 1500 asked at 300 x 300 gives sample 2 (1000 x 750), then 4 (500 x 375);
        // at 8 the width of 250 is too small, so 4 is returned.
        while ((reqWidth <= 0 || options.outWidth / (inSampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (inSampleSize * 2) >= reqHeight))
        {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
