/** Stand-in for androidx GridLayoutManager: a vertical grid of equal columns for a RecyclerView. */
package androidx.recyclerview.widget;

import android.content.Context;

/** A vertical {@link LinearLayoutManager} that puts spanCount items side by side in each row. */
public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Counts below 1 become 1; androidx throws IllegalArgumentException.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    int span() {
        return spanCount;
    }
}
