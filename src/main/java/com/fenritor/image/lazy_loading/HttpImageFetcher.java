/*
 * Loads images for ImageView targets from http and https URLs, building on ImageResizer's sizing
 * and the shared ImageCache. Each view gets an HttpBitmapWorkerTask, and processBitmap hands the
 * URL to that task. With a positive target width, the task streams the response into the
 * DiskLruCache entry keyed by the URL's hash and then decodes the cached file at the requested
 * size; otherwise it decodes straight from the connection. getHttpConnection supplies every
 * connection with fixed timeouts and uncompressed transfer.
 */
package com.fenritor.image.lazy_loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ImageView;

import com.fenritor.util.Log;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpImageFetcher extends ImageResizer
{
    private static final String TAG = "HttpImageFetcher";
    /**
     * Buffer size in bytes for both the network input stream and the cache output stream while
     * copying a download.
     */
    private static final int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * Connect and read timeouts in milliseconds, applied to every connection made by
     * getHttpConnection.
     */
    public static final int TIMEOUT_CONNECTION = 15000;
    public static final int TIMEOUT_READ = 15000;
    
    /**
     * Initialize providing a target image width and height for the processing images.
     * 
     * @param context
     * @param imageWidth
     * @param imageHeight
     */
    public HttpImageFetcher(Context context, String imageCacheFolderName, int imageWidth, int imageHeight)
    {
        super(context, imageWidth, imageHeight);
        init(context, imageCacheFolderName);
    }

    /**
     * Initialize providing a single target image size (used for both width and height);
     * 
     * @param context
     * @param imageSize
     */
    public HttpImageFetcher(Context context, String imageCacheFolderName, int imageSize)
    {
        super(context, imageSize);
        init(context, imageCacheFolderName);
    }

    private void init(Context context, String imageCacheFolderName)
    {
        // Only logs an error when there is no usable network; construction still completes and
        // later downloads fail on their own.
        checkConnection(context);
    }

    private void checkConnection(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // covers the fully offline case.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
        {
            Log.e(TAG, "checkConnection - no connection found");
        }
    }

    @Override
    protected BitmapWorkerTask onCreateBitmapWorkerTask(ImageView imageView)
    {
        return new HttpBitmapWorkerTask(imageView);
    }

    /**
     * Loads the bitmap for an image url: through the disk cache when a target size is set,
     * otherwise decoded directly from the connection.
     */
    @Override
    protected Bitmap processBitmap(BitmapWorkerTask task, Object data)
    {
        if (mShowLogcat)
            Log.d(TAG, "[processBitmap] task: " + task + ", data: " + data);
        Bitmap bitmap = null;

        // Any other data type, or a task not created by onCreateBitmapWorkerTask, yields a null
        // bitmap.
        if (String.class.isInstance(data) && HttpBitmapWorkerTask.class.isInstance(task))
        {
            // For example, width 100 and height 0 take the cached download path, while width 0
            // decodes directly from the connection whatever the height.
            if (mImageWidth > 0 && mImageHeight >= 0)
                bitmap = ((HttpBitmapWorkerTask) task).downloadBitmap((String) data);
            else
                bitmap = ((HttpBitmapWorkerTask) task).decodeBitmap((String) data);
        }
        return bitmap;
    }

    public static void disableConnectionReuseIfNecessary()
    {
        // Below Froyo, sets the process-wide http.keepAlive property to false so pooled
        // connections are not reused; on later versions nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static HttpURLConnection getHttpConnection(String url)
    {
        if (url == null)
        {
            // Checked up front because the startsWith calls below need a non-null string.
            throw new IllegalArgumentException("'url' must not be null.");
        }
        HttpURLConnection conn = null;
        try
        {
            disableConnectionReuseIfNecessary();
            URL u = new URL(url);
            if (url.startsWith("http://") || !url.startsWith("https://"))
                conn = (HttpURLConnection) u.openConnection();
            else if (url.startsWith("https://"))
            {
                conn = (HttpsURLConnection) u.openConnection();
            }
            // Requests uncompressed bytes so the stream copied into the cache or decoded is the
            // raw image data.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(TIMEOUT_CONNECTION);
            conn.setReadTimeout(TIMEOUT_READ);
            // Allows an installed HTTP response cache to serve repeated requests.
            conn.setUseCaches(true);

        }
        catch (Exception e)
        {
            Log.printStackTrace(e);
        }
        // May be null; callers then throw on connect() and their catch blocks log it.
        return conn;
    }

    private class HttpBitmapWorkerTask extends BitmapWorkerTask
    {
        /**
         * These streams are fields rather than locals so disconnect() can close whatever
         * downloadUrlToStream opened, whichever way it exits.
         */
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        /**
         * Kept only so cancel() can log which URL was abandoned.
         */
        private String mImageUrl;
        
        public HttpBitmapWorkerTask(ImageView imageView)
        {
            super(imageView);
        }

        /**
         * Looks the url up in the disk cache, downloading it into the cache first if missing,
         * then decodes the cached file to the target size.
         */
        public Bitmap downloadBitmap(String imageUrl)
        {
            mImageUrl = imageUrl;
            
            if (mShowLogcat)
                Log.d(TAG, "[processBitmap] - mDiskCacheStarting: " + mImageCache.mDiskCacheStarting + ", imageUrl: " + imageUrl);
            // Entries are stored under a hash of the URL, so the same URL always maps to the same
            // cache entry.
            final String key = ImageCache.hashKeyForDisk(imageUrl);
            FileDescriptor fileDescriptor = null;
            FileInputStream fileInputStream = null;
            
            synchronized (mImageCache.mDiskCacheLock)
            {
                // Re-checks the flag after every wake-up, including interrupted ones, so no lookup
                // runs until the disk cache has finished starting; this relies on a notify on the
                // same lock.
                while (mImageCache.mDiskCacheStarting)
                {
                    try
                    {
                        mImageCache.mDiskCacheLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                // With no disk cache, fileDescriptor stays null and the method returns null
                // without downloading.
                if (mImageCache.mDiskLruCache != null)
                {
                    try
                    {
                        DiskLruCache.Snapshot snapshot = mImageCache.mDiskLruCache.get(key);
                        if (snapshot == null)
                        {
                            if (mShowLogcat)
                                Log.d(TAG, "processBitmap, not found in http cache, downloading...");
                            // DiskLruCache returns a null editor while another edit of this key is
                            // open, in which case nothing is written and the lookup below decides
                            // the result.
                            DiskLruCache.Editor editor = mImageCache.mDiskLruCache.edit(key);
                            if (editor != null)
                            {
                                // By the time this returns true, its finally block has flushed and
                                // closed the buffered stream, so every byte is in the entry before
                                // commit().
                                if (downloadUrlToStream(imageUrl, editor.newOutputStream(0)))
                                {
                                    editor.commit();
                                }
                                else
                                {
                                    // Aborting on failure or cancellation discards the partial
                                    // file, so a later lookup never sees a truncated image.
                                    editor.abort();
                                }
                            }
                            // Looked up again because a committed download now exists, or another
                            // thread may have created it; still null if neither happened.
                            snapshot = mImageCache.mDiskLruCache.get(key);
                        }
                        if (snapshot != null)
                        {
                            // Value index 0 is the single file this entry uses for the image
                            // bytes.
                            fileInputStream = (FileInputStream) snapshot.getInputStream(0);
                            fileDescriptor = fileInputStream.getFD();
                        }

                    }
                    catch (IOException e)
                    {
                        Log.e(TAG, "processBitmap - " + e);
                    }
                    catch (IllegalStateException e)
                    {
                        Log.e(TAG, "processBitmap - " + e);
                    }
                    finally
                    {
                        // The stream is closed here only when no descriptor was obtained;
                        // otherwise it must stay open so the descriptor stays valid for decoding
                        // outside the lock.
                        if (fileDescriptor == null && fileInputStream != null)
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
            Bitmap bitmap = null;

            if (fileDescriptor != null)
            {
                // Decoding happens after leaving the synchronized block, so other threads can use
                // the disk cache while this image is being decoded.
                bitmap = decodeSampledBitmapFromDescriptor(fileDescriptor, mImageWidth, mImageHeight, getImageCache());
            }

            // Closed after decoding, which ends the descriptor's lifetime too.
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
            return bitmap;
        }

        @Override
        public void cancel()
        {
            if(mShowLogcat)
                Log.w(TAG, "cancel work: url: " + mImageUrl + ", isCancelled: " + isCancelled());
            // The log runs before super.cancel(), so isCancelled() shows the state from before
            // this call.
            super.cancel();
        }
        
        /**
         * Download a bitmap from a URL and write the content to an output stream.
         * 
         * @param urlString
         *            The URL to fetch
         * @return true if successful, false otherwise
         */
        public boolean downloadUrlToStream(String urlString, OutputStream outputStream)
        {
            // Runs again here because this method also opens its own connection through
            // getHttpConnection.
            disableConnectionReuseIfNecessary();
            int byteRead = -1;
            try
            {
                urlConnection = getHttpConnection(urlString);
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                // Only a 200 response is copied; any other code is logged and yields false, so the
                // caller aborts the cache edit.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
                    out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);

                    // Copies one byte at a time through the buffers and checks for cancellation
                    // before each write, so a cancelled task stops within one byte and returns
                    // false.
                    while ((byteRead = in.read()) != -1)
                    {
                        if (isCancelled())
                        {
                            if (mShowLogcat)
                                Log.w(TAG, "downloading but canceled, break: url: " + urlString);
                            return false;
                        }
                        out.write(byteRead);
                    }
                    return true;
                }
                Log.w(TAG, "downloadUrl " + urlString + " is error with response code: " + responseCode);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Error in downloadBitmap - " + e);
            }
            finally
            {
                // Runs on every exit path, including the early return on cancellation, so both
                // streams are closed and the fields cleared for the next call.
                disconnect();
            }
            return false;
        }

        /**
         * Bypasses the disk cache entirely; the response is decoded once and nothing is stored.
         */
        public Bitmap decodeBitmap(String urlString)
        {
            disableConnectionReuseIfNecessary();
            Bitmap bitmap = null;
            FlushedInputStream inputStream = null;
            try
            {
                urlConnection = getHttpConnection(urlString);
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK)
                {
                    Log.w(TAG, "downloadUrl " + urlString + " is error with response code: " + responseCode);
                    return bitmap;
                }

                // Checked after the response code arrives, so a task cancelled while connecting
                // skips decoding and returns null.
                if (isCancelled())
                    return bitmap;
                inputStream = new FlushedInputStream(urlConnection.getInputStream());
                bitmap = decodeSampledBitmapFromStream(inputStream, mImageCache);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Error in downloadBitmap - " + e);
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        // Only the wrapping input stream is closed here; disconnect() is not
                        // called on this path.
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return bitmap;
        }

        private void disconnect()
        {
            try
            {
                // Input is closed first, then output, so a failure closing one does not stop the
                // other being closed and set to null.
                if (in != null)
                {
                    in.close();
                    in = null;
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (out != null)
                {
                    out.close();
                    out = null;
                }
            }
            catch (final IOException e)
            {
            }
        }
    }
}
