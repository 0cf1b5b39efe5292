/*
 * Shows a full-screen splash view with no title bar and, after a delay, calls the subclass hook
 * onSplashFinish. onCreate builds the view through initSplashView, sets it as content, then posts
 * a runnable on a Handler to run getSplashTimeDelay milliseconds later. The runnable sets the
 * finished flag before it calls the hook. stopSplashDelay removes the pending runnable and marks
 * the splash finished, and onDestroy calls it so the hook cannot fire once the activity is
 * destroyed.
 */
package com.fenritor.ui.app.kbase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.fenritor.ui.app.kbase.KBaseActivity;
import com.fenritor.util.Log;

public abstract class KBaseSplashActivity extends KBaseActivity {

    /**
     * Default delay in milliseconds, so 2000 is two seconds; subclasses can change it by
     * overriding getSplashTimeDelay.
     */
    public final static long SPLASH_DELAY = 2000;

    private Handler mSplashTimeoutHandler = new Handler();

    private boolean mIsFinishSplash = false;

    private Runnable mSplashDelayRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "End of splash, callback to finish splash...");
            mIsFinishSplash = true;
            onSplashFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View splashView = initSplashView();
        // If a subclass returns null here, no content is set and no timer starts, so this class
        // never calls onSplashFinish.
        if (splashView != null) {
            setContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            startSplashDelay(getSplashTimeDelay());
        }
    }

    protected long getSplashTimeDelay() {
        return SPLASH_DELAY;
    }

    /**
     * start splash delay, after that => onSplashFinish is called
     */
    protected void startSplashDelay(long delayTime) {
        Log.d(TAG, "startSplashDelay delay splash: " + delayTime);
        // Cleared so that isFinishSplash reports false while this delay is pending.
        mIsFinishSplash = false;
        // The runnable runs on the looper thread the Handler was created on, which is the thread
        // that built this activity.
        mSplashTimeoutHandler.postDelayed(mSplashDelayRunnable, delayTime);
    }

    protected void stopSplashDelay() {
        Log.d(TAG, "stopSplashDelay");
        mSplashTimeoutHandler.removeCallbacks(mSplashDelayRunnable);
        mIsFinishSplash = true;
    }

    protected View initSplashView() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(getSplashImageRes());
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    protected abstract int getSplashImageRes();

    protected abstract void onSplashFinish();

    public boolean isFinishSplash() {
        return mIsFinishSplash;
    }

    @Override
    public Fragment onCreateRootFragment() {
        // We don't need any fragments for this activity
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSplashDelay();
    }

}
