/*
 * Acts as a navigation stack hosted in a nested fragment. A root fragment from
 * onCreateRootFragment is added without a back stack entry, and every later screen replaces the
 * container's content through the child fragment manager and is pushed on its back stack. Opening,
 * replacing and going back all target the single container view built in onCreateMainView and
 * identified by getContainerId. A BaseFragment child stores the request code it was opened with,
 * and after a pop the newly shown BaseFragment receives onBackFromNextFragment with a code and a
 * result object. Each transition returns early while isStopped() is true and logs failures rather
 * than throwing them.
 */
package com.fenritor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenritor.util.Log;

import java.util.List;

/**
 * Create an instance of a navigation controller
 */
public abstract class BaseNavigationFragment extends BaseFragmentRetainedView
		implements FragmentTransitionController {
	/**
	 * Tag under which the root is added, so a restored instance can find it again; pushed screens
	 * are tagged by class name instead.
	 */
	protected static final String TAG_ROOT_FRAGMENT = "root_fragment";
	/**
	 * Root reference; cleared in onDestroy and reread by tag in onCreateMainView or
	 * getRootFragmentOnStack.
	 */
	protected Fragment mRootFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restore the child fragment manager re-creates the root itself, so adding it again
		// here would put a second copy in the container.
		if (savedInstanceState == null)
			attachRootFragment();
	}

	@Override
	public View onCreateMainView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On restore the root reference is lost, so it is reread by its tag; the container may
		// show a fragment pushed over it.
		if (savedInstanceState != null)
			mRootFragment = getChildFragmentManager().findFragmentByTag(
					TAG_ROOT_FRAGMENT);
		// The container is built in code, and its id is what every transaction and
		// findFragmentById call here targets, including the root added in onCreate.
		FrameLayout view = new FrameLayout(getActivity());
		view.setId(getContainerId());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * override this if you need a different container id (i.e. you have more
	 * than one nested child navigation fragment)
	 */
	protected int getContainerId() {
		// Must return the same value on every call, since the view id, all transactions and all
		// lookups share it.
		return 304291858;
	}

	protected Class<?> getBaseGroupClass() {
		// Returns the runtime subclass, not BaseNavigationFragment itself.
		return this.getClass();
	}

	/**
	 * Supplies the first screen; returning null leaves the container empty and no root is
	 * attached.
	 */
	abstract protected Fragment onCreateRootFragment();

	private void attachRootFragment() {

		Fragment fragment = onCreateRootFragment();

		if (fragment != null)
			attachRootFragment(fragment);
	}

	/**
	 * Adds the root without addToBackStack, so a back stack count of zero means the root is
	 * showing and pops do not remove it.
	 */
	protected void attachRootFragment(Fragment fragment) {
		mRootFragment = fragment;
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(getContainerId(), mRootFragment, TAG_ROOT_FRAGMENT);
		ft.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getRootFragmentOnStack looks the root up again by tag if it is asked for later.
		mRootFragment = null;
	}

	@Override
	public void openNextFragment(Fragment fragment) {
		// REQUEST_CODE_DEFAULT is what the fragment beneath receives when this one is popped with
		// backToPreviousFragment.
		openNextFragment(REQUEST_CODE_DEFAULT, fragment);
	}

	@Override
	public void openNextFragment(Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter,
			int animationPopExit) {
		openNextFragment(REQUEST_CODE_DEFAULT, fragment, animationEnter, animationExit, animationPopEnter, animationPopExit);
	}

	@Override
	public void openNextFragment(int requestFragmentWithCode, Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter,
			int animationPopExit) {
		try {
			// Committing after the host has saved its state throws, so the request is dropped with
			// a warning instead.
			if (isStopped()) {
				Log.w(getClass().getSimpleName(),
						"openNextFragment error, this fragment is Stopped");
				return;
			}

			// Stored on the child so backToPreviousFragment can read it before the pop and hand it
			// to the fragment beneath.
			if (BaseFragment.class.isInstance(fragment)) {
				BaseFragment child = (BaseFragment) fragment;
				child.setOpenFragmentWithRequestCode(requestFragmentWithCode);
			}

			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Animations apply only if at least one value is positive, and then all four are
			// passed as given; the -1 used by the shorter overloads therefore means the default
			// transition.
			if (animationEnter > 0 || animationExit > 0
					|| animationPopEnter > 0 || animationPopExit > 0)
				ft.setCustomAnimations(animationEnter, animationExit,
						animationPopEnter, animationPopExit);
			// Tag and back stack name are both the class name, which backToFragment matches; two
			// pushes of the same class share that name, and the search finds the oldest.
			ft.replace(getContainerId(), fragment, fragment.getClass().getName());
			ft.addToBackStack(fragment.getClass().getName());
            ft.commit();
		} catch (Exception e) {
			// Any failure, including one from the commit, is only logged, so callers get no signal
			// that nothing was opened.
			Log.printStackTrace(e);
		}
	}

	@Override
	public void openNextFragment(int requestFragmentWithCode, Fragment fragment) {
		openNextFragment(requestFragmentWithCode, fragment, -1, -1, -1, -1);
    }

	@Override
	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, -1, -1, -1, -1);
    }

	@Override
	public void replaceFragment(Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter,
			int animationPopExit) {
		try {

			if (isStopped()) {
				Log.w(getClass().getSimpleName(),
						"replaceFragment error, this fragment is Stopped");
				return;
			}

			// The shown child is asked to skip its stack transition animation before the stack is
			// emptied under it.
			BaseFragment currentCallbackFragment = getCurrentChildBaseFragmentOnStack();

			if (currentCallbackFragment != null)
				currentCallbackFragment
						.requestDisallowStackTransitionAnimation(true);

			// Pops every pushed entry at once, so the fragment added below becomes the only
			// content and the back stack is empty.
			cleanupStack();
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (animationEnter > 0 || animationExit > 0
					|| animationPopEnter > 0 || animationPopExit > 0)
				ft.setCustomAnimations(animationEnter, animationExit,
						animationPopEnter, animationPopExit);
			// Tagged as the root, which a restore looks up by this tag.
			ft.replace(getContainerId(), fragment, TAG_ROOT_FRAGMENT);
			ft.commit();
			// From here on this fragment is the root that backToFragment compares against.
			mRootFragment = fragment;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	@Override
	public void replaceTopFragment(Fragment fragment) {
		replaceTopFragment(fragment, -1, -1, -1, -1);
	}

	@Override
	public void replaceTopFragment(Fragment fragment, int animationEnter,
			int animationExit, int animationPopEnter,
			int animationPopExit) {
		try {
			if (isStopped())
				return;

			// Pops the top screen without its back animation; on an empty stack this returns false
			// and the new fragment is simply pushed over the root.
			backToPreviousFragment(null, false);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        
		// Outside the try, so the push still happens if the pop threw; openNextFragment repeats
		// the stopped check itself.
		openNextFragment(fragment, animationEnter, animationExit,
				animationPopEnter, animationPopExit);

	}

	public void cleanupStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops all entries synchronously, leaving only
		// the root, which was never on the stack.
		getChildFragmentManager().popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Pops one screen. The request code is read from the top child before the pop, because the
	 * child is gone afterwards; the fragment shown next then gets onBackFromNextFragment with that
	 * code and resultObjectData. Returns false if stopped, if the stack is empty (only the root
	 * showing) or on an exception.
	 */
	@Override
	public boolean backToPreviousFragment(Object resultObjectData, boolean animationBackStack) {
		try {

			if (isStopped()) {
				Log.w(getClass().getSimpleName(),
						"backToPreviousFragment error, this fragment is Stopped");
				return false;
			}

			FragmentManager fragmentManager = getChildFragmentManager();
			int stacksize = fragmentManager.getBackStackEntryCount();

			Log.d(getClass().getSimpleName(),
					"backToPreviousFragment [START]--ObjectData="
							+ resultObjectData + "--stack count=" + stacksize);

			if (stacksize > 0) {
				int requestCode = REQUEST_CODE_DEFAULT;
				BaseFragment currentCallbackFragment = getCurrentChildBaseFragmentOnStack();
				if (currentCallbackFragment != null) {
					currentCallbackFragment.onPrepareToBackPreviousFragment();

					// Passing false suppresses the leaving child's animation, as
					// replaceTopFragment does.
					if (!animationBackStack)
						currentCallbackFragment
								.requestDisallowStackTransitionAnimation(true);

					requestCode = currentCallbackFragment
							.getOpenFragmentWithRequestCode();
				}

				// Immediate, so the callback below reaches the fragment that is shown after the
				// pop.
				boolean popResult = fragmentManager.popBackStackImmediate();
				if (popResult) {
					currentCallbackFragment = getCurrentChildBaseFragmentOnStack();
					if (currentCallbackFragment != null)
						currentCallbackFragment.onBackFromNextFragment(
								requestCode, resultObjectData);
				}

				stacksize = fragmentManager.getBackStackEntryCount();
				Log.d(getClass().getSimpleName(),
						"backToPreviousFragment [END]--pop result="
								+ popResult + ", stack count=" + stacksize);
				return popResult;
            }

			Log.d(getClass().getSimpleName(),
					"backToPreviousFragment [END]--pop result=false, stack count="
							+ stacksize);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Goes back to the first pushed entry whose name equals fragClass's name, or to the root when
	 * fragClass is the root's class; the fragment shown afterwards gets
	 * REQUEST_CODE_BACK_FROM_TOP.
	 */
	@Override
	public boolean backToFragment(Class<?> fragClass, Object resultObjectData) {
		try {

			if (isStopped()) {
				Log.w(getClass().getSimpleName(),
						"backToFragment error, this fragment is Stopped");
				return false;
			}

			if (mRootFragment != null
					&& mRootFragment.getClass().getName()
							.equals(fragClass.getName())) {
				return backToRootFragment(resultObjectData, true);
			}

			FragmentManager fragmentManager = getChildFragmentManager();
			int stacksize = fragmentManager.getBackStackEntryCount();

			Log.d(getClass().getSimpleName(),
					"backToFragment [START]--ObjectData=" + resultObjectData
							+ "--stack count=" + stacksize);

			// If no name matches, nextIndex stays 0.
			int nextIndex = 0;
			for (int i = 0; i < stacksize; i++) {
				FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
				String fragName = entry.getName();
				if (fragName.equals(fragClass.getName())) {
					// The entry's id plus one is the pop target; for example, a match with id 2
					// gives 3, and the pop below removes entries down to and including the one
					// with id 3.
					nextIndex = entry.getId() + 1;
					break;
                }
            }

			if (stacksize > 0) {

				BaseFragment currentCallbackFragment = getCurrentChildBaseFragmentOnStack();

				if (currentCallbackFragment != null) {
					currentCallbackFragment.onPrepareToBackPreviousFragment();
				}

				boolean popResult = fragmentManager.popBackStackImmediate(
						nextIndex, -1);
				if (popResult) {
					currentCallbackFragment = getCurrentChildBaseFragmentOnStack();
					if (currentCallbackFragment != null)
						currentCallbackFragment.onBackFromNextFragment(
								REQUEST_CODE_BACK_FROM_TOP,
								resultObjectData);
				}

				stacksize = fragmentManager.getBackStackEntryCount();
				Log.d(getClass().getSimpleName(),
						"backToFragment [END]--pop result=" + popResult
								+ ", stack count=" + stacksize);
				return popResult;
			}

			Log.d(getClass().getSimpleName(),
					"backToFragment [END]--pop result=false, stack count="
							+ stacksize);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return false;
	}

	/**
	 * With immediate false the pop is only queued, so no callback is sent and true is returned
	 * before the pop runs. With immediate true the pop runs now and the fragment then shown gets
	 * REQUEST_CODE_BACK_FROM_TOP. Returns false when already at the root.
	 */
	@Override
	public boolean backToRootFragment(Object resultObjectData, boolean immediate) {
		try {

			if (isStopped()) {
				Log.w(getClass().getSimpleName(),
						"backToRootFragment error, this fragment is Stopped");
				return false;
			}

			FragmentManager fragmentManager = getChildFragmentManager();
			int stacksize = fragmentManager.getBackStackEntryCount();

			if (stacksize == 0) {
				Log.w(getClass().getSimpleName(),
						"backToRootFragment->we are on Top, don't need to back");
				return false;
			}

			Log.d(getClass().getSimpleName(),
					"backToRootFragment [START]--ObjectData=" + resultObjectData
							+ "--stack count=" + stacksize + ", immediate: "
							+ immediate);

			BaseFragment currentCallbackFragment = getCurrentChildBaseFragmentOnStack();
			if (currentCallbackFragment != null) {
				currentCallbackFragment.onPrepareToBackPreviousFragment();
			}

			if (!immediate) {
				fragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				boolean popResult = fragmentManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				if (popResult) {
					currentCallbackFragment = getCurrentChildBaseFragmentOnStack();
					if (currentCallbackFragment != null)
						currentCallbackFragment.onBackFromNextFragment(
								REQUEST_CODE_BACK_FROM_TOP,
								resultObjectData);
				}

				stacksize = fragmentManager.getBackStackEntryCount();
				Log.d(getClass().getSimpleName(),
						"backToRootFragment [END]--pop result=" + popResult
								+ ", stack count=" + stacksize);
				return popResult;
            }

		} catch (Exception e) {
			Log.printStackTrace(e);
			return false;
        }
        
        return true;
	}

	@Override
	public Fragment getCurrentChildFragmentOnStack() {
		FragmentManager fragmentManager = getChildFragmentManager();
		// Whatever occupies the container is the top of the stack: the last pushed fragment, or
		// the root when nothing is pushed, or null if the container is empty.
		Fragment fragment = fragmentManager.findFragmentById(getContainerId());
		if (fragment != null && BaseFragment.class.isInstance(fragment)) {
			BaseFragment child = (BaseFragment) fragment;
			return child;
		}
		return fragment;
	}

	/**
	 * Same fragment, or null when it is not a BaseFragment, so callers can invoke its callbacks
	 * without a type check.
	 */
	public BaseFragment getCurrentChildBaseFragmentOnStack() {
		Fragment fragment = getCurrentChildFragmentOnStack();
		return BaseFragment.class.isInstance(fragment) ? (BaseFragment) fragment
				: null;
	}

	public Fragment getRootFragmentOnStack() {
		// Reread by tag when the reference was cleared in onDestroy or lost on restore.
		if (mRootFragment == null)
			mRootFragment = getChildFragmentManager().findFragmentByTag(
					TAG_ROOT_FRAGMENT);
		return mRootFragment;
    }
    
	/**
	 * The shown child may consume the key first; otherwise one screen is popped with animation,
	 * and false is returned when only the root remains, leaving the key unhandled.
	 */
	@Override
	public boolean onKeyBackPressed() {
		Fragment child = getCurrentChildFragmentOnStack();
		if (BaseFragment.class.isInstance(child)) {
			BaseFragment childHasCallback = (BaseFragment) child;
			boolean eat = childHasCallback.onKeyBackPressed();
			return eat ? true
					: backToPreviousFragment(null, true);
		}
		return backToPreviousFragment(null, true);
	}

	@Override
	public boolean onClickOnView(View v) {
		// Clicks go to the shown child only.
		Fragment child = getCurrentChildFragmentOnStack();
		if (BaseFragment.class.isInstance(child))
			return ((BaseFragment)child).onClickOnView(v);
		return false;
	}

	/**
	 * Forwards exitEarly to every child fragment the manager returns, not only the shown one.
	 */
	@Override
	public void exitEarly() {
		super.exitEarly();
		FragmentManager fragmentManager = getChildFragmentManager();
		List<Fragment> frags = fragmentManager.getFragments();

		for (Fragment fragment : frags) {
			if (BaseFragment.class.isInstance(fragment))
				((BaseFragment)fragment).exitEarly();
		}
	}
}
