/** Stand-in for androidx LinearLayoutManager: lays a RecyclerView's items out in one column or row. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays items out one after another along its orientation, in lines of {@link #span()} items.
 * The scroll position is the first line in view and that line's start relative to the viewport
 * start; items are measured as lines come into reach.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private int anchorLine;
    private int anchorOffset;
    private int axisAvail;
    private int crossAvail;
    private int lineCross;
    private RecyclerView.Adapter<?> laidOut;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, so items always run from the start, unlike androidx; any
        // orientation value is kept, where androidx throws IllegalArgumentException for one other
        // than HORIZONTAL or VERTICAL.
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != this.orientation) {
            this.orientation = orientation;
            anchorOffset = 0;
            if (rv != null) {
                rv.relayout();
            }
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    private int find(boolean first, boolean completely) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(first ? i : count - 1 - i);
            int start = start(child);
            int end = end(child);
            if (completely ? start >= 0 && end <= length() : start < length() && end > 0) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** Items per line. */
    int span() {
        return 1;
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    private int lines() {
        return (getItemCount() + span() - 1) / span();
    }

    /** Sets the space items are measured in from the list's size (-1: unbounded). */
    private void setAvail(int width, int height) {
        int w = width < 0 ? -1 : Math.max(0, width - rv.getPaddingLeft() - rv.getPaddingRight());
        int h = height < 0 ? -1 : Math.max(0, height - rv.getPaddingTop() - rv.getPaddingBottom());
        axisAvail = vertical() ? h : w;
        crossAvail = vertical() ? w : h;
    }

    /** Binds and measures a line's items; returns its decorated size along the axis (largest across in lineCross). */
    private int lineSize(int line) {
        int size = 0;
        lineCross = 0;
        boolean vertical = vertical();
        int column = crossAvail < 0 ? -1 : crossAvail / span();
        for (int p = line * span(), end = Math.min(p + span(), getItemCount()); p < end; p++) {
            View item = rv.obtain(p).itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
            rv.itemOffsets(item, lp.offsets);
            int extraW = lp.offsets.left + lp.offsets.right + lp.leftMargin + lp.rightMargin;
            int extraH = lp.offsets.top + lp.offsets.bottom + lp.topMargin + lp.bottomMargin;
            item.measure(spec(lp.width, vertical ? column : axisAvail, extraW, !vertical),
                    spec(lp.height, vertical ? axisAvail : column, extraH, vertical));
            int w = item.getMeasuredWidth() + extraW;
            int h = item.getMeasuredHeight() + extraH;
            size = Math.max(size, vertical ? h : w);
            lineCross = Math.max(lineCross, vertical ? w : h);
        }
        return size;
    }

    private static int spec(int size, int avail, int used, boolean scrollAxis) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (avail < 0 || (size == ViewGroup.LayoutParams.WRAP_CONTENT && scrollAxis)) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, avail - used),
                size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    @Override
    int scroll(int delta) {
        setAvail(rv.getWidth(), rv.getHeight());
        int lines = lines();
        if (lines == 0) {
            return 0;
        }
        int length = length();
        int line = anchorLine;
        if (delta > 0) {
            int end = anchorOffset;
            while (line < lines && end < length + delta) {
                end += lineSize(line++);
            }
            delta = Math.min(delta, Math.max(0, end - length));
        } else if (delta < 0) {
            int start = anchorOffset;
            while (line > 0 && start > delta) {
                start -= lineSize(--line);
            }
            delta = Math.max(delta, Math.min(0, start));
        }
        anchorOffset -= delta;
        while (anchorOffset > 0 && anchorLine > 0) {
            anchorOffset -= lineSize(--anchorLine);
        }
        int size;
        while (anchorLine < lines - 1 && anchorOffset + (size = lineSize(anchorLine)) < 0) {
            anchorOffset += size;
            anchorLine++;
        }
        return delta;
    }

    @Override
    void fill() {
        setAvail(rv.getWidth(), rv.getHeight());
        int count = getItemCount();
        int lines = lines();
        if (rv.getAdapter() != laidOut) {
            laidOut = rv.getAdapter();
            anchorLine = 0;
            anchorOffset = 0;
        }
        if (pending != RecyclerView.NO_POSITION) {
            if (pending >= 0 && pending < count) {
                anchorLine = pending / span();
                anchorOffset = 0;
            }
            pending = RecyclerView.NO_POSITION;
        }
        ArrayList<RecyclerView.ViewHolder> shown = new ArrayList<>();
        if (lines > 0) {
            if (anchorLine >= lines) {
                anchorLine = lines - 1;
                anchorOffset = 0;
            }
            int length = length();
            int end = anchorOffset;
            for (int line = anchorLine; line < lines && end < length; line++) {
                end += lineSize(line);
            }
            scroll(Math.min(0, end - length));
            for (int line = anchorLine, start = anchorOffset; line < lines && start < length; line++) {
                int size = lineSize(line);
                for (int column = 0; column < span() && line * span() + column < count; column++) {
                    if (start + size > 0) {
                        RecyclerView.ViewHolder holder = rv.obtain(line * span() + column);
                        place(holder.itemView, start, column);
                        shown.add(holder);
                    }
                }
                start += size;
            }
        }
        rv.show(shown);
    }

    private void place(View item, int lineStart, int column) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
        Rect offsets = lp.offsets;
        boolean vertical = vertical();
        int along = lineStart + (vertical ? offsets.top + lp.topMargin : offsets.left + lp.leftMargin);
        // Columns start at multiples of crossAvail / span(), so the remainder of that division
        // stays empty at the far end; androidx GridLayoutManager spreads it over the spans.
        int across = column * (crossAvail / span()) + (vertical ? offsets.left + lp.leftMargin : offsets.top + lp.topMargin);
        int left = rv.getPaddingLeft() + (vertical ? across : along);
        int top = rv.getPaddingTop() + (vertical ? along : across);
        item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
    }

    @Override
    int[] measure(int width, int height) {
        setAvail(width, height);
        int along = 0;
        int across = 0;
        for (int line = 0, lines = lines(); line < lines && (axisAvail < 0 || along < axisAvail); line++) {
            along += lineSize(line);
            across = Math.max(across, lineCross * span());
        }
        int padW = rv.getPaddingLeft() + rv.getPaddingRight();
        int padH = rv.getPaddingTop() + rv.getPaddingBottom();
        return vertical() ? new int[] {across + padW, along + padH} : new int[] {along + padW, across + padH};
    }

    @Override
    boolean canScroll(int direction) {
        setAvail(rv.getWidth(), rv.getHeight());
        if (direction < 0) {
            return anchorLine > 0 || anchorOffset < 0;
        }
        int end = anchorOffset;
        for (int line = anchorLine, lines = lines(); line < lines && end <= length(); line++) {
            end += lineSize(line);
        }
        return direction > 0 && end > length();
    }
}
