/** Stand-in for androidx RecyclerView: a scrolling list whose adapter creates and binds the items in view. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the adapter's items through a {@link LayoutManager}. Only the items that intersect the
 * viewport are child views, in adapter order; holders are kept per position. Scrolls by touch
 * (drag, fling, or settle through an attached {@link PagerSnapHelper}) and by code, animating
 * smooth scrolls in frames posted to the main looper.
 */
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    private static final int FRAMES = 12;

    private Adapter<?> adapter;
    private LayoutManager layout;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final HashMap<Integer, ViewHolder> holders = new HashMap<>();
    private final State state = new State();
    private final Rect offsets = new Rect();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private int scrollState;
    private boolean inLayout;
    private Runnable animation;
    private float downAlong;
    private float lastAlong;
    private float sampleAlong;
    private long sampleTime;
    private float velocity;
    PagerSnapHelper snapHelper;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (layoutManager == layout) {
            return;
        }
        if (layout != null) {
            layout.rv = null;
        }
        removeAllViews();
        layout = layoutManager;
        if (layout != null) {
            layout.rv = this;
        }
        relayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        relayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        relayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        if (layout != null) {
            layout.scrollToPosition(position);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout != null) {
            scrollAlong(layout.vertical() ? y : x);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        if (layout != null) {
            animateScroll(layout.vertical() ? dy : dx);
        }
    }

    /**
     * Reads the holder from the view's layout params whatever its parent is; the library throws
     * IllegalArgumentException for a view whose parent is another view.
     */
    public int getChildAdapterPosition(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams && ((LayoutParams) lp).holder != null
                ? ((LayoutParams) lp).holder.position : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        ViewHolder holder = holders.get(position);
        return holder != null && holder.itemView.getParent() == this ? holder : null;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return ready() && layout.vertical() && layout.canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return ready() && !layout.vertical() && layout.canScroll(direction);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int[] content = {getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom()};
        if (layout != null && adapter != null && (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY)) {
            content = layout.measure(MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? -1 : width,
                    MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? -1 : height);
        }
        setMeasuredDimension(resolveSize(content[0], widthSpec), resolveSize(content[1], heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (ready()) {
            layoutNow(true);
        }
    }

    /**
     * Always wrap_content here; the library asks the layout manager instead and throws
     * IllegalStateException when none is set.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return touch(e) && scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touch(e);
    }

    /** Follows a gesture: a move past the touch slop along the scroll axis starts a drag. */
    private boolean touch(MotionEvent e) {
        if (layout == null || adapter == null) {
            return false;
        }
        float along = layout.vertical() ? e.getY() : e.getX();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            velocity = 0;
        } else if (e.getEventTime() > sampleTime) {
            // Velocity comes only from the last two samples; the library uses a VelocityTracker
            // over recent history, so a jittery last move flings differently here.
            velocity = (along - sampleAlong) * 1000f / (e.getEventTime() - sampleTime);
        }
        sampleAlong = along;
        sampleTime = e.getEventTime();
        if (action == MotionEvent.ACTION_DOWN) {
            downAlong = along;
            lastAlong = along;
            if (scrollState == SCROLL_STATE_SETTLING) {
                startDrag();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(along - downAlong) > touchSlop) {
                startDrag();
            }
            if (scrollState == SCROLL_STATE_DRAGGING) {
                int step = (int) (lastAlong - along);
                lastAlong -= step;
                scrollAlong(step);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollState == SCROLL_STATE_DRAGGING) {
            release(action == MotionEvent.ACTION_UP ? -velocity : 0);
        }
        return true;
    }

    private void startDrag() {
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Ends a drag; v is the scroll velocity in px/s, positive towards the end of the list. */
    private void release(float v) {
        int fling = Math.abs(v) < minFling ? 0 : (int) Math.max(-maxFling, Math.min(maxFling, v));
        if (snapHelper != null) {
            snapHelper.settle(fling);
        } else {
            // Without a snap helper a fling of v px/s scrolls v/4 px over FRAMES steps, so 4000
            // px/s gives 1000 px; the library flings with an OverScroller that decelerates over
            // real time.
            animateScroll(fling / 4);
        }
        if (scrollState == SCROLL_STATE_DRAGGING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) {
            handler.removeCallbacks(animation);
            animation = null;
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    /** Scrolls by distance in {@link #FRAMES} decelerating steps, one per main-looper message. */
    private void animateScroll(final int distance) {
        if (distance == 0 || !ready()) {
            return;
        }
        handler.removeCallbacks(animation);
        setScrollState(SCROLL_STATE_SETTLING);
        // Each step is posted straight back to the looper rather than once per display frame, so
        // the scroll lasts as long as twelve messages, not a timed duration as in the library.
        animation = new Runnable() {
            private int frame;
            private int done;

            @Override
            public void run() {
                float left = 1f - (float) ++frame / FRAMES;
                int want = Math.round(distance * (1f - left * left)) - done;
                int got = scrollAlong(want);
                done += got;
                if (frame < FRAMES && got == want) {
                    handler.post(this);
                } else {
                    animation = null;
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        };
        handler.post(animation);
    }

    /** Scrolls along the layout's axis, clamped to the content; returns the distance moved. */
    private int scrollAlong(int delta) {
        if (delta == 0 || !ready()) {
            return 0;
        }
        inLayout = true;
        int done = layout.scroll(delta);
        layout.fill();
        inLayout = false;
        if (done != 0) {
            dispatchScrolled(done);
        }
        return done;
    }

    private void dispatchScrolled(int delta) {
        boolean vertical = layout.vertical();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    private boolean ready() {
        return layout != null && adapter != null && getWidth() > 0 && getHeight() > 0 && !inLayout;
    }

    private void layoutNow(boolean report) {
        int first = childPosition(0);
        int last = childPosition(getChildCount() - 1);
        inLayout = true;
        layout.fill();
        inLayout = false;
        if (report && (first != childPosition(0) || last != childPosition(getChildCount() - 1))) {
            dispatchScrolled(0);
        }
    }

    private int childPosition(int index) {
        return index < 0 || index >= getChildCount() ? NO_POSITION : getChildAdapterPosition(getChildAt(index));
    }

    void relayout() {
        requestLayout();
        if (ready()) {
            layoutNow(true);
        }
    }

    /** Applies a scrollToPosition of the layout manager now if the list has a size, else at layout. */
    void jumped() {
        if (scrollState != SCROLL_STATE_IDLE) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        requestLayout();
        if (ready()) {
            layoutNow(false);
            dispatchScrolled(0);
        }
    }

    /** The bound holder of a position, created on first use. */
    @SuppressWarnings("unchecked")
    ViewHolder obtain(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = holders.get(position);
        if (holder == null || holder.viewType != type) {
            holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams own = lp == null ? generateDefaultLayoutParams()
                    : lp instanceof LayoutParams ? (LayoutParams) lp : generateLayoutParams(lp);
            own.holder = holder;
            holder.itemView.setLayoutParams(own);
            holders.put(position, holder);
        }
        if (!holder.bound) {
            holder.position = position;
            holder.bound = true;
            ((Adapter<ViewHolder>) adapter).onBindViewHolder(holder, position);
        }
        return holder;
    }

    /** Sums the decorations' offsets for an item into out. */
    void itemOffsets(View item, Rect out) {
        out.setEmpty();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, item, this, state);
            out.left += offsets.left;
            out.top += offsets.top;
            out.right += offsets.right;
            out.bottom += offsets.bottom;
        }
    }

    /** Makes the given holders' views the children, in this order, keeping those already shown. */
    void show(List<ViewHolder> shown) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!shown.contains(((LayoutParams) child.getLayoutParams()).holder)) {
                removeViewInLayout(child);
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            View item = shown.get(i).itemView;
            if (getChildAt(i) != item) {
                addViewInLayout(item, i, item.getLayoutParams(), true);
            }
        }
        invalidate();
    }

    private void itemsChanged() {
        for (ViewHolder holder : holders.values()) {
            holder.bound = false;
        }
        relayout();
    }

    /** Creates and binds the views of a data set. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Marks every kept holder unbound and lays out again; the library notifies registered
         * observers and also offers per-item notify methods.
         */
        public final void notifyDataSetChanged() {
            if (host != null) {
                host.itemsChanged();
            }
        }
    }

    /** Holds an item view and the position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        boolean bound;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Places the items. Subclasses in this package keep the scroll position and lay out the
     * children; the members here are the ones common to every layout.
     */
    public abstract static class LayoutManager {
        RecyclerView rv;
        int pending = NO_POSITION;

        /**
         * The base class records the position and lays out again; the library's base LayoutManager
         * does nothing here and leaves it to subclasses.
         */
        public void scrollToPosition(int position) {
            pending = position;
            if (rv != null) {
                rv.jumped();
            }
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getPosition(getChildAt(i)) == position) {
                    return getChildAt(i);
                }
            }
            return null;
        }

        public int getPosition(View view) {
            return rv == null ? NO_POSITION : rv.getChildAdapterPosition(view);
        }

        public int getItemCount() {
            return rv == null || rv.adapter == null ? 0 : rv.adapter.getItemCount();
        }

        public int getChildCount() {
            return rv == null ? 0 : rv.getChildCount();
        }

        public View getChildAt(int index) {
            return rv == null ? null : rv.getChildAt(index);
        }

        abstract boolean vertical();

        /** Moves the content by delta along the axis, as far as it goes; returns the distance moved. */
        abstract int scroll(int delta);

        /** Binds, measures and places the items in view and makes them the list's children. */
        abstract void fill();

        /** Content size {width, height} incl. padding for the list's available size (-1: unbounded). */
        abstract int[] measure(int width, int height);

        abstract boolean canScroll(int direction);

        /** Length of the viewport along the axis. */
        int length() {
            return vertical() ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                    : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        }

        /** Start of a child's decorated bounds along the axis, relative to the viewport start. */
        int start(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return vertical() ? child.getTop() - lp.topMargin - lp.offsets.top - rv.getPaddingTop()
                    : child.getLeft() - lp.leftMargin - lp.offsets.left - rv.getPaddingLeft();
        }

        int end(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return vertical() ? child.getBottom() + lp.bottomMargin + lp.offsets.bottom - rv.getPaddingTop()
                    : child.getRight() + lp.rightMargin + lp.offsets.right - rv.getPaddingLeft();
        }
    }

    /** Adds space around items. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** Told about scroll state changes and scrolls. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Passed to decorations. */
    public static class State {
    }

    /** Layout parameters of an item view; remember its holder and decoration offsets. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;
        final Rect offsets = new Rect();

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
