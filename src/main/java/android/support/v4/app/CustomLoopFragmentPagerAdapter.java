/*
 * Presents a fixed set of pages as a long repeating sequence to a ViewPager. When looping is on,
 * getCount reports MAX_LOOP times the real page count, and every method that takes a position
 * first reduces it modulo onGetTotalPage() before handing it to the parent adapter or the subclass
 * hooks. Subclasses supply the real count, the fragments and the titles through the three abstract
 * methods.
 */
package android.support.v4.app;

import android.util.Log;
import android.view.ViewGroup;

public abstract class CustomLoopFragmentPagerAdapter extends CustomFragmentPagerAdapter {
    /**
     * Multiplier for the virtual page count in loop mode.
     */
    private final static int MAX_LOOP = 1000;
    protected boolean mHasLoop = true;

    public CustomLoopFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setEnableLoop(boolean hasLoop) {
        mHasLoop = hasLoop;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(getClass().getSimpleName(),"getFragment at index: " + position);
        Fragment fragment;
        if (mHasLoop) {
            // Example: with 3 real pages, virtual position 7 becomes 7 % 3 = 1.
            position = position % onGetTotalPage();
            Log.d(getClass().getSimpleName(),"This is adapter loop, getFragment at real index: " + position);
            // A non-null fragment the parent already holds at the real index is returned as is, so
            // the same page is not built twice.
            fragment = super.getFragmentAt(position);
            if (fragment != null) {
                return fragment;
            }
        }
        // Without looping the position is passed unchanged and no existing fragment is looked up.
        fragment = onCreateFragmentPageAt(position);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, mHasLoop? (position % onGetTotalPage()) : position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, mHasLoop? (position % onGetTotalPage()) : position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, mHasLoop? (position % onGetTotalPage()) : position, object);
    }

    @Override
    public int getCount() {
        // Example: 4 real pages give 4000 virtual positions.
        return mHasLoop? (MAX_LOOP * onGetTotalPage()) : onGetTotalPage();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return onGetPageTitle(mHasLoop? (position % onGetTotalPage()) : position);
    }

    /**
     * Maps a ViewPager position back to the index of the real page.
     */
    public int getRealPosition(int position) {
        return mHasLoop? (position % onGetTotalPage()) : position;
    }

    @Override
    public Fragment getFragmentAt(int position) {
        return super.getFragmentAt(mHasLoop? (position % onGetTotalPage()) : position);
    }

    public int getRealCount() {
        return onGetTotalPage();
    }

    protected abstract int onGetTotalPage();
    protected abstract Fragment onCreateFragmentPageAt(int index);
    protected abstract String onGetPageTitle(int index);
}
