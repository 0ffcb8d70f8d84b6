/*
 * Clears the current wallpaper. It uses Context.clearWallpaper while
 * DynamicMagicPreference.instance exists and WallpaperManager otherwise. An IOException from
 * either path is only logged, so callers never learn that clearing failed.
 */
package com.jaltaren.haowan.widget.finger;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;

import com.jaltaren.haowan.ui.finger.DynamicMagicPreference;

import java.io.IOException;

/**
 * Removes the wallpaper the app set, going back to the system's default one.
 */
public class FingerUtils {

    public static void clearDefaultBg(Context context) {
        try {
            if (DynamicMagicPreference.instance != null) {
                // The context (MainActivity) also closes the live wallpaper's settings screen.
                context.clearWallpaper();
            } else {
                WallpaperManager.getInstance(context).clear();
            }
        } catch (IOException e) {
            Log.e("FingerUtils", "clearDefaultBg: " + e.getMessage());
        }
    }
}
