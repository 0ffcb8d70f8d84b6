package com.hqf.app.jmecore.j2d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * TODO(issue 9): children as bodies of a jbox2d world.
 */
public class CollisionView extends FrameLayout {

    public CollisionView(Context context) {
        super(context);
    }

    public CollisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createNewWorld() {
    }

    public void onSensorChanged(float x, float y) {
    }
}
