package com.jaltaren.haowan.widget.finger;

import android.content.Context;

/**
 * TODO(issue 5): clears the wallpaper the app set.
 */
public class FingerUtils {

    public static void clearDefaultBg(Context context) {
    }
}
