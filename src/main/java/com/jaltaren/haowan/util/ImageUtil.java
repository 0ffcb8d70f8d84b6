package com.jaltaren.haowan.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read once with getWidth.
 */
public class ImageUtil {
    public static int SCREEN_WIDTH = 720;
    public static int SCREEN_HEIGHT = 1280;

    public static int getWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        return SCREEN_WIDTH;
    }
}
