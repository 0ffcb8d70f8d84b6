/*
 * Subclasses GSY's standard player and only removes its title text and back button once the parent
 * has built its layout; everything else in the player works as before.
 */
package com.jaltaren.haowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player without visible controls (no title, no back button), used for the splash video.
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {
    public EmptyControlVideo(Context context) {
        this(context, null);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These views exist only after super has inflated the player, so the hiding must come
        // after it; the one-argument constructor delegates here with null attributes, so every
        // instance is treated alike.
        getTitleTextView().setVisibility(View.GONE);
        getBackButton().setVisibility(View.GONE);
    }
}
