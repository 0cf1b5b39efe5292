/*
 * Base activity that builds a two-fragment structure. A tagged background fragment holds the
 * KMainManager, and a KTransitionFragment fills the content view, with a root fragment supplied by
 * the subclass. On recreation both are found again instead of being added. Each lifecycle step is
 * reported to KBaseAppManager with an ON_* code, and back-key presses and view clicks are routed
 * to the transition fragment first.
 */
package com.fenritor.ui.app.kbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.fenritor.R;
import com.fenritor.activities.ActivityHelper;
import com.fenritor.activities.BaseActivity;
import com.fenritor.image.lazy_loading.ImageCache;
import com.fenritor.ui.app.kbase.core_app.KBaseAppManager;
import com.fenritor.util.Log;

public abstract class KBaseActivity extends BaseActivity implements
		KTransitionFragment.KOnCreateRootFragmentFactory, KManagerInitCallback {
	// Logcat TAG
	protected final String TAG = getClass().getSimpleName();


	protected KTransitionFragment mTransitionFragment;

	protected Fragment mRootFragment;

	/**
	 * These are codes for onActivityStateChanged, not an ordering. ON_RESUME is 2 while ON_START
	 * is 3, and ON_DESTROY is 10.
	 */
	public static final int ON_CREATE = 1;
	public static final int ON_RESUME = 2;
	public static final int ON_START = 3;
	public static final int ON_PAUSE = 4;
	public static final int ON_STOP = 5;
	public static final int ON_RESTART= 6;
	public static final int ON_DESTROY = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// request no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature is requested above, before super.onCreate, because window features
		// must be set before any content is added.
		super.onCreate(savedInstanceState);

		// The logging flag comes from the R.bool.logging resource.
		Log.enableLogcat(getResources().getBoolean(R.bool.logging));

		// On recreation the retained background fragment is found here, and onMainManagerCreated
		// fires with true before the transition fragment is resolved.
		initBackgroundfragment();
		// A null bundle means first creation. Otherwise the FragmentManager has restored the
		// fragments, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			
			// create transition fragment
			mTransitionFragment = onCreateTransitionFragment();
			
			// The root fragment is created lazily, when the transition fragment asks for it. This
			// wrapper records it in mRootFragment and runs the subclass hook.
			mTransitionFragment.setOnCreateRootFragmentFactory(new KTransitionFragment.KOnCreateRootFragmentFactory() {
				@Override
				public Fragment onCreateRootFragment() {
					mRootFragment = KBaseActivity.this.onCreateRootFragment();
					KBaseActivity.this.onRootFragmentCreated(mRootFragment);
					return mRootFragment;
				}
			});

			// add transaction fragment
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, mTransitionFragment).commit();
			
			
		} else {
			// The restored transition fragment is found by its container id. No factory is set on
			// this path.
			mTransitionFragment = (KTransitionFragment)getSupportFragmentManager().findFragmentById(android.R.id.content);

			mRootFragment = mTransitionFragment.getRootFragmentOnStack();
			
			onRootFragmentCreated(mRootFragment);
			
		}
		// Reported after the fragment setup on both paths.
		KBaseAppManager.get(this).onActivityStateChanged(this, ON_CREATE);
	}

	/**
	 * The subclass may implemented for doing some tasks.
	 * @param rootFragment
	 */
	protected void onRootFragmentCreated(Fragment rootFragment){
		
	}
	
	public Fragment getRootFragment(){
		return mRootFragment;
	}
	
	@Override
	protected ActivityHelper onCreateActivityHelper() {
		return new KActivityHelper(KBaseActivity.this);
	}
	
	/**
	 * Create transition fragment just for once. This must be called only in onCreate().
	 * @return
	 */
	protected KTransitionFragment onCreateTransitionFragment(){
		// Subclasses may return a subclass instance, but it is only used on first creation.
		return new KTransitionFragment();
	}
	
	
	private KBackgroundFragment mBackgroundFragment;

	
	private void initBackgroundfragment() {
		// The tag must match the one used when adding, or every recreation would add another
		// background fragment.
		mBackgroundFragment = (KBackgroundFragment) getSupportFragmentManager()
				.findFragmentByTag("background_fragment");
		if (mBackgroundFragment == null) {
			mBackgroundFragment = onCreateBackgroundFragment();
			// commit() is asynchronous, so the fragment's onCreate has not run yet. getMainManager
			// can return null until it does.
			getSupportFragmentManager().beginTransaction()
					.add(mBackgroundFragment, "background_fragment").commit();
		} else {
			// 调用onCreate的时候已经添加过KBackgroundFragment才会执行到此处
			// 发送此通知消息是根据事先定义的流程规范，有些子Activity可能需要在此时候做初始化操作
			onMainManagerCreated(getMainManager(), true);
		}
	}
	
	/**
	 * Subclass can overwrite this method in order to provider customized MainManager.
	 * @return
	 */
	@Override
	public KMainManager onOverwriteDefaultKMainManager(KMainManager defaultMainManager){
		return defaultMainManager;
	}
	
	/**
	 * Subclass can overwrite this method in order to provider customized BackgroundFragment.
	 * @return
	 */
	protected KBackgroundFragment onCreateBackgroundFragment(){
    	return new KBackgroundFragment();
    }
	
	/**
	 * Subclass can rewrite this method for do some extra action after KMainManager created.
	 * @param mainManager
	 * @param activityRecreate
	 */
	@Override
	public void onMainManagerCreated(KMainManager mainManager,boolean activityRecreate) {}
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, while the fragment manager is still usable.
		ImageCache.cleanupRetainImageCacheFragment(getSupportFragmentManager());
		super.onDestroy();
		KBaseAppManager.get(this).onActivityStateChanged(this, ON_DESTROY);
		mTransitionFragment = null;
	}

	/**
	 * @return the main manager held by the background fragment
	 */
	public KMainManager getMainManager(){
		// Covers calls that arrive before initBackgroundfragment has run in onCreate.
		if (mBackgroundFragment == null) {
			initBackgroundfragment();
		}
		return mBackgroundFragment.getMainManager();
	}
	
	public KTransitionFragment getTransitionFragment(){
		return mTransitionFragment;
	}

	public void onClickOnView(View view) {
		mTransitionFragment.onClickOnView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // The back key is consumed only when the transition fragment handles it. Otherwise
			 // the default behaviour runs.
			 if (mTransitionFragment.onKeyBackPressed()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded to the background fragment first, then to the transition fragment. Each is
        // skipped if it is not set.
        if(mBackgroundFragment!=null) {
            mBackgroundFragment.onActivityResult(requestCode, resultCode, data);
        }

        if(mTransitionFragment!=null) {
            mTransitionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Like the other lifecycle reports, this one is sent after the superclass call.
        KBaseAppManager.get(this).onActivityStateChanged(this, ON_START);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        KBaseAppManager.get(this).onActivityStateChanged(this, ON_RESTART);
    }

    @Override
    protected void onResume() {
        super.onResume();

        KBaseAppManager.get(this).onActivityStateChanged(this, ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();

        KBaseAppManager.get(this).onActivityStateChanged(this, ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        KBaseAppManager.get(this).onActivityStateChanged(this, ON_STOP);
    }
}
