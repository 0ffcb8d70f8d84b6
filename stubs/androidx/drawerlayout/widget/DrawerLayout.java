/*
 * Drawer changes apply at once here, where androidx animates the slide.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx DrawerLayout: a FrameLayout whose child with layout_gravity start or left
 * is the drawer. The drawer stays off-screen and invisible until it opens, through openDrawer or a
 * swipe from the start edge, and a scrim covers the content beneath an open drawer. Only the
 * start drawer exists, so the gravity arguments are not examined.
 */
public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private final int edgeSize;
    private final int touchSlop;
    private int lockMode = LOCK_MODE_UNLOCKED;
    private int scrimColor = 0x99000000;
    private boolean open;
    private boolean edgeDrag;
    private float downX;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    public int getDrawerLockMode(int gravity) {
        return lockMode;
    }

    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    public void openDrawer(int gravity) {
        // A drawer locked closed stays shut here even when opened from code, which androidx
        // allows.
        if (lockMode == LOCK_MODE_UNLOCKED && findDrawer() != null) {
            open = true;
            placeDrawer();
        }
    }

    public void closeDrawers() {
        open = false;
        placeDrawer();
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    private void placeDrawer() {
        View drawer = findDrawer();
        if (drawer != null) {
            drawer.setTranslationX(open ? 0 : -drawer.getRight());
            drawer.setVisibility(open ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        placeDrawer();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeDrawer();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (open && child == findDrawer()) {
            canvas.drawColor(scrimColor);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackEdgeSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackEdgeSwipe(ev) || edgeDrag || super.onTouchEvent(ev);
    }

    /** Returns true when a swipe that began at the start edge has just opened the drawer. */
    private boolean trackEdgeSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                edgeDrag = !open && lockMode == LOCK_MODE_UNLOCKED && downX < edgeSize && findDrawer() != null;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (edgeDrag && ev.getX() - downX > touchSlop) {
                    edgeDrag = false;
                    // The drawer opens fully once the finger passes the touch slop, rather than
                    // following the finger as androidx does.
                    openDrawer(Gravity.START);
                    return true;
                }
                return false;
            default:
                edgeDrag = false;
                return false;
        }
    }
}
