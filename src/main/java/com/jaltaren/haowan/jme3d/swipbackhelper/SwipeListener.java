/*
 * Callbacks SwipeBackPage sends during an edge drag: onEdgeTouch once when the drag starts,
 * onScroll on each move, and onScrollToClose just before finish.
 */
package com.jaltaren.haowan.jme3d.swipbackhelper;

/**
 * Hears a swipe-back gesture: its progress, its start at the edge, and the close it causes.
 */
public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
