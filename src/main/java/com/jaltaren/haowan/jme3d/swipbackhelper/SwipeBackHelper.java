package com.jaltaren.haowan.jme3d.swipbackhelper;

import android.app.Activity;

/**
 * TODO(issue 10): swipe from the left edge to close an activity.
 */
public class SwipeBackHelper {

    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return new SwipeBackPage();
    }

    public static class SwipeBackPage {
        public SwipeBackPage setSwipeBackEnable(boolean enable) { return this; }
        public SwipeBackPage setSwipeEdge(int px) { return this; }
        public SwipeBackPage setSwipeEdgePercent(float percent) { return this; }
        public SwipeBackPage setSwipeSensitivity(float sensitivity) { return this; }
        public SwipeBackPage setScrimColor(int color) { return this; }
        public SwipeBackPage setClosePercent(float percent) { return this; }
        public SwipeBackPage setSwipeRelateEnable(boolean enable) { return this; }
        public SwipeBackPage setSwipeRelateOffset(int offset) { return this; }
        public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) { return this; }
        public SwipeBackPage addListener(SwipeListener listener) { return this; }
    }
}
