package com.fenritor.image.lazy_loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads images into ImageViews on background tasks, through a memory cache, showing a loading
 * image meanwhile. Subclasses make the bitmap of a piece of data in processBitmap.
 */
public abstract class ImageWorker
{
    private static final int FADE_IN_TIME = 200;

    private static final int MESSAGE_INIT_DISK_CACHE = 0;
    private static final int MESSAGE_FLUSH = 1;
    private static final int MESSAGE_CLEAR = 2;
    private static final int MESSAGE_CLOSE = 3;

    protected ImageCache mImageCache;
    protected boolean mShowLogcat = false;
    protected Resources mResources;

    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = true;
    /**
     * Set on the UI thread and read on task threads.
     */
    private volatile boolean mExitTasksEarly = false;
    private boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();
    /**
     * Guarded by its own monitor. Tasks are added in loadImage and leave in onPostExecute or
     * onCancelled.
     */
    private final Set<BitmapWorkerTask> mTasks = new HashSet<BitmapWorkerTask>();

    protected ImageWorker(Context context)
    {
        mResources = context.getResources();
    }

    /**
     * Shows the bitmap of data in the ImageView: at once from the memory cache, else the loading
     * image until a background task has made it. A task still loading other data into this view
     * is cancelled.
     */
    public void loadImage(Object data, ImageView imageView)
    {
        if (data == null || imageView == null)
            return;
        Bitmap bitmap = null;
        if (mImageCache != null)
            bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
        if (bitmap != null)
        {
            // Null data makes it cancel any task still loading into this view.
            cancelPotentialWork(null, imageView);
            imageView.setImageBitmap(bitmap);
        }
        else if (cancelPotentialWork(data, imageView))
        {
            BitmapWorkerTask task = onCreateBitmapWorkerTask(imageView);
            // The view holds the task only through this drawable, which is how later calls find
            // and cancel it.
            imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
            synchronized (mTasks)
            {
                mTasks.add(task);
            }
            // Runs on the thread pool, so several images load in parallel instead of one after
            // another.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    public void setLoadingImage(int resId)
    {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    public void setImageFadeIn(boolean fadeIn)
    {
        mFadeInBitmap = fadeIn;
    }

    /**
     * Uses the cache of these params (shared through the fragment manager) and opens its disk
     * cache in the background.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams)
    {
        mImageCache = ImageCache.getInstance(fragmentManager, cacheParams);
        mImageCache.addUser();
        // The disk cache opens off the main thread; fetchers wait on its lock until it is open.
        new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    public ImageCache getImageCache()
    {
        return mImageCache;
    }

    /**
     * While true, tasks that have not started processing yet wait.
     */
    public void setPauseWork(boolean pauseWork)
    {
        synchronized (mPauseWorkLock)
        {
            mPauseWork = pauseWork;
            if (!mPauseWork)
                mPauseWorkLock.notifyAll();
        }
    }

    /**
     * While true, tasks make no bitmap and set none; paused tasks are released to end.
     */
    public void setExitTasksEarly(boolean exitTasksEarly)
    {
        mExitTasksEarly = exitTasksEarly;
        // Unpauses so that waiting tasks reach the exit check instead of blocking.
        setPauseWork(false);
    }

    /**
     * Cancels every task of this worker that has not ended.
     */
    public void cancelWorks()
    {
        ArrayList<BitmapWorkerTask> tasks;
        synchronized (mTasks)
        {
            // Copied so that tasks can leave mTasks while this loop runs.
            tasks = new ArrayList<BitmapWorkerTask>(mTasks);
        }
        for (BitmapWorkerTask task : tasks)
        {
            task.cancel();
        }
    }

    public void clearMemoryCache()
    {
        if (mImageCache != null)
            mImageCache.clearMemoryCache();
    }

    public void flushCache()
    {
        new CacheAsyncTask().execute(MESSAGE_FLUSH);
    }

    public void clearCache()
    {
        new CacheAsyncTask().execute(MESSAGE_CLEAR);
    }

    /**
     * Closes the disk cache once no other worker uses it.
     */
    public void closeCache()
    {
        if (mImageCache != null && mImageCache.removeUser())
            new CacheAsyncTask().execute(MESSAGE_CLOSE);
    }

    protected BitmapWorkerTask onCreateBitmapWorkerTask(ImageView imageView)
    {
        return new BitmapWorkerTask(imageView);
    }

    /**
     * Makes the bitmap of data; runs on the task's background thread.
     * 
     * @return the bitmap, or null if it can't be made
     */
    protected abstract Bitmap processBitmap(BitmapWorkerTask task, Object data);

    /**
     * @return false when a task already loads this data into the view; true otherwise, after
     *         cancelling the view's task if there is one
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView)
    {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null)
        {
            // The same data is already loading, so that task is kept.
            if (data != null && data.equals(task.mData))
                return false;
            task.cancel();
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView)
    {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable instanceof AsyncDrawable)
            return ((AsyncDrawable) drawable).getBitmapWorkerTask();
        return null;
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap)
    {
        if (mFadeInBitmap)
        {
            // Fades from transparent to the bitmap over FADE_IN_TIME, 200 ms.
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
            imageView.setImageDrawable(drawable);
            drawable.startTransition(FADE_IN_TIME);
        }
        else
        {
            imageView.setImageBitmap(bitmap);
        }
    }

    protected class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap>
    {
        private Object mData;
        private final WeakReference<ImageView> mImageViewReference;

        public BitmapWorkerTask(ImageView imageView)
        {
            mImageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params)
        {
            // Set only once the task runs; until then cancelPotentialWork sees null data and
            // cancels the task for any new request.
            mData = params[0];
            synchronized (mPauseWorkLock)
            {
                // Cancellation also ends the wait, since cancel() notifies this lock.
                while (mPauseWork && !isCancelled())
                {
                    try
                    {
                        // cancel(true) interrupts this wait; the exception falls through to the
                        // loop check, which isCancelled then ends.
                        mPauseWorkLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
            Bitmap bitmap = null;
            // No work for a cancelled task, during early exit, or when the view has moved on to
            // other data or been collected.
            if (!isCancelled() && !mExitTasksEarly && getAttachedImageView() != null)
                bitmap = processBitmap(this, mData);
            // Cached even if the view has moved on meanwhile, so a later request finds it.
            if (bitmap != null && mImageCache != null)
                mImageCache.addBitmapToMemCache(String.valueOf(mData), bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // Removed first, so a finished task never stays in mTasks.
            removeTask();
            ImageView imageView = getAttachedImageView();
            // Checked again because the task may be cancelled after the bitmap was made.
            if (bitmap != null && imageView != null && !isCancelled() && !mExitTasksEarly)
                setImageBitmap(imageView, bitmap);
        }

        @Override
        protected void onCancelled(Bitmap bitmap)
        {
            // A cancelled task gets this call instead of onPostExecute, so it too leaves mTasks.
            removeTask();
        }

        /**
         * Cancels the task, interrupting its thread, and lets it out of a pause.
         */
        public void cancel()
        {
            cancel(true);
            synchronized (mPauseWorkLock)
            {
                mPauseWorkLock.notifyAll();
            }
        }

        private void removeTask()
        {
            synchronized (mTasks)
            {
                mTasks.remove(this);
            }
        }

        /**
         * @return the view, as long as it still shows this task's loading drawable
         */
        private ImageView getAttachedImageView()
        {
            ImageView imageView = mImageViewReference.get();
            // Null once another load has replaced the drawable, so a late task never overwrites
            // newer content.
            return getBitmapWorkerTask(imageView) == this ? imageView : null;
        }
    }

    /**
     * The loading image shown while a task works, holding that task.
     */
    private static class AsyncDrawable extends BitmapDrawable
    {
        private final WeakReference<BitmapWorkerTask> mTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task)
        {
            super(res, bitmap);
            // Weak, so the drawable does not keep the task alive.
            mTaskReference = new WeakReference<BitmapWorkerTask>(task);
        }

        public BitmapWorkerTask getBitmapWorkerTask()
        {
            return mTaskReference.get();
        }
    }

    private class CacheAsyncTask extends AsyncTask<Integer, Void, Void>
    {
        @Override
        protected Void doInBackground(Integer... params)
        {
            // Nothing to do before addImageCache has set a cache.
            if (mImageCache == null)
                return null;
            switch (params[0])
            {
                case MESSAGE_INIT_DISK_CACHE:
                    mImageCache.initDiskCache();
                    break;
                case MESSAGE_FLUSH:
                    mImageCache.flush();
                    break;
                case MESSAGE_CLEAR:
                    mImageCache.clearCache();
                    break;
                case MESSAGE_CLOSE:
                    mImageCache.close();
                    break;
            }
            return null;
        }
    }
}
