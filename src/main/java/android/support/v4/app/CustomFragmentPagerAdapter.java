package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that also hands out the fragment it holds for a position.
 */
public abstract class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the positions the
     * pager currently keeps.
     */
    private final SparseArray<Fragment> mCreatedFragments = new SparseArray<Fragment>();

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Whatever super returns is recorded, so getFragmentAt hands out the same instance the
        // pager holds.
        mCreatedFragments.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped before super destroys it, so getFragmentAt returns null for a position the pager
        // has let go.
        mCreatedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment shown at this position, or null while none is created for it.
     */
    public Fragment getFragmentAt(int position) {
        return mCreatedFragments.get(position);
    }
}
