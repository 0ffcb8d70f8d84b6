package com.jaltaren.haowan.widget.finger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.hqf.app.common.model.Tp3dModelResource;

import java.util.List;

/**
 * TODO(issue 8): draws particles of the chosen elements under the finger.
 */
public class FingerMagicUtils {

    public FingerMagicUtils(Activity activity, List<String> particlePaths, List<String> particleUrls) {
    }

    public void startDraw() {
    }

    public void setParticlePaths(List<String> paths) {
    }

    public void setModel3dBean(Tp3dModelResource model) {
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public static Bitmap createBitmap(String path) {
        return null;
    }

    public static Bitmap createBitmap(String path, Context context) {
        return null;
    }
}
