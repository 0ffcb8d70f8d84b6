/*
 * Supplies a ViewPager's pages; unlike the library class, it has no notifyDataSetChanged,
 * startUpdate or setPrimaryItem.
 */
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx PagerAdapter: supplies the pages a {@link ViewPager} shows. */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Creates the page for a position; its view may be added to the container now or later. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** Called after a round of instantiate/destroy calls. */
    public void finishUpdate(ViewGroup container) {
    }
}
