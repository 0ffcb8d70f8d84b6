/*
 * Adds swipe-to-close to any activity by moving its window content into a SwipeBackPage. One page
 * is kept per activity, so callers can configure it through getCurrentPage. Every touch passes
 * through the page's dispatchTouchEvent. A drag that starts at the edge cancels the content's own
 * gesture, slides the content with translationX and reports progress to listeners. On release the
 * page either finishes the activity or puts the content back. The page wraps whatever the decor's
 * first child is when onCreate runs.
 */
package com.jaltaren.haowan.jme3d.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Swipe from the left edge to close an activity: onCreate wraps the window's content in a page
 * that follows a drag from the edge; a drag past the close percent finishes the activity.
 */
public class SwipeBackHelper {
    /**
     * Weak keys let a finished activity be collected even if onDestroy never runs here; entries
     * are found by activity instance.
     */
    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    /**
     * The content must leave the decor before page.addView, because a view can have only one
     * parent and Android throws otherwise. The page then goes back into the decor at full size.
     */
    public static void onCreate(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        SwipeBackPage page = new SwipeBackPage(activity);
        decor.removeView(content);
        page.addView(content);
        decor.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PAGES.put(activity, page);
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }

    /**
     * Returns null for an activity that never went through onCreate here, or that onDestroy has
     * removed.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        return PAGES.get(activity);
    }

    /**
     * The page around an activity's content. Touches reach the content first; a drag that starts
     * within the edge moves the content along with it.
     */
    public static class SwipeBackPage extends FrameLayout {
        private final Activity activity;
        private final List<SwipeListener> listeners = new ArrayList<>();
        /**
         * The system's smallest movement, in pixels, that counts as a drag; smaller jitter at the
         * edge leaves the touch with the content.
         */
        private final int slop;
        private boolean enable = true;
        /**
         * The edge is the larger of edgePx and edgePercent of the width. Both start at zero, so
         * until one is set a touch counts only at x <= 0.
         */
        private int edgePx;
        private float edgePercent;
        /**
         * Share of the width a drag must reach on release to close; on a 1080 px page the default
         * 0.5 needs dx >= 540.
         */
        private float closePercent = 0.5f;
        private float downX;
        private boolean tracking;
        private boolean dragging;

        SwipeBackPage(Activity activity) {
            super(activity);
            this.activity = activity;
            slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        public SwipeBackPage setSwipeBackEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public SwipeBackPage setSwipeEdge(int px) {
            edgePx = px;
            return this;
        }

        public SwipeBackPage setSwipeEdgePercent(float percent) {
            edgePercent = percent;
            return this;
        }

        public SwipeBackPage setSwipeSensitivity(float sensitivity) {
            return this;
        }

        public SwipeBackPage setScrimColor(int color) {
            setBackgroundColor(color);
            return this;
        }

        public SwipeBackPage setClosePercent(float percent) {
            closePercent = percent;
            return this;
        }

        public SwipeBackPage setSwipeRelateEnable(boolean enable) {
            return this;
        }

        public SwipeBackPage setSwipeRelateOffset(int offset) {
            return this;
        }

        public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
            return this;
        }

        public SwipeBackPage addListener(SwipeListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            View content = getChildAt(0);
            // Distance to the right of the down point, clamped at 0 so a leftward drag never moves
            // the content. On ACTION_DOWN it uses the old downX but is not read.
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    // Example: width 1080, edgePercent 0.05 and edgePx 20 give an edge of max(20,
                    // 54) = 54 px.
                    tracking = enable && downX <= Math.max(edgePx, getWidth() * edgePercent);
                    dragging = false;
                    // claims the gesture even when the content does not, so the drag reaches it
                    return super.dispatchTouchEvent(ev) || tracking;
                case MotionEvent.ACTION_MOVE:
                    // Once the move passes the slop, the content gets a cancel copy of this event,
                    // which ends its own press or scroll before the page takes over. The copy is
                    // recycled after use.
                    if (tracking && !dragging && dx > slop) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        for (SwipeListener listener : listeners) {
                            listener.onEdgeTouch();
                        }
                    }
                    // While dragging, moves are used here and never reach the content. The percent
                    // is dx over the width, so dx 270 on 1080 gives 0.25.
                    if (dragging) {
                        content.setTranslationX(dx);
                        for (SwipeListener listener : listeners) {
                            listener.onScroll(dx / getWidth(), (int) dx);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    if (dragging) {
                        dragging = false;
                        // Only a real lift past the threshold closes; a cancel always returns the
                        // content, however far it was dragged.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx >= getWidth() * closePercent) {
                            for (SwipeListener listener : listeners) {
                                listener.onScrollToClose();
                            }
                            activity.finish();
                        } else {
                            // Puts the content back at once, with no animation.
                            content.setTranslationX(0);
                        }
                        // Uses up the release, so the content, already cancelled, never sees it.
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
