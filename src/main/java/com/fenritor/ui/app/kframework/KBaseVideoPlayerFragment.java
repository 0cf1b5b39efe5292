package com.fenritor.ui.app.kframework;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenritor.ui.app.kbase.KBaseReaderFragment;
import com.fenritor.ui.media.MediaControllerView;
import com.fenritor.ui.media.video.OnPrepareMediaListener;
import com.fenritor.ui.media.video.VideoSurfaceView;

/**
 * A fragment with Video Player view
 */
public abstract class KBaseVideoPlayerFragment extends KBaseReaderFragment implements
        OnPrepareMediaListener {

    protected VideoSurfaceView mVideoPlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasInnerProgressBar(true);
    }

    @Override
    protected View onCreateDocViewer(final LayoutInflater inflater, final Bundle savedInstanceState, final String docFilePath) throws Exception {
        // The error listener returns false, so MediaPlayer's default error handling still runs
        // after the error is reported.
        mVideoPlayerView = onCreateVideoSurfaceView();
        mVideoPlayerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportPlayVideoError();
                return false;
            }
        });
        mVideoPlayerView.setMediaController(onCreateVideoControllerView());
        return mVideoPlayerView;
    }

    @Override
	protected void onBodyViewCreated(final Bundle savedInstanceState, final View bodyView) {
		super.onBodyViewCreated(savedInstanceState, bodyView);

        // With the inner progress bar, the body view is already in this page's layout here, so
        // the controller is anchored over the video; getDocFilePath delegates to getVideoFilePath.
        String videoPath = getDocFilePath();
        playVideo(videoPath);
    }

    /**
     * Khi mà dataPath đã ready
     * @param videoPath
     */
    protected void playVideo(String videoPath) {
        //hiện thị màn hình chờ
        showInnerProgressBar(true, -1L, null);

        mVideoPlayerView.setVideoPath(videoPath, this);
    }

    /**
     * Nếu có lỗi khi play video
     */
    protected void reportPlayVideoError() {
        reportInitDocViewerError();
    }

    /**
     * Override Method này nếu muốn tự tạo VideoSurfaceView
     * @return
     */
    protected VideoSurfaceView onCreateVideoSurfaceView() {
        VideoSurfaceView mVideoPlayerView = new VideoSurfaceView(getActivity());
        // The media player is not destroyed on detach, so it survives view reattachment; it is
        // released only in onDestroy.
        mVideoPlayerView.setAutoDestroyMediplayerWhenDetachFromWindow(false);
        return mVideoPlayerView;
    }

    /**
     * Override Method này nếu muốn tự tạo VideoControllerView
     * @return
     */
    protected MediaControllerView onCreateVideoControllerView() {
        MediaControllerView controller = new MediaControllerView(getActivity()){
            @Override
            public void show(int timeout) {
                super.show(timeout);
                KBaseVideoPlayerFragment.this.showControls(true);
            }

            @Override
            public void hide() {
                super.hide();
                KBaseVideoPlayerFragment.this.hideControls(true);
            }
        };
        // -1 is passed as the controller's showing timeout, and show and hide are mirrored to the
        // fragment's own controls.
        controller.setTimeoutShowingControls(-1);
        return controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //ẩn màn hình chờ
        showInnerProgressBar(false);
        // The waiting screen shown in playVideo is hidden only here or on a prepare error.
        mVideoPlayerView.start();
    }

    @Override
    public void onRetryToPrepare() {
    }

    @Override
    public void onPreparedError() {
        showInnerProgressBar(false);
        reportPlayVideoError();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayerView.pause();
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        // super runs first and the player is released last; mVideoPlayerView is assumed non-null
        // here, as in onResume and onPause.
        mVideoPlayerView.stopPlaybackAndRelease();
    }

    //++++++++++ SUB Methods -- DO NOT MODIFY THESE METHODS ++++++++++

    /**
     * Trả về đường dẫn chứa file video
     */
    protected abstract String getVideoFilePath();

    @Override
    protected final IDocViewerControls onCreateDocController() {
        return null;
    }

    @Override
    protected final String getDocFilePath() {
        return getVideoFilePath();
    }
}
