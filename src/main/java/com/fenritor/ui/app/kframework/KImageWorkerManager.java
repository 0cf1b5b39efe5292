package com.fenritor.ui.app.kframework;

import android.support.v4.app.FragmentActivity;

import com.fenritor.R;
import com.fenritor.android.task.BaseManager;
import com.fenritor.image.lazy_loading.HttpImageFetcher;
import com.fenritor.image.lazy_loading.ImageCache;
import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.image.lazy_loading.SDCardImageFetcher;

import java.util.ArrayList;
import java.util.Hashtable;

public class KImageWorkerManager extends BaseManager {
	
	/**
	 * Despite the names, http workers use DEFAULT_IMAGE_CACHE_NAME and SD-card workers use
	 * DEFAULT_HTTP_IMAGE_CACHE_NAME.
	 */
	private static final String DEFAULT_IMAGE_CACHE_NAME = "DEFAULT_IMAGE_CACHE_NAME";
	private static final String DEFAULT_HTTP_IMAGE_CACHE_NAME = "DEFAULT_HTTP_IMAGE_CACHE_NAME";
	
	private FragmentActivity mActivity;
	/**
	 * Hashtable rejects a null key or value, so cacheName and the worker must never be null.
	 */
	private Hashtable<String, ImageWorker> mImageWorkerMaps = new Hashtable<String, ImageWorker>();

	public KImageWorkerManager(FragmentActivity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * Register a new IamgeWorker with a default cacheName (DEFAULT_IMAGE_CACHE_NAME for http,
	 * DEFAULT_HTTP_IMAGE_CACHE_NAME otherwise). <br/>
	 * If same cacheName exists, overwrite it.
	 * @param isLoadImageFromHttp
	 * @return ImageWorker
	 */
	public ImageWorker registerImageWorker(boolean isLoadImageFromHttp) {
		return registerImageWorker(isLoadImageFromHttp, isLoadImageFromHttp ? DEFAULT_IMAGE_CACHE_NAME : DEFAULT_HTTP_IMAGE_CACHE_NAME);
	}
	
	/**
	 * Register a new IamgeWorker with a default cacheName (DEFAULT_IMAGE_CACHE_NAME for http,
	 * DEFAULT_HTTP_IMAGE_CACHE_NAME otherwise) and outWidth, outHeight. <br/>
	 * If same cacheName exists, overwrite it.
	 * @param isLoadImageFromHttp
	 * @param outWidth
	 * @param outHeight
	 * @return ImageWorker
	 */
	public ImageWorker registerImageWorker(boolean isLoadImageFromHttp, int outWidth, int outHeight) {
		return registerImageWorker(isLoadImageFromHttp, isLoadImageFromHttp ? DEFAULT_IMAGE_CACHE_NAME : DEFAULT_HTTP_IMAGE_CACHE_NAME, outWidth, outHeight);
	}
	
	/**
	 * Register a new IamgeWorker with cacheName.<br/>
	 * If same cacheName exists, overwrite it.
	 * @param isLoadImageFromHttp
	 * @param cacheName
	 * @return ImageWorker
	 */
	public ImageWorker registerImageWorker(boolean isLoadImageFromHttp, String cacheName) {
		// -1 width and height are passed through to the fetcher unchanged.
		return registerImageWorker(isLoadImageFromHttp, cacheName, -1, -1);
	}
	
	/**
	 * Register a new IamgeWorker with cacheName and outWidth, outHeight.<br/>
	 * If same cacheName exists, overwrite it.
	 * @param isLoadImageFromHttp
	 * @param cacheName
	 * @param outWidth
	 * @param outHeight
	 * @return ImageWorker
	 */
	public ImageWorker registerImageWorker(boolean isLoadImageFromHttp, String cacheName, int outWidth, int outHeight) {
		ImageWorker mImageWorker = null;
		if (isLoadImageFromHttp) {
			mImageWorker = createHttpImageWorker(mActivity, cacheName, outWidth, outHeight);
		} else {
			mImageWorker = createSDCardImageWorker(mActivity, cacheName, outWidth, outHeight);
		}
		registerImageWorker(cacheName, mImageWorker);
		return mImageWorker;
	}
	
	/**
	 * Register a new IamgeWorker with cacheName. If same cacheName exists, overwrite it.
	 * @param cacheName
	 * @param imageWorker
	 */
	public void registerImageWorker(String cacheName, ImageWorker imageWorker) {
		// Any worker already under this name has its cache closed before it is replaced, so the
		// old instance must not be used afterwards.
		unregisterImageWorker(cacheName);
		mImageWorkerMaps.put(cacheName, imageWorker);
	}
	
	public ArrayList<ImageWorker> getImageWorkers(){
		// Returns a copy, so callers can loop over it while workers are registered or removed.
		return new ArrayList<ImageWorker>(mImageWorkerMaps.values());
	}

	/**
	 * Close and unregister the ImageWorker with cacheName
	 * @param cacheName
	 */
	public void unregisterImageWorker(String cacheName) {
		ImageWorker oldImageWorker = mImageWorkerMaps.remove(cacheName);
		closeImageWorkerCache(oldImageWorker);
	}
	/**
	 * Close and unregister the ImageWorker with DEFAULT_IMAGE_CACHE_NAME
	 */
	public void unregisterImageWorker(){
		// Only the default name is removed; an SD-card worker registered with the default name is
		// kept.
		unregisterImageWorker(DEFAULT_IMAGE_CACHE_NAME);
	}
	
	public void clearCaches(boolean isUsedAlsoInDiskCache) {
		ArrayList<ImageWorker> imageWorkers = getImageWorkers();
		for (ImageWorker imageWorker : imageWorkers) {
			// The worker is paused and flushed around clearing, then resumed, even if it was
			// paused before.
			pauseImageWorker(imageWorker);
			if (isUsedAlsoInDiskCache) {
				imageWorker.clearCache();
			} else {
				imageWorker.clearMemoryCache();
			}
			resumeImageWorker(imageWorker);
		}
	}
	/**
	 * Close ImageWorker cache
	 * @param imageWorker
	 */
	public void closeImageWorkerCache(ImageWorker imageWorker) {
		// Pausing also flushes the cache before it is closed; a null worker, as after removing an
		// absent name, does nothing.
		pauseImageWorker(imageWorker);
		if (imageWorker != null) {
			imageWorker.closeCache();
		}
	}
	/**
	 * Resume ImageWorker
	 * @param imageWorker
	 */
	public static void resumeImageWorker(ImageWorker imageWorker){
		if (imageWorker != null) {
			imageWorker.setPauseWork(false);
			// Exit-early is also reset, so a worker stopped by exitEarly can run again.
			imageWorker.setExitTasksEarly(false);
		}
	}
	/**
	 * Pause all image workers
	 */
	public void pauseImageWorkers(){
		ArrayList<ImageWorker> imageWorkers = getImageWorkers();
		for (ImageWorker imageWorker : imageWorkers) {
			pauseImageWorker(imageWorker);
		}
	}
	/**
	 * Cancel all image workers
	 */
	public void cancelImageWorkers(){
		ArrayList<ImageWorker> imageWorkers = getImageWorkers();
		for (ImageWorker imageWorker : imageWorkers) {
			cancelImageWorker(imageWorker);
		}
	}

	/**
	 * Resume all 
	 */
	public void resumeImageWorkers(){
		ArrayList<ImageWorker> imageWorkers = getImageWorkers();
		for (ImageWorker imageWorker : imageWorkers) {
			resumeImageWorker(imageWorker);
		}
	}
	
	/**
	 * Pause ImageWorker
	 * @param imageWorker
	 */
	public static void pauseImageWorker(ImageWorker imageWorker){
		if (imageWorker != null) {
			imageWorker.setPauseWork(true);
			imageWorker.flushCache();
		}
	}
	/**
	 * Cancel ImageWorker
	 * @param imageWorker
	 */
	public static void cancelImageWorker(ImageWorker imageWorker){
		if (imageWorker != null) {
			imageWorker.cancelWorks();
		}
	}
	
	/**
	 * get the default ImageWorker to do the long tasks
	 * @return
	 */
	public ImageWorker getImageWorker() {
		return getImageWorker(DEFAULT_IMAGE_CACHE_NAME);
	}
	
	/**
	 * get the ImageWorker that has cacheName to do the long tasks
	 * @param cacheName
	 * @return
	 */
	public ImageWorker getImageWorker(String cacheName) {
		// An unregistered name throws instead of returning null.
		ImageWorker worker = mImageWorkerMaps.get(cacheName);
		if (worker == null) {
			throw new IllegalArgumentException("ImageWorker of this cacheName is not registered. Please register it first.");
		}
		return worker;
	}
	
	public void exitEarly(boolean forceCloseImageCache){
		ArrayList<ImageWorker> imageWorkers = getImageWorkers();
		for (ImageWorker imageWorker : imageWorkers) {
			imageWorker.setExitTasksEarly(true);
			imageWorker.clearMemoryCache();
			if (forceCloseImageCache) {
				imageWorker.closeCache();
			}
		}
		// After this, every getImageWorker call throws until workers are registered again. Caches
		// are only closed when forced; onDestroy does not force it.
		mImageWorkerMaps.clear();
	}

	@Override
	protected void onDestroy() {
		exitEarly(false);
	}
	
	/**
	 * Create a new HttpImageFetcher
	 * @param activity
	 * @param cacheName
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	public static ImageWorker createHttpImageWorker(FragmentActivity activity, String cacheName, int targetWidth, int targetHeight) {
		
		ImageWorker imageWorker = new HttpImageFetcher(activity, cacheName, targetWidth, targetHeight);
		imageWorker.setLoadingImage(R.drawable.empty_photo);
		imageWorker.setImageFadeIn(true);
		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, cacheName);
		// The memory cache gets 0.25 of the share that ImageCacheParams measures; the http fetcher
		// also takes the cache name, the SD-card fetcher does not.
		cacheParams.setMemCacheSizePercent(0.25f);
		
		imageWorker.addImageCache(activity.getSupportFragmentManager(), cacheParams);
		
		return imageWorker;
	}
	
	/**
	 * Create a new SDCardImageFetcher
	 * @param activity
	 * @param cacheName
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	public static ImageWorker createSDCardImageWorker(FragmentActivity activity, String cacheName, int targetWidth, int targetHeight) {
		
		ImageWorker imageWorker = new SDCardImageFetcher(activity, targetWidth, targetHeight);
		imageWorker.setLoadingImage(R.drawable.empty_photo);
		imageWorker.setImageFadeIn(true);
		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, cacheName);
		cacheParams.setMemCacheSizePercent(0.25f);
		
		imageWorker.addImageCache(activity.getSupportFragmentManager(), cacheParams);
		
		return imageWorker;
	}
	/**
	 * create Image cache
	 * @param activity
	 * @param cacheName
	 * @return
	 */
	public static ImageCache createImageCache(FragmentActivity activity, String cacheName){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, cacheName);
		cacheParams.setMemCacheSizePercent(0.25f);
		return ImageCache.getInstance(activity.getSupportFragmentManager(), cacheParams);
	}
}
