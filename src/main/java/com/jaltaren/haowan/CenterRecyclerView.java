/*
 * smoothToCenter finds the item's view, jumping to the item first when it has none, and scrolls by
 * the distance between the item's centre and the list's padded centre along the layout's axis.
 */
package com.jaltaren.haowan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that can smooth-scroll an item's centre onto its own centre. */
public class CenterRecyclerView extends RecyclerView {

    public CenterRecyclerView(Context context) {
        super(context);
    }

    public CenterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Centres the item at position; a full-page item ends up filling the list. */
    public void smoothToCenter(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View item = layoutManager.findViewByPosition(position);
        if (item == null) {
            // An off-screen item has no view; scrollToPosition only asks for a layout, so the
            // second lookup can still fail, and then nothing happens.
            scrollToPosition(position);
            item = layoutManager.findViewByPosition(position);
            if (item == null) {
                return;
            }
        }
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == HORIZONTAL) {
            // The offset is the item's centre minus the content's centre: with width 1000, no
            // padding and an item from 600 to 800, it scrolls 200 px right.
            smoothScrollBy((item.getLeft() + item.getRight() - getPaddingLeft() - getWidth() + getPaddingRight()) / 2, 0);
        } else {
            smoothScrollBy(0, (item.getTop() + item.getBottom() - getPaddingTop() - getHeight() + getPaddingBottom()) / 2);
        }
    }
}
