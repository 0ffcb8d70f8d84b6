/*
 * Keeps a list of image paths and turns them into small drawables in startDraw. On each touch
 * gesture it builds a ParticleSystem on the window's decor view that emits those drawables at the
 * finger. Only one system lives at a time, because a new touch-down cancels the previous one. The
 * model from setModel3dBean supplies the system's settings at the next down and the emit argument
 * on every down and move. Two static helpers decode single images from files.
 */
package com.jaltaren.haowan.widget.finger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.hqf.app.common.model.Tp3dModelResource;
import com.xllyll.library.particle.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws particles of the chosen element images under the finger on the activity's window, with
 * the chosen effect's particle settings (fixed defaults while no effect is set). Touches do
 * nothing until startDraw has read the element images.
 */
public class FingerMagicUtils {
    private static final int PARTICLE_SIZE = 90;

    private final Activity activity;
    private List<String> particlePaths;
    /**
     * Refilled by every startDraw; while it is empty, touches do nothing.
     */
    private final List<Drawable> drawables = new ArrayList<>();
    private Tp3dModelResource model;
    private ParticleSystem ps;

    public FingerMagicUtils(Activity activity, List<String> particlePaths, List<String> particleUrls) {
        this.activity = activity;
        this.particlePaths = particlePaths;
    }

    /** Reads the element images of the current paths; later touches emit them. */
    public void startDraw() {
        drawables.clear();
        for (String path : particlePaths) {
            // Null paths and files that fail to decode are skipped, so the drawables may be fewer
            // than the paths, or none.
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                // Scales so the longer side becomes PARTICLE_SIZE: a 300×150 image gets scale 0.3
                // and becomes 90×45, and smaller images are enlarged the same way.
                float scale = (float) PARTICLE_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
                // Rounding can reach 0 for very thin images (1000×5 gives 0.45, which rounds to
                // 0), and createScaledBitmap rejects a zero size, hence the floor of 1.
                int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                drawables.add(new BitmapDrawable(activity.getResources(),
                        Bitmap.createScaledBitmap(bitmap, width, height, true)));
            }
        }
    }

    public void setParticlePaths(List<String> paths) {
        particlePaths = paths;
    }

    /** The effect whose particle settings the next touch uses. */
    public void setModel3dBean(Tp3dModelResource model) {
        this.model = model;
    }

    /** Down starts emitting where the finger is, a move emits along its path, up stops. */
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With nothing to emit, no system is created, so the moves that follow are ignored
                // as well.
                if (drawables.isEmpty()) {
                    return;
                }
                // Cancels the previous gesture's system so only one system ever draws from this
                // object.
                if (ps != null) {
                    ps.cancel();
                }
                ps = createSystem();
                // The third argument is the model's emitting time, or 200 while no model is set.
                // It is read at every emit, so a model set mid-gesture changes it at once, while
                // the other settings wait for the next down.
                ps.emit(x, y, model == null ? 200 : model.getEmittingTime());
                break;
            case MotionEvent.ACTION_MOVE:
                if (ps != null) {
                    ps.emit(x, y, model == null ? 200 : model.getEmittingTime());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ps != null) {
                    // The system is kept after up, so the next down still finds it and cancels it.
                    ps.stopEmitting();
                }
                break;
        }
    }

    private ParticleSystem createSystem() {
        // The decor view is the window's root, so the particles draw over all of the activity's
        // content.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        ParticleSystem system;
        if (model == null) {
            // The fixed defaults fill the same constructor and setter slots that the model's
            // getters fill in the else branch: 100 particles at most, 800 to live, a 100 fade-out
            // and an initial rotation range of 0 to 360.
            system = new ParticleSystem(parent, 100, drawables, 800);
            system.setScaleRange(0.7f, 1.3f);
            system.setSpeedRange(0.45f, 1.25f);
            system.setAcceleration(0.0001f, 360);
            system.setRotationSpeedRange(90, 180);
            system.setFadeOut(100, new AccelerateInterpolator());
            system.setInitialRotationRange(0, 360);
        } else {
            system = new ParticleSystem(parent, model.getMaxParticles(), drawables, model.getTimeToLive());
            system.setScaleRange(model.getMinScale(), model.getMaxScale());
            system.setSpeedRange(model.getSpeedMin(), model.getSpeedMax());
            system.setAcceleration(model.getAcceleration(), model.getAngle());
            system.setRotationSpeedRange(model.getMinRotationSpeed(), model.getMaxRotationSpeed());
            system.setFadeOut(model.getMilisecondsBeforeEnd(), new AccelerateInterpolator());
            system.setInitialRotationRange(model.getMinAngle(), model.getMaxAngle());
        }
        return system;
    }

    /** The picture of a local file, or null when there is none. */
    public static Bitmap createBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The picture of a local file, decoded at about the screen's width; null when there is none. */
    public static Bitmap createBitmap(String path, Context context) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer ratio of image width to screen width, at least 1: a 4320-pixel-wide image on a
        // 1080-pixel screen gives 4, while any image narrower than twice the screen decodes at
        // full size.
        options.inSampleSize = Math.max(1, options.outWidth / context.getResources().getDisplayMetrics().widthPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
