/*
 * Runs a live wallpaper that shows a background image and particle effects driven by touch. Each
 * engine draws ordinary Android views onto its wallpaper surface: the surface backs a virtual
 * display, and a Presentation on that display shows a FrameLayout holding the background
 * ImageView. Particle systems attach to that same FrameLayout. The service holds one background
 * bitmap, rebuilt on every surface change from a saved path, a file in the app directory, or a
 * bundled asset copied to the cache. Touches emit particles using image paths and settings from
 * shared preferences, becoming visible plays a short burst at the screen centre, and surface loss
 * detaches the display until the surface returns.
 */
package com.jaltaren.haowan.ui.service;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltaren.haowan.util.ImageUtil;
import com.jaltaren.haowan.util.WallpaperUtils;
import com.google.gson.Gson;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.FileUtils;
import com.xllyll.library.particle.ParticleSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FinerPaperService extends WallpaperService {

    /**
     * Held by the service, not the engine, so every engine shows the same bitmap; each rebuild
     * recycles the old one before replacing it in every engine's view.
     */
    private Bitmap backgroundBitmap = null;

    /**
     * Builds decode options that subsample by the given factor, so 2 halves both width and height
     * (a 1080x1920 file decodes to 540x960). Garbage collection is requested before each decode
     * that uses these options.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Each engine, such as the home-screen one and any preview, gets its own FingerEngine, and all
     * engines share the service's background bitmap and view list.
     */
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new FingerEngine();
    }

    /**
     * Every engine's background view. Each rebuild recycles the bitmap they show, so the new one
     * is set on all of them.
     */
    private final List<ImageView> backgrounds = new ArrayList<>();

    private List<String> particleUrl = new ArrayList<>();
    /**
     * Replaced by the freshly parsed path list on every particle burst, and shared by all engines.
     */
    private List<String> particlePaths = new ArrayList<>();

    /**
     * Renders one wallpaper surface. onCreate reads the particle settings, and onSurfaceChanged
     * builds the virtual display and Presentation once. The touch and visibility callbacks start
     * and stop ParticleSystem instances on viewGroupBG.
     */
    class FingerEngine extends WallpaperService.Engine {

        /**
         * Particle tuning parsed from preferences in onCreate; null selects the built-in defaults
         * in drawParticle.
         */
        private Tp3dModelResource model3dBean = null;
        private ImageView imageView;
        private DisplayManager mDisplayManager;
        /**
         * The current particle system, or null. It is replaced on each burst and cleared when the
         * engine is hidden.
         */
        private ParticleSystem ps;
        private VirtualDisplay virtualDisplay;
        private Presentation presentation;

        /**
         * Kept per engine, so a preview engine leaves the home-screen engine's touches alone. It is
         * cleared on surface loss and destroy, and touches are ignored while it is false.
         */
        private boolean mVisible;

        /**
         * paint is a field initializer declared further down, but initializers run after super()
         * and before this body, so it is already non-null here.
         */
        public FingerEngine() {
            super();
            paint.setAntiAlias(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }

        /**
         * Runs once per engine, from onCreate. The FrameLayout becomes both the Presentation
         * content and the parent that particle systems draw into.
         */
        private void initFingerPlayer() {
            mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            viewGroupBG = new FrameLayout(getApplicationContext());
        }

        FrameLayout viewGroupBG;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (mDisplayManager == null) {
                initFingerPlayer();
            }

            // Gson returns null for a null config string, which leaves model3dBean null and
            // selects the defaults.
            String iconConfig = SPHelper.getInstance().getString("ICON_FINGER_CONFIG_SURE");
            Gson gson = new Gson();
            model3dBean = gson.fromJson(iconConfig, Tp3dModelResource.class);

            // Without this the engine receives no onTouchEvent calls.
            FingerEngine.this.setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mVisible = false;
            // presentation exists only after the first onSurfaceChanged, so an engine destroyed
            // before that has nothing to release. Removing imageView from the shared list keeps
            // later rebuilds from setting bitmaps on a dismissed view.
            if (presentation != null) {
                backgrounds.remove(imageView);
                presentation.dismiss();
                virtualDisplay.release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (backgroundBitmap != null) {
                imageView.setImageBitmap(backgroundBitmap);
            }
            if (!visible) {
                if (ps != null) {
                    ps.stopEmitting();
                    ps = null;
                }
            } else {
                // On becoming visible, a burst starts at the screen centre (540,1170 on a
                // 1080x2340 screen) and its emission stops 200 ms later. Hiding stops emission at
                // once and drops the reference.
                drawParticle(getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2,
                        getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (ps != null) {
                        ps.stopEmitting();
                        ps = null;
                    }
                }, 200L);
            }
        }

        /**
         * Set on down and move, cleared on up. The delayed cancel in dismissParticle checks it, so
         * a new touch within one second keeps its particles.
         */
        private boolean isMoving = false;

        @Override
        public void onTouchEvent(MotionEvent event) {
            // A stored switch value of 0 turns touch particles off entirely.
            if (SPHelper.getInstance().getInt("switch_roll_icon") == 0) {
                return;
            }
            if (!mVisible) {
                return;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMoving = true;
                    // Each press starts a fresh particle system at the touch point; moves only
                    // shift its emitter.
                    drawParticle((int) event.getX(), (int) event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    isMoving = true;
                    if (ps != null) {
                        ps.updateEmitPoint((int) event.getX(), (int) event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    dismissParticle();
                    break;
            }
        }

        Paint paint = new Paint();

        /**
         * Reads the particle image paths from preferences as a JSON array and turns each into a
         * drawable. With no stored paths it returns early and leaves any running system as it is.
         * Otherwise the previous system is stopped and cancelled before the new one is created, so
         * at most one emits per engine.
         */
        private void drawParticle(int x, int y) {
            List<Drawable> drawables = new ArrayList<>();

            Gson gson = new Gson();
            String particleString = SPHelper.getInstance().getString("ICON_FINGER_IMG_SURE");
            if (particleString == null || particleString.length() == 0) {
                return;
            }
            particlePaths = gson.fromJson(particleString, ArrayList.class);
            for (int i = 0; i < particlePaths.size(); i++) {
                drawables.add(new BitmapDrawable(getResources(), createStyleBmp(particlePaths.get(i))));
            }

            if (ps != null) {
                ps.stopEmitting();
                ps.cancel();
                ps = null;
            }

            if (model3dBean == null) {
                // Defaults: up to 100 particles, each living 800 ms, emitted from (x, y) for 200
                // ms.
                ps = new ParticleSystem(viewGroupBG, 100, drawables, 800);
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedRange(0.45f, 1.25f);
                ps.setAcceleration(0.0001f, 360);
                ps.setRotationSpeedRange(90, 180);
                ps.setFadeOut(100, new AccelerateInterpolator());
                ps.setInitialRotationRange(0, 360);
                ps.emit(x, y, 200);
            } else {

                // Same setup as the defaults, with every value taken from the saved model.
                ps = new ParticleSystem(viewGroupBG, model3dBean.getMaxParticles(), drawables, model3dBean.getTimeToLive());
                ps.setScaleRange(model3dBean.getMinScale(), model3dBean.getMaxScale());
                ps.setSpeedRange(model3dBean.getSpeedMin(), model3dBean.getSpeedMax());
                ps.setAcceleration(model3dBean.getAcceleration(), model3dBean.getAngle());
                ps.setRotationSpeedRange(model3dBean.getMinRotationSpeed(), model3dBean.getMaxRotationSpeed());
                ps.setFadeOut(model3dBean.getMilisecondsBeforeEnd(), new AccelerateInterpolator());
                ps.setInitialRotationRange(model3dBean.getMinAngle(), model3dBean.getMaxAngle());
                ps.emit(x, y, model3dBean.getEmittingTime());
            }
        }

        /**
         * Stops new particles at once, then cancels the system one second later unless a new touch
         * has started by then.
         */
        private void dismissParticle() {
            if (ps != null) {
                ps.stopEmitting();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ps != null && !isMoving) {
                            ps.cancel();
                        }
                    }
                }, 1000);


            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Recycles the shared bitmap and builds a new screen-sized one; the loop below rebinds
            // it to every engine's view.
            createNewBmp();
            // Setup runs once per engine. The virtual display matches the surface size at 160 dpi
            // and shows only its own content; a recreated surface is handed to it again.
            if (imageView == null) {
                virtualDisplay = mDisplayManager.createVirtualDisplay("MyVirtualDisplay",
                        width, height, DisplayMetrics.DENSITY_DEFAULT, holder.getSurface(),
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
                presentation = new Presentation(getApplicationContext(),
                        virtualDisplay.getDisplay());

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                imageView = new ImageView(getApplicationContext());

                viewGroupBG.addView(imageView);
                backgrounds.add(imageView);

                // viewGroupBG holds both the background view and the particle systems, so both
                // reach the wallpaper surface through the virtual display.
                presentation.setContentView(viewGroupBG, layoutParams);

                presentation.show();


            } else {
                virtualDisplay.setSurface(holder.getSurface());
            }
            // The previous bitmap was recycled in createNewBmp, so every engine's view is detached
            // from it before the new one is set.
            for (ImageView background : backgrounds) {
                background.setImageBitmap(null);
                background.setImageBitmap(backgroundBitmap);
            }
        }

        /**
         * Detaches the surface from the virtual display but keeps the display and the
         * Presentation, which onSurfaceChanged reattaches.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            if (virtualDisplay != null) {
                virtualDisplay.setSurface(null);
            }
        }

    }

    /**
     * Stretches the background to the model's width and height, or to the screen size if either is
     * missing. Aspect ratio is not kept. If decoding fails, backgroundBitmap is left null.
     */
    private void createNewBmp(Tp3dModelResource model3dBean) {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        String file = "";
        if (!TextUtils.isEmpty(SPHelper.getInstance().getString("ICON_VIEW_BG_SURE"))) {
            file = SPHelper.getInstance().getString("ICON_VIEW_BG_SURE");
        } else {
            file = FileUtils.getYuanQiDir().getAbsolutePath() + "/yuanqifingerbg.jpg";
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file, getBitmapOption(1));
        if (bitmap == null) {
            return;
        }

        int scaleWidth;
        int scaleHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenWidth = ImageUtil.SCREEN_WIDTH;

        int screenHeight = ImageUtil.SCREEN_HEIGHT;
        //这里设置bitmap缩放 matrix
        Matrix matrix = new Matrix();
        if (model3dBean != null) {
            if (model3dBean.getWidth() != null && model3dBean.getHeight() != null) {
                scaleWidth = model3dBean.getWidth();
                scaleHeight = model3dBean.getHeight();

                float scaleW = ((float) scaleWidth) / width;
                float scaleH = ((float) scaleHeight) / height;

                matrix.postScale(scaleW, scaleH);
            } else {
                scaleWidth = screenWidth;
                scaleHeight = screenHeight;
                float scaleW = ((float) scaleWidth) / width;
                float scaleH = ((float) scaleHeight) / height;
                matrix.postScale(scaleW, scaleH);
            }
        } else {
            scaleWidth = screenWidth;
            scaleHeight = screenHeight;
            float scaleW = ((float) scaleWidth) / width;
            float scaleH = ((float) scaleHeight) / height;
            matrix.postScale(scaleW, scaleH);
        }


        backgroundBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);

    }

    /**
     * Loads the background in this order: the saved path, the default file in the app directory,
     * then the bundled asset copied to the cache, each decoded at half size. The result is
     * stretched to exactly ImageUtil.SCREEN_WIDTH by SCREEN_HEIGHT without keeping the aspect
     * ratio. For example, a 540x960 decode on a 1080x2340 screen scales by 2.0 horizontally and
     * 2.4375 vertically.
     */
    private void createNewBmp() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        String file = "";
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(SPHelper.getInstance().getString("ICON_VIEW_BG_SURE"))) {
            file = SPHelper.getInstance().getString("ICON_VIEW_BG_SURE");
            bitmap = BitmapFactory.decodeFile(file, getBitmapOption(2));

        } else {
            file = FileUtils.getYuanQiDir().getAbsolutePath() + "/yuanqifingerbg.jpg";
            bitmap = BitmapFactory.decodeFile(file, getBitmapOption(2));

        }

        // Also covers a saved path that no longer decodes.
        if (bitmap == null) {
            file = FileUtils.getYuanQiDir().getAbsolutePath() + "/yuanqifingerbg.jpg";
            bitmap = BitmapFactory.decodeFile(file, getBitmapOption(2));
        }

        if (bitmap == null) {
            // Last resort: the asset is written to the cache once and then decoded from there.
            copyAssetAndWrite("img/defaultyuanqifingerbg.jpg");
            bitmap = BitmapFactory.decodeFile(new File(getCacheDir(), "defaultyuanqifingerbg.jpg").getAbsolutePath(), getBitmapOption(2));
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayMetrics.widthPixels = ImageUtil.SCREEN_WIDTH;
        displayMetrics.heightPixels = ImageUtil.SCREEN_HEIGHT;
        backgroundBitmap = WallpaperUtils.centerCrop(bitmap, displayMetrics);

		int scaleWidth;
        int scaleHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int screenWidth = ImageUtil.SCREEN_WIDTH;

        int screenHeight = ImageUtil.SCREEN_HEIGHT;
        //这里设置bitmap缩放 matrix
        Matrix matrix = new Matrix();

        scaleWidth = screenWidth;
        scaleHeight = screenHeight;
        float scaleW = ((float) scaleWidth) / width;
        float scaleH = ((float) scaleHeight) / height;
        matrix.postScale(scaleW, scaleH);
        backgroundBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * ImageUtil.getWidth runs before any engine exists, and so before the bitmap builders that
     * read ImageUtil.SCREEN_WIDTH and SCREEN_HEIGHT.
     */
    @Override
    public void onCreate() {
        ImageUtil.getWidth(getApplicationContext());
        super.onCreate();
    }

    /**
     * Decodes a particle image so it ends up roughly 90 pixels wide. The first full decode only
     * measures the width; the second subsamples by width / 90, rounded to the nearest integer. A
     * 270-pixel image gives 3, and a 40-pixel image rounds to 0, which is raised to 1. Returns
     * null when the path does not decode.
     */
    private Bitmap createStyleBmp(String styleFilePath) {
        Bitmap bitmap = BitmapFactory.decodeFile((styleFilePath));
        if (bitmap != null) {
            int scale = (int) ((bitmap.getWidth() / 90f) + 0.5);
            Bitmap sampled = BitmapFactory.decodeFile(styleFilePath, getBitmapOption(scale == 0 ? 1 : scale));
            return Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(), sampled.getHeight(),
                    null, true);
        } else {
            return null;
        }

    }

    /**
     * Copies an asset into the cache directory under its own file name and reports success. A
     * cache file already longer than 10 bytes counts as copied and is not rewritten; any
     * IOException returns false.
     */
    private boolean copyAssetAndWrite(String fileName) {

        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, new File(fileName).getName());
            if (!outFile.exists()) {
                if (!outFile.createNewFile()) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            // Streams the asset in 1 KB chunks until read returns -1.
            InputStream is = getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
}
