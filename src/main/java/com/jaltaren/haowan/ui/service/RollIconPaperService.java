package com.jaltaren.haowan.ui.service;

import android.app.Presentation;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j2d.CollisionModelView;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.xllyll.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gravity-icon live wallpaper: the stored background (ICON_ROLL_BG_SURE) under a collision
 * world of the stored icons (ICON_ROLL_IMG_SURE: "app_" + package for that app's icon, otherwise a
 * picture file), padded to 10 and each under the stored bubble (ICON_ROLL_PAOPAO_SURE), moved by
 * the accelerometer. Its views are shown by a Presentation on a virtual display drawn into the
 * wallpaper surface.
 */
public class RollIconPaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new RollEngine();
    }

    class RollEngine extends Engine implements SensorEventListener {
        private SensorManager sensorManager;
        private VirtualDisplay virtualDisplay;
        private Presentation presentation;
        private ImageView background;
        private CollisionView collisionView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (presentation == null) {
                DisplayManager displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
                virtualDisplay = displayManager.createVirtualDisplay("RollIconDisplay", width, height, DisplayMetrics.DENSITY_DEFAULT,
                        holder.getSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
                presentation = new Presentation(getApplicationContext(), virtualDisplay.getDisplay());
                FrameLayout root = new FrameLayout(getApplicationContext());
                background = new ImageView(getApplicationContext());
                background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                collisionView = new CollisionView(getApplicationContext());
                root.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                root.addView(collisionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                presentation.setContentView(root, new ViewGroup.LayoutParams(width, height));
                presentation.show();
            } else {
                virtualDisplay.setSurface(holder.getSurface());
            }
            showStored();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (virtualDisplay != null) {
                virtualDisplay.setSurface(null);
            }
        }

        private void showStored() {
            SPHelper sp = SPHelper.getInstance();
            background.setImageBitmap(BitmapFactory.decodeFile(sp.getString("ICON_ROLL_BG_SURE")));
            String bubble = sp.getString("ICON_ROLL_PAOPAO_SURE");
            String json = sp.getString("ICON_ROLL_IMG_SURE");
            List<String> icons = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                icons.addAll(Arrays.asList(new Gson().fromJson(json, String[].class)));
            }
            int count = icons.size();
            for (int i = count; i < 10 && count > 0; i++) {
                icons.add(icons.get(i % count));
            }
            collisionView.removeAllViews();
            collisionView.createNewWorld();
            int size = ViewUtils.dp2px(getApplicationContext(), 60);
            for (String icon : icons) {
                Drawable drawable = icon.startsWith("app_") ? appIcon(icon.substring(4)) : Drawable.createFromPath(icon);
                if (drawable == null) {
                    continue;
                }
                CollisionModelView view = new CollisionModelView(getApplicationContext());
                view.setImageDrawable(drawable);
                if (!TextUtils.isEmpty(bubble)) {
                    view.setTopImageUrl(bubble);
                }
                collisionView.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            }
        }

        private Drawable appIcon(String packageName) {
            try {
                return getPackageManager().getApplicationInfo(packageName, 0).loadIcon(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            } else {
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (collisionView != null) {
                collisionView.onSensorChanged(-event.values[0], 2 * event.values[1]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onDestroy() {
            sensorManager.unregisterListener(this);
            if (presentation != null) {
                presentation.dismiss();
                virtualDisplay.release();
            }
            super.onDestroy();
        }
    }
}
