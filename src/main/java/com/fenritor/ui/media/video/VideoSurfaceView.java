/*
 * Wraps an Android MediaPlayer so a video can be shown on this SurfaceView and driven by a
 * MediaControllerView. Setting a source by path, URI or raw resource first stops and releases the
 * current player. openVideo then builds a new player, wires the internal listeners and prepares it
 * asynchronously, and onPrepared applies any start or seek requested in the meantime. The surface
 * and the player can appear in either order, so mWaitToSetupSurfaceHolder records that the display
 * is still to be attached, and the surface callbacks attach it once a holder exists. Control calls
 * are gated on mIsPrepared, and size reports set both the surface's fixed size and onMeasure's
 * aspect-ratio fit.
 */
package com.fenritor.ui.media.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.fenritor.ui.media.MediaControllerView;
import com.fenritor.util.Log;

/**
 * Plays a video from a path, URI, raw resource or an existing MediaPlayer on a
 * SurfaceView, keeps the measured size at the video's aspect ratio and acts as
 * the playback control for a {@link MediaControllerView}.
 */
public class VideoSurfaceView extends SurfaceView implements MediaControllerView.MediaPlayerControl
{
	protected static final String TAG = "VideoSurfaceView";

	protected static final String KEY_BUFFER_UPDATE_VALUE = "key_buffer_update_value";

	private Uri mUri;
	/**
	 * Cached duration in milliseconds; -1 means not yet known, and getDuration refills it from the
	 * player on demand.
	 */
	private int mDuration = -1;
	/**
	 * Set by the first buffering update, which only network sources report; seekTo uses it to
	 * limit seeks past the end to the buffered part.
	 */
	private boolean isStreaming = false;
	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	private int mVideoWidth;
	private int mVideoHeight;
	private MediaControllerView mMediaController;
    private OnSeekMediaListener mOnSeekMediaListener;
	private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private OnPrepareMediaListener mOnPrepareMediaListener;
	private int mCurrentBufferPercentage = 0;
	private boolean mStartWhenPrepared;
	/**
	 * Zero means no pending seek; onPrepared only applies positive values.
	 */
	private int mSeekWhenPrepared;  // recording the seek position while preparing

	/**
	 * Limits setFixedSizeForSurface to once per source; cleared when a new video size arrives or
	 * the source is released.
	 */
	private boolean mHasSetupFixSizeForSurface = false;
	private boolean mIsPrepared;
	private boolean mIsOverrideController = false;
	private Context mContext;
	private int mVideoResId = -1;
	/**
	 * True while a player exists or is about to exist but has no surface yet; the surface
	 * callbacks consume it by calling setDisplay.
	 */
	private boolean mWaitToSetupSurfaceHolder = false;
	private String mVideoPath = null;
	private boolean mIsPreparing = false;
	/**
	 * When true, onDetachedFromWindow stops and releases the player on a background thread.
	 */
	private boolean mIsDestroyWhenDetachFromWindow = true;
	/**
	 * Created on the constructing thread, so prepare errors and the relayout posts run on that
	 * thread's looper.
	 */
	private Handler mHandler;

    public VideoSurfaceView(Context context)
    {
        super(context);
        mContext = context;
        initVideoView();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        initVideoView();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        mContext = context;
        initVideoView();
    }

    public void setOnSeekMediaListener(OnSeekMediaListener l){
        mOnSeekMediaListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {	
        // getDefaultSize keeps the video size only for an UNSPECIFIED spec and otherwise takes the
        // spec size, so the box is shrunk below to match the video's shape.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0)
        {
            // Cross-multiplying compares the aspect ratios without division: 1920x1080 video in a
            // 1080x1920 box gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607
            // with integer division and width stays 1080.
            if ( mVideoWidth * height  > mVideoHeight * width )
            {
                height = mVideoHeight * width / mVideoWidth;
            } else if ( mVideoWidth * height  < mVideoHeight * width )
            {
                width = mVideoWidth * height / mVideoHeight;
            } 
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Like {@link View#resolveSize(int, int)}: constrains the desired size
     * by the mode and size of the given measure spec.
     */
    protected int resolveAdjustedSize(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            /* Parent says we can be as big as we want. Just don't be larger
               than max size imposed on ourselves.
             */
            result = desiredSize;
            break;

        case MeasureSpec.AT_MOST:
            // Parent says we can be as big as we want, up to specSize.
            // Don't be larger than specSize, and don't be larger than
            // the max size imposed on ourselves.
            result = Math.min(desiredSize, specSize);
            break;

        case MeasureSpec.EXACTLY:
            // No choice. Do what we are told.
            result = specSize;
            break;
        }
        return result;
    }

	private void initVideoView()
	{
		// No Looper argument, so this must run on a thread with a looper, normally the UI thread
		// that constructs views.
		mHandler = new Handler();
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			// Older platforms need push buffers for a surface that MediaPlayer renders into.
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}
	
	public void setVideoPath(final String path, final OnPrepareMediaListener listener)
	{
		// A rejected path reports the error at once and leaves any current playback untouched.
		if(path == null || TextUtils.isEmpty(path)){
			if(listener != null){
				listener.onPreparedError();
			}
			return;
		}
		// Must come before storing the listener and path, because stopPlaybackAndRelease clears
		// the listener and every source field.
		stopPlaybackAndRelease();
		mOnPrepareMediaListener = listener;
		mVideoPath = path;
		openVideo();
		// Posted after openVideo, so stopPlaybackAndRelease's removeCallbacksAndMessages does not
		// drop it; it makes onMeasure run again for the new source.
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				requestLayout();
				invalidate();				
			}});		
	}
	
	public void setVideoURI(Uri uri, final OnPrepareMediaListener listener)
	{
		if(uri == null){
			if(listener != null){
				listener.onPreparedError();
			}
			return;
		}
		stopPlaybackAndRelease();
		mOnPrepareMediaListener = listener;
		mUri = uri;
		openVideo();
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				requestLayout();
				invalidate();				
			}});
	}

	public void setVideoResource(int videoResId, final OnPrepareMediaListener listener){
		// Zero and negative ids are rejected, matching the mVideoResId > 0 tests used to pick the
		// source in openVideo and start.
		if(videoResId <= 0){
			if(listener != null){
				listener.onPreparedError();
			}
			return;
		}
		stopPlaybackAndRelease();
		mOnPrepareMediaListener = listener;
		mVideoResId = videoResId;
		openVideo();
		mHandler.post(new Runnable(){

			@Override
			public void run()
			{
				requestLayout();
				invalidate();				
			}});
	}
	
	/**
	 * Adopts a player that is assumed already prepared: it is marked prepared, its current video
	 * size is copied, and the display is attached now or, without a surface, once one is created.
	 */
	public void setMediaPlayer(MediaPlayer mediaPlayer, OnPrepareMediaListener listener)
	{
	    Log.d(TAG, "setMediaPlayer->mediaPlayer=" + mediaPlayer);
	    try{
    		// The current player is released only when both exist and differ; passing the same
    		// player again keeps it and only rewires listeners and the display.
    		if(mMediaPlayer != null && mediaPlayer != null && !mMediaPlayer.equals(mediaPlayer)){
    			Log.d(TAG, "setMediaPlayer->this mediaplayer is equal old mediaplayer. stop playback and release.");
    			stopPlaybackAndRelease();
    		}
    		// Set after the possible stopPlaybackAndRelease, which would otherwise clear it.
    		mOnPrepareMediaListener = listener;
    		mMediaPlayer = mediaPlayer;
    		if(mMediaPlayer != null){
    			mIsPrepared = true;
    			
    			mVideoWidth = mMediaPlayer.getVideoWidth();
    			mVideoHeight = mMediaPlayer.getVideoHeight();
    			
    			if(mSurfaceHolder == null){
    				mWaitToSetupSurfaceHolder = true;
    				Log.w(TAG, "setMediaPlayer()->>surfaceholder is not created, we will wait until it is created.");
    			}else{
    				mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
    			}
    			
    			configMediaPlayer();
    			// A null holder here is allowed; the surface callbacks call setDisplay again when
    			// mWaitToSetupSurfaceHolder is set.
    			mMediaPlayer.setDisplay(mSurfaceHolder);
    			if(mSurfaceHolder != null){
    				mMediaPlayer.setScreenOnWhilePlaying(true);
    			}
    			attachMediaController();
    		}
	    }catch (Exception e){
	    	Log.printStackTrace(e);
	    	// Any failure while adopting the player is passed to the prepare listener through the
	    	// handler.
	    	reportPrepareError();
        }
		    
	}
	
	/**
	 * 
	 * Stops and releases the mediaplayer on a background thread when detached from window,
	 * unless disabled with {@link #setAutoDestroyMediplayerWhenDetachFromWindow(boolean)}.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if(mIsDestroyWhenDetachFromWindow){
    		Log.d(TAG, "----onDetachedFromWindow process clean up player----");
    		// The fields are cleared here, on the main thread; only the player taken from them is
    		// stopped and released off the main thread, so a video set after a quick reattach keeps
    		// its own player and source.
    		final MediaPlayer player = mMediaPlayer;
    		// Read before stopPlaybackAndRelease, which resets mIsPrepared to false.
    		final boolean prepared = mIsPrepared;
    		mMediaPlayer = null;
    		// With mMediaPlayer already null this stops and releases nothing; it only resets
    		// state, clears the source and listener and drops pending handler posts.
    		stopPlaybackAndRelease();
    		new Thread(new Runnable(){
    
    			@Override
    			public void run()
    			{
    				if(player == null){
    					return;
    				}
    				try{
    					// stop is only called on a player that reached the prepared state; release
    					// in finally runs whether stop succeeded or threw.
    					if(prepared){
    						player.stop();
    					}
    				}catch(Exception e){
    					Log.printStackTrace(e);
    				}finally{
    					player.release();
    				}
    			}}).start();
		}
	}
	
	/**
	 * 
	 * Release mediaplayer.
	 */
	public void releasePlayer(){
		if (mMediaPlayer != null)
		{
			try{
				// Errors are swallowed and the state flags are left as they are; stopPlayer is
				// what resets them.
				mMediaPlayer.release();
			}catch(Exception e){}
			mMediaPlayer = null;
		}
	}
	
	/**
	 * 
	 * Reset mediaplayer.
	 */
	public void resetPlayer(){
		if(mMediaPlayer != null){
			try{
				// Returns the player to its idle state; mIsPrepared and the other flags are not
				// changed here.
				mMediaPlayer.reset();
			}catch(Exception e){}
		}
	}
	
	/**
	 * 
	 * Clear the listeners set on the mediaplayer and on this view.
	 */
	public void releaseListener(){
		// After this, prepared, size, completion, error and buffering events no longer reach this
		// view or its listeners, so flags such as mIsPrepared stop following the player.
		if(mMediaPlayer != null){
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnVideoSizeChangedListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnErrorListener(null);
			mMediaPlayer.setOnBufferingUpdateListener(null);
		}
		mOnPrepareMediaListener = null;
		mOnVideoSizeChangedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnErrorListener = null;
        mOnSeekMediaListener = null;
	}
	
	public void setAutoDestroyMediplayerWhenDetachFromWindow(boolean value){
		mIsDestroyWhenDetachFromWindow = value;
	}	
	
	public void setFixedSizeForSurface(int width, int height) {
		// Zero sizes are ignored, and nothing happens without a holder; surfaceChanged calls this
		// again once one exists.
		if(!mHasSetupFixSizeForSurface && mSurfaceHolder != null && width !=0 && height != 0){
			Log.d(TAG, "setFixedSizeForSurface widthxHeight=" + width + "x" + height);
			mSurfaceHolder.setFixedSize(width, height);
			mHasSetupFixSizeForSurface = true;
		}
	}
	
	/**
	 * Unlike stopPlayer, this also forgets the source, so a later start() has nothing to reopen
	 * and only calls onRetryToPrepare.
	 */
	public void stopPlaybackAndRelease()
	{
		Log.d(TAG, "----stopPlaybackAndRelease----mediaplayer=" + mMediaPlayer);
		stopPlayer();
		releasePlayer();
		mVideoPath = null;
		mUri = null;
		mVideoResId = -1;
		mHasSetupFixSizeForSurface = false;		
		mOnPrepareMediaListener = null;
		if(mHandler != null){
			// Cancels pending relayouts and prepare-error reports queued for the previous source.
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	public void stopPlayer(){
		// stop is skipped for a player that has not finished preparing; the flags are reset either
		// way.
		if (mMediaPlayer != null && mIsPrepared)
		{
			try{
				mMediaPlayer.stop();				
			}catch(Exception e){}
		}
		resetValues();
	}
	
	private void resetValues(){
		// Queued with the view's own post rather than mHandler, so the controller refresh survives
		// the removeCallbacksAndMessages in stopPlaybackAndRelease.
		post(new Runnable(){

			@Override
			public void run()
			{
				if (mMediaController != null)
		        {
		            mMediaController.updatePausePlay();
		        }
		        if (mMediaController != null)
		        {
		            mMediaController.resetUIProgress();
		        }				
			}}
			);
		
		// The source fields are kept, which lets start() reopen the same video after a plain stop.
		isStreaming = false;
		mIsPrepared = false;
		mIsPreparing = false;
		mDuration = -1;
		mWaitToSetupSurfaceHolder = false;
		mCurrentBufferPercentage = 0;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
	}
	
	private void openVideo()
	{	
		// Marks preparation in progress so start() and seekTo() defer their requests instead of
		// reopening.
		mIsPreparing = true;
		if(mSurfaceHolder == null){
			mWaitToSetupSurfaceHolder = true;
			Log.w(TAG, "surfaceholder is not created, we will setup display holder for mediaplayer when it complete.");
		}else{
			mWaitToSetupSurfaceHolder = false;
		}
		// ask the music service to pause its playback
		Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);
		
        try
		{
			mMediaPlayer = new MediaPlayer();
			
			// Called before preparation, so attachMediaController enables the controller with
			// mIsPrepared false; onPrepared enables it later.
			attachMediaController();
			configMediaPlayer();
			// Source priority is URI, then raw resource, then path; the setters clear the other
			// fields first, so normally only one is set.
			if(mUri != null){
				Log.d(TAG, "open Video with Uri=" + mUri);
				mMediaPlayer.setDataSource(mContext, mUri);
			}
			else if(mVideoResId > 0){
				Log.d(TAG, "open Video with videoResId=" + mVideoResId);
				AssetFileDescriptor fd = getContext().getResources().openRawResourceFd(mVideoResId);
				mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
				// The descriptor can be closed once setDataSource has been given it.
				fd.close();				
			}else if(mVideoPath != null){
				Log.d(TAG, "open Video with videoPath=" + mVideoPath);
				mMediaPlayer.setDataSource(mVideoPath);
			}
			mMediaPlayer.setDisplay(mSurfaceHolder);
			if(mSurfaceHolder != null){
				mMediaPlayer.setScreenOnWhilePlaying(true);
			}
			// Completion arrives in mPreparedListener; failure arrives in mErrorListener or, if
			// thrown here, in the catch below.
			mMediaPlayer.prepareAsync();
		} catch (Exception e)
		{
		    reportPrepareError();
			Log.printStackTrace(e);
		}
	}
	
	private void configMediaPlayer(){
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnInfoListener(mInfoListener);
		mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Clears both state flags so start() takes its reopen branch next time, and delivers
	 * onPreparedError on the handler thread rather than inside the caller.
	 */
	private void reportPrepareError(){
	    mIsPreparing = false;
        mIsPrepared = false;
        mHandler.post(new Runnable(){

            @Override
            public void run()
            {
                if(mOnPrepareMediaListener != null){
                    mOnPrepareMediaListener.onPreparedError();
                }           
            }});
	}
	
	private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
	{
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
		{
			// A new size lets setFixedSizeForSurface run again for this source.
			if(mVideoWidth != width || mVideoHeight != height){
				mHasSetupFixSizeForSurface = false;
			}
			
			mVideoWidth = width;
			mVideoHeight = height;
			
			int surfaceW = getWidth();
			int surfaceH = getHeight();
			Log.i(TAG, "onVideoSizeChanged wxh=" + width + "x" + height + ", surfaceSize=" + surfaceW + "x" + surfaceH);
			
			setFixedSizeForSurface(width, height);
			if (mOnVideoSizeChangedListener != null)
			{
				mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
			}
		}
	};
	
	public void setMediaController(MediaControllerView controller)
	{
		setMediaController(controller, false);
	}
	
	/**
	 * With isOverrideController true, the controller is not pointed at this view, so it keeps
	 * whatever control it already has.
	 */
	public void setMediaController(MediaControllerView controller, boolean isOverrideController)
	{
		if(mMediaController != null){
			mMediaController.hide();
		}
		mMediaController = controller;
		mIsOverrideController = isOverrideController;
		attachMediaController();
	}
	
	private void attachMediaController()
	{
		// Does nothing until both a player and a controller exist; setMediaController, openVideo
		// and setMediaPlayer all call it so the order of setup does not matter.
		if (mMediaPlayer != null && mMediaController != null)
		{
			if(!mIsOverrideController){
				mMediaController.setMediaPlayer(this);
			}
			ViewGroup anchorView = null;
			// The controller is anchored to the parent ViewGroup, or to null when there is none.
			if(getParent() != null && getParent() instanceof ViewGroup){
				anchorView = (ViewGroup)getParent();
			}
			mMediaController.setAnchorView(anchorView);
			mMediaController.setEnabled(mIsPrepared);
		}
	}
	
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener){
		mOnVideoSizeChangedListener = listener;
	}
	
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l){
		mOnBufferingUpdateListener = l;
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l){
		mOnCompletionListener = l;
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener l){
		mOnErrorListener = l;
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener()
	{
		public void onPrepared(MediaPlayer mp)
		{
			Log.i(TAG, "onPrepared video");
			mIsPrepared = true;
			mIsPreparing = false;
			if (mOnPrepareMediaListener != null)
			{
				mOnPrepareMediaListener.onPrepared(mp);
			}
			if (mMediaController != null)
			{
				mMediaController.setEnabled(true);
				// The controller is shown only when this view and its ancestors are visible.
				if(isShown()){
					mMediaController.show();
				}
			}

			// Start runs before the pending seek, so a start and a seek requested during
			// preparation both take effect, with the seek applied to the started player.
			if (mStartWhenPrepared)
			{
				mMediaPlayer.start();
				mStartWhenPrepared = false;
			}

			if (mSeekWhenPrepared > 0)
			{
				mMediaPlayer.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}			
		}
	};
	
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener()
	{
		public void onCompletion(MediaPlayer mp)
		{
			if (mMediaController != null)
			{
				mMediaController.updatePausePlay();				
				mMediaController.show();
			}

			if (mOnCompletionListener != null)
			{
				mOnCompletionListener.onCompletion(mp);
			}
		}		
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener()
	{
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent)
		{
			if (mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
			// Stored for getBufferPercentage and for clamping seeks past the end in seekTo.
			mCurrentBufferPercentage = percent;
			isStreaming = true;
		}		
	};

	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener()
	{
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra)
		{
			switch (what)
			{
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_VIDEO_RENDERING_START info code = " + what + ", extra=" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_VIDEO_TRACK_LAGGING info code = " + what + ", extra=" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_BUFFERING_START info code = " + what + ", extra=" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_BUFFERING_END info code = " + what + ", extra=" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_BAD_INTERLEAVING info code = " + what + ", extra=" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_NOT_SEEKABLE info code = " + what + ", extra=" + extra);
				break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_METADATA_UPDATE info code = " + what + ", extra=" + extra);
				break;
			default:
				Log.v(TAG, "MediaPlayer Info: MEDIA_INFO_UNKNOWN info code = " + what + ", extra=" + extra);
				break;
			}
			// Returning false marks each info event as not handled; the events are only logged.
			return false;
		}
	};

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener()
	{
		@Override
		public boolean onError(MediaPlayer mp, int frameworkErr, int implErr)
		{
			if(mMediaController != null){
				mMediaController.hide();
			}

			// During preparation the error goes to the prepare listener; otherwise the external
			// error listener may consume it by returning true, which skips the logging below.
			if (mIsPreparing && mOnPrepareMediaListener != null) {
				reportPrepareError();
			} else if (mOnErrorListener != null) {
				if (mOnErrorListener.onError(mp, frameworkErr, implErr)) {
					return true;
				}
			}
			switch (frameworkErr)
			{
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				Log.e(TAG, "Video streaming error: MEDIA_ERROR_SERVER_DIED");
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				Log.e(TAG, "Video streaming error: MEDIA_INFO_VIDEO_TRACK_LAGGING     ");
				break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				Log.e(TAG, "Video streaming error: MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ");
				break;
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
				Log.e(TAG, "Video streaming error: MEDIA_INFO_BAD_INTERLEAVING  ");
				break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
				Log.e(TAG, "Video streaming error: Video MEDIA_INFO_NOT_SEEKABLE   ");
				break;
			default:
				Log.e(TAG, "Video streaming error: Video MEDIA_ERROR_UNKNOWN, ERROR_CODE = " + frameworkErr);
				break;

			}
			
			// Returning false tells MediaPlayer the error was not handled, so it goes on to call
			// the completion listener.
			return false;
		}

	};
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev)
	{
		if (mMediaController != null)
		{
			toggleMediaControlsVisiblity();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d(TAG, "onKeyDown keycode=" + keyCode);
		// Back, volume, menu and call keys are always passed to the superclass untouched, as is
		// every key before preparation or without a player and controller.
		if (mIsPrepared
				&& keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL
				&& mMediaPlayer != null && mMediaController != null)
		{
			// Play/pause keys toggle playback and are consumed; the controller shows while paused
			// and hides while playing.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
			{
				if (mMediaPlayer.isPlaying())
				{
					pause();
					mMediaController.show();
				} else
				{
					start();
					mMediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
			{
				// The stop key only pauses, and the event still falls through to the superclass.
				if (mMediaPlayer.isPlaying())
				{
					pause();
					mMediaController.show();
				} 
			} else
			{
				toggleMediaControlsVisiblity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void toggleMediaControlsVisiblity()
	{
		// Assumes mMediaController is not null; onTrackballEvent and onKeyDown check that before
		// calling.
		if (mMediaController.isShowing())
		{
			mMediaController.hide();
		} else
		{
			mMediaController.show();
		}
	}
	
	public boolean isPrepared(){
		return mIsPrepared;
	}
	
	// -----Implements MediaPlayerControl-------------//

	@Override
	public void start()
	{
		Log.d(TAG, "---Start---mIsPrepared=" + mIsPrepared 
				+ ", mediaPlayer=" + mMediaPlayer
				+ ",mIsPreparing=" + mIsPreparing);
		try{
			// Three cases: a prepared player starts now; with no preparation running, the stored
			// source is opened again; during preparation the start is deferred to onPrepared.
			if (mMediaPlayer != null && mIsPrepared)
			{
				mMediaPlayer.start();
				mStartWhenPrepared = false;
				if (mMediaController != null)
				{
					mMediaController.updatePausePlay();
				}
			}else if(!mIsPreparing){
				if(mOnPrepareMediaListener != null){
					mOnPrepareMediaListener.onRetryToPrepare();
				}
				if(mUri != null){
					// The arguments are read before setVideoURI's stopPlaybackAndRelease clears
					// the fields, so the same source and listener are passed through.
					setVideoURI(mUri, mOnPrepareMediaListener);
				}else if(mVideoResId > 0){
					setVideoResource(mVideoResId, mOnPrepareMediaListener);
				}else if(mVideoPath != null){
					setVideoPath(mVideoPath, mOnPrepareMediaListener);
				}
			}else{
				mStartWhenPrepared = true;
			}
		}catch (Exception e){
			e.printStackTrace();
        }
	}

	@Override
	public void pause()
	{
		try{
			if (mMediaPlayer != null && mIsPrepared)
			{
				if (mMediaPlayer.isPlaying())
				{
					mMediaPlayer.pause();
				}
				if (mMediaController != null)
				{
					mMediaController.updatePausePlay();
				}
			}
			// Cleared even when unprepared, so a pause cancels a start still waiting for
			// onPrepared.
			mStartWhenPrepared = false;
		}catch (Exception e){
			e.printStackTrace();
        }
	}

	@Override
	public int getDuration()
	{
		if (mMediaPlayer != null && mIsPrepared)
		{
			// Only positive values are cached; a zero or negative duration is asked for again on
			// each call.
			if (mDuration > 0)
			{
				return mDuration;
			}else try{
				mDuration = mMediaPlayer.getDuration();
				return mDuration;
			}catch (Exception e){
				e.printStackTrace();
            }
		}
		// Reached when unprepared or when the player throws, so callers see -1 for an unknown
		// duration.
		mDuration = -1;
		return mDuration;
	}

	@Override
	public int getCurrentPosition()
	{
		if (mMediaPlayer != null && mIsPrepared){
			try{
				return mMediaPlayer.getCurrentPosition();
			}catch (Exception e){
				e.printStackTrace();
            }
		}
		return 0;
	}

	@Override
	public void seekTo(int msec)
	{
		try{
			if (mMediaPlayer != null && mIsPrepared)
			{
				// Only seeks beyond the end are clamped: a non-streaming source goes to the
				// duration, and a streaming one may be limited to the buffered share.
				if (msec > mMediaPlayer.getDuration())
				{
					int duration = mMediaPlayer.getDuration();
					if (isStreaming)
					{
						// With a 100000 ms duration, a seek to 120000 gives 120%; if the buffer is
						// 40%, 120 >= 40, so the target becomes 40 * 100000 / 100 = 40000 ms.
						float percent = 100.0F * msec / mMediaPlayer.getDuration();
						int percentInt = Math.round(percent);
						Log.d(TAG, "percent for seeking = " + percentInt + "%");
						if (percentInt >= mCurrentBufferPercentage)
						{
							Log.d(TAG, "No No, you seek to position that have not buffered, i will let you down...");
							duration = mCurrentBufferPercentage * mMediaPlayer.getDuration() / 100;
						}
					}
					mMediaPlayer.seekTo(duration);
                    if(mOnSeekMediaListener != null){
                        mOnSeekMediaListener.onSeekMedia(duration);
                    }
				} else
				{
					mMediaPlayer.seekTo(msec);
                    if(mOnSeekMediaListener != null){
                        mOnSeekMediaListener.onSeekMedia(msec);
                    }
				}
			}else{
				// Stored until onPrepared applies it; a later call replaces an earlier pending
				// seek.
				mSeekWhenPrepared = msec;
			}
		}catch (Exception e){
			e.printStackTrace();
        }
	}

	@Override
	public boolean isPlaying()
	{
		if (mMediaPlayer != null && mIsPrepared){
			try{
				return mMediaPlayer.isPlaying();
			}catch (Exception e){
				e.printStackTrace();
            }
		}
		return false;
	}

	@Override
	public int getBufferPercentage()
	{
		// Reports the last buffering percentage while a player exists, even before preparation.
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	@Override
	public boolean canPause()
	{
		return true;
	}

	@Override
	public boolean canSeekBackward()
	{
		return true;
	}

	@Override
	public boolean canSeekForward()
	{
		return true;
	}
	
	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
		{
			// Stored on every change as well as on creation, so the holder is known even if
			// surfaceCreated ran before a player existed.
			mSurfaceHolder = holder;
			
			Log.i(TAG, "surfaceChanged prepared= " + mIsPrepared
					+ ", surface_size=" + w + "x" + h
					+ ", video_size=" +  mVideoWidth + "x" + mVideoHeight
					+ ", mSeekWhenPrepared=" + mSeekWhenPrepared
					+ ", mWaitToSetupSurfaceHolder=" + mWaitToSetupSurfaceHolder);

			// Covers a player created after surfaceCreated ran: the display it could not get then
			// is attached here.
			if(mWaitToSetupSurfaceHolder && mMediaPlayer != null){
				Log.i(TAG, "setup Display for Mediaplayer");
				mWaitToSetupSurfaceHolder = false;
				mMediaPlayer.setDisplay(holder);
				mMediaPlayer.setScreenOnWhilePlaying(true);
			}
			
			// When the surface size differs from the video size, the buffer is fixed to the video
			// size, at most once per source through setFixedSizeForSurface.
			if(mMediaPlayer != null && mIsPrepared 
					&& (mVideoWidth != w || mVideoHeight != h)){
				Log.i(TAG, "surfaceChanged setup surface size=>video wxh=" + mVideoWidth + "x" + mVideoHeight);
				setFixedSizeForSurface(mVideoWidth, mVideoHeight);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			Log.i(TAG, "Surface holder is created, prepared= " + mIsPrepared + ", open again video if not prepared."
					+ "mWaitToSetupSurfaceHolder=" + mWaitToSetupSurfaceHolder);
			mSurfaceHolder = holder;
			if(mWaitToSetupSurfaceHolder){
				if(mMediaPlayer != null){
					mWaitToSetupSurfaceHolder = false;
					mMediaPlayer.setDisplay(holder);
					mMediaPlayer.setScreenOnWhilePlaying(true);
				}else{
					Log.w(TAG, "Mediaplayer is not created, we will setup display holder for mediaplayer when surface changed.");
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			Log.i(TAG, "Surface holder is destroyed.");
			mSurfaceHolder = null;
			// Marks the display as detached so the next surfaceCreated or surfaceChanged attaches
			// the new holder; playback pauses meanwhile.
			mWaitToSetupSurfaceHolder = true;
			pause();
		}
	};
	
	public interface OnSeekMediaListener{
	    /**
	     * Receives the position actually passed to the player, which may be clamped from the
	     * requested one.
	     */
	    void onSeekMedia(int millis);
	}

	public MediaPlayer getMediaPlayer()
	{
		return mMediaPlayer;
	}
	
	public MediaControllerView getMediaController(){
		return mMediaController;
	}
}
