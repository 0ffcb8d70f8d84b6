package com.jaltaren.haowan.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.jaltaren.haowan.ui.service.FinerPaperService;
import com.jaltaren.haowan.ui.service.RollIconPaperService;

import java.io.IOException;

/**
 * Sets the wallpapers: mode 0 a picture on the desktop, mode 3 the finger-magic and mode 4 the
 * gravity-icon live wallpaper through the system chooser (request 3306); the lock-screen picture;
 * and whether one of this app's live wallpapers runs.
 */
public class WallpaperUtils {
    public static final int REQUEST_LIVE_WALLPAPER = 3306;
    private static final WallpaperUtils INSTANCE = new WallpaperUtils();

    public static WallpaperUtils getInstance() {
        return INSTANCE;
    }

    public void changePaper(Context context, int mode, String path) {
        if (mode == 0) {
            setBitmap(context, path, WallpaperManager.FLAG_SYSTEM);
        } else if (mode == 3) {
            chooseLiveWallpaper(context, FinerPaperService.class);
        } else if (mode == 4) {
            chooseLiveWallpaper(context, RollIconPaperService.class);
        }
    }

    private static void chooseLiveWallpaper(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LIVE_WALLPAPER);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void SetLockWallPaper(Context context, String path) {
        setBitmap(context, path, WallpaperManager.FLAG_LOCK);
    }

    private static void setBitmap(Context context, String path, int which) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, which);
        } catch (IOException e) {
            Log.e("WallpaperUtils", "setBitmap: " + e.getMessage());
        }
    }

    public static boolean isLiveWallpaperRunning(Context context, String packageName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(packageName);
    }

    /**
     * Crops the middle of the bitmap to the screen's aspect ratio and scales it to the screen.
     */
    public static Bitmap centerCrop(Bitmap bitmap, DisplayMetrics metrics) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float screenRatio = (float) metrics.widthPixels / metrics.heightPixels;
        int cropWidth = width;
        int cropHeight = height;
        if ((float) width / height > screenRatio) {
            cropWidth = Math.round(height * screenRatio);
        } else {
            cropHeight = Math.round(width / screenRatio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, metrics.widthPixels, metrics.heightPixels, true);
    }
}
