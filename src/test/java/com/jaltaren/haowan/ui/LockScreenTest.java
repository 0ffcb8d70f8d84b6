/*
 * Covers the lock-screen path. Toggling the locker in the lock core starts or stops LockerService,
 * and a running service turns a screen-off broadcast into JME2DLockActivity. That activity
 * rebuilds its icon world from a stored model after the in-memory preferences are dropped. The
 * second test also checks that the icons roll with tilt and that a rightward swipe across the
 * window finishes the screen only when the finger lifts.
 */
package com.jaltaren.haowan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.jaltaren.haowan.CollisionTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.service.LockerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class LockScreenTest extends CollisionTestBase {

    @Test
    public void lockerOpensLockScreenOnScreenOffWhileOn() {
        JME3DLockCore.sharedCore().setShowLockerService(true);
        Intent start = shadowOf(app).getNextStartedService();
        // The start intent is resolved through the manifest, so the check holds whether the intent
        // is explicit or action-based.
        assertEquals(LockerService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        // Created and started with no flags and start id 1, so the service is live when the
        // screen-off broadcast goes out.
        ServiceController<LockerService> locker = Robolectric.buildService(LockerService.class, start).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNotNull(waitForStarted(JME2DLockActivity.class));

        JME3DLockCore.sharedCore().setShowLockerService(false);
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(LockerService.class.getName(), app.getPackageManager().resolveService(stop, 0).serviceInfo.name);
        // Once the service is destroyed, the second screen-off, after the main looper idles, must
        // start nothing.
        locker.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void lockScreenShowsStoredModelAfterRestartMovesIconsAndSwipesAway() throws Exception {
        install("com.example.game", 0);
        // Stored before the simulated restart, so it can only come back from disk.
        SPHelper.getInstance().put("ICON_ROLL_PAOPAO_SURE", file("pd_bell.png"));
        // Three resource URLs, given in order: an installed-package reference, a local file and a
        // stub-server URL.
        JME3DLockCore.sharedCore().setModel3d(model("app_com.example.game", file("el_candy.png"), server.baseUrl() + "files/el_apple.png"));
        // Blocks until the asynchronous preference writes reach disk, so clearing the cache below
        // does not lose them.
        QueuedWork.waitToFinish();
        // a new process: nothing of the preferences in memory
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // SPHelper's singleton would otherwise still hold the old preferences, so it is dropped as
        // well.
        ReflectionHelpers.setStaticField(SPHelper.class, "instance", null);
        JME2DLockActivity lock = Robolectric.buildActivity(JME2DLockActivity.class).setup().get();

        CollisionView world = lock.findViewById(R.id.collisionView);
        assertEquals(10, world.getChildCount());
        for (int i = 0; i < 10; i++) {
            ImageView item = (ImageView) world.getChildAt(i);
            waitFor("item " + i + "'s image", () -> item.getDrawable() != null);
            assertNotNull(item.getForeground());
        }
        assertNotNull(((ImageView) lock.findViewById(R.id.ivBg)).getDrawable());
        TextView date = lock.findViewById(R.id.tv_date);
        waitFor("the clock", () -> date.length() > 0 && ((TextView) lock.findViewById(R.id.tv_time)).length() > 0);
        assertTiltMovesRight(world);

        // Touches go to the decor view, so the whole window sees the swipe rather than one child.
        View decor = lock.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Each row is an action and an x at y 200: down at 5, moves to 100 and 300, and up at 300,
        // a 295-pixel drag to the right. The screen must still be open before every event,
        // including the lift, and be finishing only after it.
        float[][] swipe = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (float[] step : swipe) {
            assertFalse(lock.isFinishing());
            // Every event shares downTime and eventTime t; only the action and position change.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) step[0], step[1], 200, 0));
        }
        assertTrue(lock.isFinishing());
    }

    /**
     * Every URL becomes a type-3 resource, and the cover is always the local bg_2d.jpg.
     */
    private static Model3dBean model(String... urls) {
        Model3dBean model = new Model3dBean();
        model.setCover(file("bg_2d.jpg"));
        List<Tp3dModelResource> resources = new ArrayList<>();
        for (String url : urls) {
            Tp3dModelResource resource = new Tp3dModelResource();
            resource.setType(3);
            resource.setUrl(url);
            resources.add(resource);
        }
        model.setTp3dModelResourceList(resources);
        return model;
    }
}
