/** Stand-in for androidx PagerSnapHelper: makes a RecyclerView settle on one whole item after each drag or fling. */
package androidx.recyclerview.widget;

import android.view.View;

/**
 * When a drag on its list ends, smooth-scrolls so that one item starts exactly at the viewport
 * start: the next or previous item after a fling, else the item nearest the centre.
 */
public class PagerSnapHelper {
    private RecyclerView list;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (list != null) {
            list.snapHelper = null;
        }
        list = recyclerView;
        if (list != null) {
            list.snapHelper = this;
        }
    }

    /** The child whose centre is nearest the list's centre, or null when none is laid out. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(layoutManager.start(child) + layoutManager.end(child) - layoutManager.length());
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** Called by the list on release; velocity is along its axis in px/s, 0 below the fling threshold. */
    void settle(int velocity) {
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        View target = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int start = layoutManager.start(child);
            if (velocity > 0 && start > 0) {
                target = child;
                break;
            }
            if (velocity < 0 && start < 0) {
                target = child;
            }
        }
        if (target == null) {
            target = findSnapView(layoutManager);
        }
        if (target != null) {
            // The chosen item's start is brought to the viewport start, whereas the library's
            // PagerSnapHelper centres the item in the list, so the two differ when items are
            // smaller than the list.
            int distance = layoutManager.start(target);
            list.smoothScrollBy(layoutManager.vertical() ? 0 : distance, layoutManager.vertical() ? distance : 0);
        }
    }
}
