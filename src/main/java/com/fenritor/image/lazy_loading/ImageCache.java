package com.fenritor.image.lazy_loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.fenritor.util.Log;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Memory cache of decoded bitmaps plus a disk cache (DiskLruCache) that the fetchers fill with
 * downloaded files. Caches live in a retained fragment, one per cache folder, so they outlive a
 * configuration change.
 */
public class ImageCache
{
    private static final String TAG = "ImageCache";
    private static final String RETAIN_FRAGMENT_TAG = "ImageCache.RetainFragment";

    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB, in kilobytes
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
    /**
     * DiskLruCache.open takes this version; changing it makes the cache drop the files already on
     * disk. Each entry holds VALUE_COUNT = 1 value.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;

    private final ImageCacheParams mCacheParams;
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Mutable bitmaps evicted from the memory cache, which later decodes may draw into.
     */
    private final Set<SoftReference<Bitmap>> mReusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

    /**
     * Read and written by the fetchers under mDiskCacheLock; mDiskCacheStarting stays true until
     * initDiskCache has run.
     */
    DiskLruCache mDiskLruCache;
    final Object mDiskCacheLock = new Object();
    /**
     * Set back to true by clearCache while the disk cache reopens.
     */
    boolean mDiskCacheStarting = true;

    /**
     * Number of workers that added this cache and have not closed it yet.
     */
    private int mUsers;

    private ImageCache(ImageCacheParams cacheParams)
    {
        mCacheParams = cacheParams;
        mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize)
        {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                // Kilobytes, to match memCacheSize. Example: a 100 x 100 ARGB_8888 bitmap has 400
                // row bytes x 100 rows = 40000 bytes, which is 39 KB.
                int kiloBytes = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                // A bitmap under 1 KB still counts as 1, so no entry weighs zero.
                return kiloBytes == 0 ? 1 : kiloBytes;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
            {
                // LruCache calls this for evictions, removals, replacements and evictAll alike, so
                // clearMemoryCache also feeds the reusable set. Only mutable bitmaps can be decode
                // targets; soft references let the VM reclaim them under memory pressure.
                if (oldValue.isMutable())
                    mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue));
            }
        };
    }

    /**
     * Returns the cache of the params' folder, creating it and the retained fragment that holds
     * it when missing.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams)
    {
        // The cast holds as long as nothing else uses RETAIN_FRAGMENT_TAG.
        RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(RETAIN_FRAGMENT_TAG);
        if (retainFragment == null)
        {
            retainFragment = new RetainFragment();
            // Added at once, so a second cache asked right after finds the same fragment.
            fragmentManager.beginTransaction().add(retainFragment, RETAIN_FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // Keyed by absolute folder path, so params for the same folder share one cache, sized by
        // the first params given.
        String key = cacheParams.diskCacheDir.getAbsolutePath();
        ImageCache imageCache = retainFragment.mImageCaches.get(key);
        if (imageCache == null)
        {
            imageCache = new ImageCache(cacheParams);
            retainFragment.mImageCaches.put(key, imageCache);
        }
        return imageCache;
    }

    /**
     * Removes the retained fragment that holds the caches, if there is one.
     */
    public static void cleanupRetainImageCacheFragment(FragmentManager fragmentManager)
    {
        Fragment retainFragment = fragmentManager.findFragmentByTag(RETAIN_FRAGMENT_TAG);
        if (retainFragment != null)
            fragmentManager.beginTransaction().remove(retainFragment).commitAllowingStateLoss();
    }

    /**
     * Each addImageCache call counts one user; closeCache takes it back.
     */
    synchronized void addUser()
    {
        mUsers++;
    }

    /**
     * @return true when no worker uses this cache any more
     */
    synchronized boolean removeUser()
    {
        // Never drops below zero, so an extra removeUser still reports the cache as unused.
        if (mUsers > 0)
            mUsers--;
        return mUsers == 0;
    }

    /**
     * Opens the disk cache. Runs on a background thread; the fetchers wait on mDiskCacheLock
     * until it ends.
     */
    void initDiskCache()
    {
        synchronized (mDiskCacheLock)
        {
            // A disk cache already open is kept; only a missing or closed one is opened.
            if (mDiskLruCache == null || mDiskLruCache.isClosed())
            {
                File diskCacheDir = mCacheParams.diskCacheDir;
                if (!diskCacheDir.exists())
                    diskCacheDir.mkdirs();
                try
                {
                    mDiskLruCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, mCacheParams.diskCacheSize);
                }
                catch (IOException e)
                {
                    // After a failure the disk cache stays null, and the fetchers must work
                    // without it.
                    mDiskLruCache = null;
                    Log.e(TAG, "initDiskCache - " + e);
                }
            }
            // Cleared even after a failure, so waiting fetchers are released either way.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    void addBitmapToMemCache(String data, Bitmap bitmap)
    {
        // An entry already present is kept. Replacing it would push the old bitmap, which a view
        // may still show, into the reusable set.
        if (data != null && bitmap != null && mMemoryCache.get(data) == null)
            mMemoryCache.put(data, bitmap);
    }

    Bitmap getBitmapFromMemCache(String data)
    {
        return mMemoryCache.get(data);
    }

    /**
     * @return an evicted bitmap that a decode with these options can draw into, or null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    Bitmap getBitmapFromReusableSet(BitmapFactory.Options options)
    {
        // The iterator of a synchronized set must be used under the set's own lock.
        synchronized (mReusableBitmaps)
        {
            Iterator<SoftReference<Bitmap>> iterator = mReusableBitmaps.iterator();
            while (iterator.hasNext())
            {
                Bitmap item = iterator.next().get();
                // Cleared references and bitmaps that are no longer mutable are dropped while
                // scanning.
                if (item == null || !item.isMutable())
                {
                    iterator.remove();
                }
                else if (canUseForInBitmap(item, options))
                {
                    // Taken out of the set so two decodes never draw into the same bitmap.
                    iterator.remove();
                    return item;
                }
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options options)
    {
        // An inSampleSize below 1 acts as 1. Example: a 1000 x 800 image at sample 2 needs 500 x
        // 400 x 4 = 800000 bytes in ARGB_8888.
        int sampleSize = Math.max(1, options.inSampleSize);
        int width = options.outWidth / sampleSize;
        int height = options.outHeight / sampleSize;
        // Any config other than ARGB_8888 is counted at 2 bytes per pixel.
        int bytesPerPixel = candidate.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 2;
        // The config must match the decode's, and the candidate's allocation, not its current
        // size, must hold the new pixels.
        return candidate.getConfig() == options.inPreferredConfig && width * height * bytesPerPixel <= candidate.getAllocationByteCount();
    }

    void clearMemoryCache()
    {
        mMemoryCache.evictAll();
    }

    /**
     * Empties both caches and opens the disk cache again.
     */
    void clearCache()
    {
        clearMemoryCache();
        synchronized (mDiskCacheLock)
        {
            // Fetchers wait again until initDiskCache below reopens the cache.
            mDiskCacheStarting = true;
            if (mDiskLruCache != null && !mDiskLruCache.isClosed())
            {
                try
                {
                    // delete() closes the cache and removes every file it stored.
                    mDiskLruCache.delete();
                }
                catch (IOException e)
                {
                    Log.e(TAG, "clearCache - " + e);
                }
                mDiskLruCache = null;
            }
        }
        // Reopens an empty disk cache and clears mDiskCacheStarting.
        initDiskCache();
    }

    void flush()
    {
        synchronized (mDiskCacheLock)
        {
            if (mDiskLruCache != null)
            {
                try
                {
                    mDiskLruCache.flush();
                }
                catch (IOException e)
                {
                    Log.e(TAG, "flush - " + e);
                }
            }
        }
    }

    void close()
    {
        synchronized (mDiskCacheLock)
        {
            if (mDiskLruCache != null)
            {
                try
                {
                    if (!mDiskLruCache.isClosed())
                        mDiskLruCache.close();
                }
                catch (IOException e)
                {
                    Log.e(TAG, "close - " + e);
                }
                // Nulled so initDiskCache opens a fresh cache if this one is used again.
                mDiskLruCache = null;
            }
        }
    }

    /**
     * A 32 character MD5 hex of the key, which the disk cache takes as a file name.
     */
    public static String hashKeyForDisk(String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes, each written as two lowercase hex digits, 32 characters in all.
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
            {
                // The & 0xf drops the sign bits that >> carries in for negative bytes. Writing
                // both digits keeps leading zeros: 0x0a becomes "0a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            // Without MD5, the decimal hashCode, possibly with a minus sign, serves as the name.
            return String.valueOf(key.hashCode());
        }
        catch (IOException e)
        {
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is caught here as an
            // IOException.
            return String.valueOf(key.hashCode());
        }
    }

    public static class ImageCacheParams
    {
        /**
         * In kilobytes, like sizeOf.
         */
        int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        File diskCacheDir;

        /**
         * @param diskCacheDirectoryName the folder of the disk cache, inside the app's cache
         *            folder (the external one when it is available)
         */
        public ImageCacheParams(Context context, String diskCacheDirectoryName)
        {
            // Null when external storage is not available, and then the internal cache folder is
            // used.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null)
                cacheDir = context.getCacheDir();
            diskCacheDir = new File(cacheDir, diskCacheDirectoryName);
        }

        /**
         * Sets the memory cache to a share of the VM's maximum memory.
         * 
         * @param percent between 0.01 and 0.8
         */
        public void setMemCacheSizePercent(float percent)
        {
            if (percent < 0.01f || percent > 0.8f)
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            // Example: 0.125 of a 64 MB maximum gives 8 MB, stored as 8192 KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    /**
     * Holds the caches across configuration changes.
     */
    public static class RetainFragment extends Fragment
    {
        final HashMap<String, ImageCache> mImageCaches = new HashMap<String, ImageCache>();

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Kept across configuration changes, so mImageCaches and their bitmaps survive the
            // activity being recreated.
            setRetainInstance(true);
        }
    }
}
