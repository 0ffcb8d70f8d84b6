/*
 * Children are placed by physics only after their first frame with a width: each then gets a body,
 * and step maps body positions back to view translations. The scale is 50 px per metre;
 * createNewWorld drops every body, and the walls follow the view's size through onSizeChanged.
 */
package com.hqf.app.jmecore.j2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A jbox2d world in a FrameLayout: each child is a round body that falls with the gravity set by
 * onSensorChanged and collides with the others and with walls at the view's edges. While attached,
 * a frame loop on the main looper steps the world and moves the children to their bodies.
 */
public class CollisionView extends FrameLayout {
    private static final float PX_PER_M = 50f;
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each child view to its body; entries are added in step and removed in onViewRemoved or
     * by createNewWorld.
     */
    private final Map<View, Body> bodies = new HashMap<>();
    private final Random random = new Random();
    /**
     * Kept apart from the world so a new world starts with the last sensor gravity; each world
     * receives a copy.
     */
    private final Vec2 gravity = new Vec2(0, 9.8f);
    private World world;
    private Body walls;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public CollisionView(Context context) {
        this(context, null);
    }

    public CollisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createNewWorld();
    }

    /**
     * Starts an empty world with the current gravity; children get new bodies on the next frame.
     */
    public void createNewWorld() {
        // The old bodies are not destroyed one by one; they go with the old world, and the map is
        // cleared to match.
        world = new World(gravity.clone());
        bodies.clear();
        walls = null;
        addWalls();
    }

    public void onSensorChanged(float x, float y) {
        gravity.set(x, y);
        world.setGravity(gravity.clone());
    }

    private void addWalls() {
        if (walls != null) {
            world.destroyBody(walls);
            walls = null;
        }
        float w = getWidth() / PX_PER_M;
        float h = getHeight() / PX_PER_M;
        // Before the first layout the size is zero and no walls are made; onSizeChanged builds
        // them later.
        if (w == 0 || h == 0) {
            return;
        }
        walls = world.createBody(new BodyDef());
        // Each row is centre x, centre y, half width, half height in metres: four 1 m slabs just
        // outside the view, 1 m longer at each end to close the corners. A 500 by 1000 px view
        // gives w 10 and h 20, so the top slab is centred at (5, -0.5) with half extents 6 by 0.5.
        float[][] boxes = {{w / 2, -0.5f, w / 2 + 1, 0.5f}, {w / 2, h + 0.5f, w / 2 + 1, 0.5f},
                {-0.5f, h / 2, 0.5f, h / 2 + 1}, {w + 0.5f, h / 2, 0.5f, h / 2 + 1}};
        for (float[] box : boxes) {
            PolygonShape shape = new PolygonShape();
            shape.setAsBox(box[2], box[3], new Vec2(box[0], box[1]), 0);
            walls.createFixture(shape, 0);
        }
    }

    private Body createBody(View child) {
        float r = child.getWidth() / 2f / PX_PER_M;
        float w = getWidth() / PX_PER_M;
        float h = getHeight() / PX_PER_M;
        BodyDef def = new BodyDef();
        def.type = BodyType.DYNAMIC;
        def.allowSleep = false;
        // Random start with the body wholly inside the view; a child wider than the view gets zero
        // spread and starts at r.
        def.position.set(r + random.nextFloat() * Math.max(0, w - 2 * r), r + random.nextFloat() * Math.max(0, h - 2 * r));
        CircleShape shape = new CircleShape();
        shape.m_radius = r;
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1f;
        fixture.friction = 0.3f;
        fixture.restitution = 0.4f;
        Body body = world.createBody(def);
        body.createFixture(fixture);
        return body;
    }

    private void step() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!bodies.containsKey(child) && child.getWidth() > 0) {
                bodies.put(child, createBody(child));
            }
        }
        // Always steps 16 ms of simulated time with 8 velocity and 3 position iterations, however
        // much real time has passed.
        world.step(FRAME_MS / 1000f, 8, 3);
        for (Map.Entry<View, Body> entry : bodies.entrySet()) {
            View child = entry.getKey();
            Vec2 p = entry.getValue().getPosition();
            // Translation is the body's centre in pixels minus the child's laid-out centre, so the
            // child is drawn centred on its body.
            child.setTranslationX(p.x * PX_PER_M - (child.getLeft() + child.getRight()) / 2f);
            child.setTranslationY(p.y * PX_PER_M - (child.getTop() + child.getBottom()) / 2f);
            child.setRotation((float) Math.toDegrees(entry.getValue().getAngle()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        addWalls();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Body body = bodies.remove(child);
        if (body != null) {
            world.destroyBody(body);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
