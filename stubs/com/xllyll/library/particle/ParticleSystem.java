package com.xllyll.library.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the xllyll particle engine. emit spreads up to maxParticles particles over the
 * emitting time from the emit point; each gets a random drawable, direction, speed, scale,
 * rotation and rotation speed, moves under the acceleration, fades out at the end of its life and
 * is removed. The particles are drawn by a view added to the parent and stepped on every
 * Choreographer frame of the main looper; the view is removed once no particle is left.
 */
public class ParticleSystem implements Choreographer.FrameCallback {

    private final ViewGroup parent;
    private final int maxParticles;
    private final long timeToLive;
    private final List<Drawable> drawables = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private final ParticleView view;
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private float accelerationX;
    private float accelerationY;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private int minRotation;
    private int maxRotation;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;
    private int emitX;
    private int emitY;
    private long emitStart;
    private long emittingTime;
    private int emitted;
    private boolean emitting;
    private boolean frameScheduled;

    /** Drawables without content (a BitmapDrawable with no bitmap) are left out. */
    public ParticleSystem(ViewGroup parent, int maxParticles, List<Drawable> drawables, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        for (Drawable drawable : drawables) {
            if (drawable != null && (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() != null)) {
                this.drawables.add(drawable);
            }
        }
        view = new ParticleView(parent.getContext());
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /** Speeds in px per ms, in a random direction. */
    public void setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    /** Acceleration in px per ms², towards angle degrees (0 is right, 90 is down). */
    public void setAcceleration(float acceleration, int angle) {
        double radians = Math.toRadians(angle);
        accelerationX = (float) (acceleration * Math.cos(radians));
        accelerationY = (float) (acceleration * Math.sin(radians));
    }

    /** Rotation speeds in degrees per second. */
    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
    }

    /** Fades particles out over their last millisBeforeEnd ms. */
    public void setFadeOut(long millisBeforeEnd, Interpolator interpolator) {
        fadeOutMillis = millisBeforeEnd;
        fadeOutInterpolator = interpolator;
    }

    public void setInitialRotationRange(int minAngle, int maxAngle) {
        minRotation = minAngle;
        maxRotation = maxAngle;
    }

    /** Starts emitting at (x, y) in parent coordinates; the first particle comes out at once. */
    public void emit(int x, int y, int emittingTime) {
        emitX = x;
        emitY = y;
        this.emittingTime = emittingTime;
        emitStart = SystemClock.uptimeMillis();
        emitted = 0;
        emitting = true;
        if (view.getParent() == null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        step(emitStart);
    }

    public void updateEmitPoint(int x, int y) {
        emitX = x;
        emitY = y;
    }

    /** No new particles; those alive live out their time. */
    public void stopEmitting() {
        emitting = false;
    }

    /** Removes every particle and the drawing view at once. */
    public void cancel() {
        emitting = false;
        particles.clear();
        Choreographer.getInstance().removeFrameCallback(this);
        frameScheduled = false;
        parent.removeView(view);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frameScheduled = false;
        step(SystemClock.uptimeMillis());
    }

    private void step(long now) {
        if (emitting) {
            long elapsed = now - emitStart;
            long due = emittingTime <= 0 ? maxParticles : Math.min(maxParticles, 1 + maxParticles * elapsed / emittingTime);
            while (emitted < due && particles.size() < maxParticles && !drawables.isEmpty()) {
                particles.add(new Particle(now));
                emitted++;
            }
            emitting = elapsed < emittingTime;
        }
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            if (!it.next().update(now)) {
                it.remove();
            }
        }
        view.invalidate();
        if (emitting || !particles.isEmpty()) {
            if (!frameScheduled) {
                frameScheduled = true;
                Choreographer.getInstance().postFrameCallback(this);
            }
        } else {
            parent.removeView(view);
        }
    }

    private float randomIn(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private final class Particle {
        private final Drawable drawable;
        private final long born;
        private final float startX;
        private final float startY;
        private final float speedX;
        private final float speedY;
        private final float scale;
        private final float startRotation;
        private final float rotationSpeed;
        private float x;
        private float y;
        private float rotation;
        private int alpha;

        Particle(long now) {
            drawable = drawables.get(random.nextInt(drawables.size()));
            born = now;
            startX = emitX;
            startY = emitY;
            double direction = random.nextDouble() * 2 * Math.PI;
            float speed = randomIn(minSpeed, maxSpeed);
            speedX = (float) (speed * Math.cos(direction));
            speedY = (float) (speed * Math.sin(direction));
            scale = randomIn(minScale, maxScale);
            startRotation = randomIn(minRotation, maxRotation);
            rotationSpeed = randomIn(minRotationSpeed, maxRotationSpeed) / 1000f;
        }

        /** Moves the particle to its place at now; false once its life is over. */
        boolean update(long now) {
            long t = now - born;
            if (t >= timeToLive) {
                return false;
            }
            x = startX + speedX * t + accelerationX * t * t / 2;
            y = startY + speedY * t + accelerationY * t * t / 2;
            rotation = startRotation + rotationSpeed * t;
            long fadeStart = timeToLive - fadeOutMillis;
            if (fadeOutMillis > 0 && t > fadeStart) {
                float progress = (t - fadeStart) / (float) fadeOutMillis;
                float faded = fadeOutInterpolator != null ? fadeOutInterpolator.getInterpolation(progress) : progress;
                alpha = (int) (255 * (1 - faded));
            } else {
                alpha = 255;
            }
            return true;
        }

        void draw(Canvas canvas) {
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            int save = canvas.save();
            canvas.translate(x, y);
            canvas.rotate(rotation);
            canvas.scale(scale, scale);
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private final class ParticleView extends View {
        ParticleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                particle.draw(canvas);
            }
        }
    }
}
