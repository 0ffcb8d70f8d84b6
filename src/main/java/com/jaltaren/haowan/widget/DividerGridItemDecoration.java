/*
 * Pads the items of a RecyclerView by one pixel count fixed at construction. Neighbours each add
 * their own padding, so items end up two spaces apart while the outer edge gets one.
 */
package com.jaltaren.haowan.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gives every list item the same empty space on each of its four sides. */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public DividerGridItemDecoration(int spacePx) {
        space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied the same way at every position, edges included: with space 8, two adjacent cells
        // end up 16 px apart and the outermost ones 8 px from the list's border.
        outRect.set(space, space, space, space);
    }
}
