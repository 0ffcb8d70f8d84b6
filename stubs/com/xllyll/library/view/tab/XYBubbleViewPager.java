package com.xllyll.library.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for the xllyll pager: a ViewPager whose swiping can be turned off. */
public class XYBubbleViewPager extends ViewPager {

    private boolean noScroll;

    public XYBubbleViewPager(Context context) {
        super(context);
    }

    public XYBubbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When true, swipes do not page; setCurrentItem still does. */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
