/*
 * Tests the 3D gravity scene end to end. downloadModel opens SpecialActivity, clicks its first
 * roll and waits until each of model 203's five files is saved at the stub file's exact size, then
 * returns the intent for the scene. open builds JME3DActivity from that intent and records the
 * controller, so closeScenes can pause, stop and destroy every scene after the test. The tests
 * check that falling bodies follow the accelerometer, the permission-then-ad path to the lock
 * screen, the toast for a missing file, and the one-time gesture tip.
 */
package com.jaltaren.haowan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.widget.TextView;

import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.FileUtils;
import com.hqf.app.common.view.dialog.DialogWindowPermission;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.hqf.app.jmecore.j3d.JMEGame;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.lock.SetSuccessfulActivity;
import com.jaltaren.haowan.ui.lock.SpecialActivity;
import com.jaltaren.haowan.widget.dialog.DialogAdRemind;
import com.jaltaren.haowan.widget.dialog.DialogIamgeTip;
import com.jaltaren.haowan.widget.dialog.DialogSetPower;
import com.jme3.bullet.BulletAppState;
import com.jme3.bullet.objects.PhysicsRigidBody;
import com.jme3.math.Vector3f;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The 3D gravity screen with model 203 as SpecialActivity downloads and opens it.
 */
public class JME3DActivityTest extends AppTestBase {
    /**
     * Every controller built in a test, in build order; only open adds to it.
     */
    private final List<ActivityController<JME3DActivity>> opened = new ArrayList<>();

    @After
    public void closeScenes() {
        // @After runs even when an assertion failed, so a scene from one test does not stay alive
        // into the next.
        for (ActivityController<JME3DActivity> scene : opened) {
            scene.pause().stop().destroy();
        }
    }

    /** Special 1's second roll is the 3D model 203: its files are downloaded, then the scene opens. */
    private Intent downloadModel() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class,
                new Intent().putExtra("special_choose", 1)).setup().get();
        TextView roll = special.findViewById(R.id.special_magic_text1);
        waitFor("the special's rolls", () -> roll.getText().toString().equals("3D方块"));
        // SpecialActivity's one-second double-click guard is static: clear it between tests.
        ReflectionHelpers.setStaticField(SpecialActivity.class, "lastClickTime", 0L);
        special.findViewById(R.id.special_magic1).performClick();
        Intent intent = waitForStarted(JME3DActivity.class);
        // Each pair is a saved suffix and its stub file. The saved file model_203_<suffix> must
        // reach the stub file's length, so a partly written file does not end the wait. cz and
        // cz_0 both come from tex_1.png.
        String[][] files = {{"obj.obj", "cube.obj"}, {"cz.jpg", "tex_1.png"}, {"cz_0.jpg", "tex_1.png"},
                {"cz_1.jpg", "tex_2.png"}, {"bg.jpg", "bg_3d.jpg"}};
        for (String[] file : files) {
            File saved = new File(FileUtils.getModel3DDir(), "model_203_" + file[0]);
            long size = new File("stubs/server/files", file[1]).length();
            waitFor(saved.getName(), () -> saved.length() == size);
        }
        return intent;
    }

    /**
     * The controller is recorded before setup, so closeScenes still tears it down if setup throws.
     */
    private JME3DActivity open(Intent intent) {
        ActivityController<JME3DActivity> scene = Robolectric.buildActivity(JME3DActivity.class, intent);
        opened.add(scene);
        return scene.setup().get();
    }

    /**
     * The date text serves as the readiness signal, and tests that need a running game start from
     * here.
     */
    private JME3DActivity openLoaded() {
        JME3DActivity activity = open(downloadModel());
        TextView date = activity.findViewById(R.id.tv_date);
        waitFor("the game to load and the clock to show", () -> date.getText().length() > 0);
        return activity;
    }

    /** The positions of the falling bodies, read on the game's thread. */
    private static List<Vector3f> bodies(JMEGame game) {
        // The physics space is read inside enqueue so the read runs on the game's thread. The
        // two-second get turns a stalled game into a test failure.
        try {
            return game.enqueue(() -> {
                List<Vector3f> positions = new ArrayList<>();
                for (PhysicsRigidBody body : game.getStateManager().getState(BulletAppState.class)
                        .getPhysicsSpace().getRigidBodyList()) {
                    // Bullet treats mass 0 as static, so only dynamic bodies are collected.
                    if (body.getMass() > 0) {
                        positions.add(body.getPhysicsLocation());
                    }
                }
                return positions;
            }).get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout, an interruption or an exception on the game thread all surface as an
            // assertion failure.
            throw new AssertionError(e);
        }
    }

    /**
     * An empty list gives NaN, which makes any > comparison in the wait false.
     */
    private static float meanX(List<Vector3f> positions) {
        float sum = 0;
        for (Vector3f position : positions) {
            sum += position.x;
        }
        return sum / positions.size();
    }

    @Test
    public void sceneRunsAndBodiesFallWithTheAccelerometer() {
        // The sensor is added before the scene opens, since the scene can only listen to an
        // accelerometer that already exists.
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        JME3DActivity activity = openLoaded();
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().contains("月"));
        JMEGame game = (JMEGame) activity.getApp();
        List<Vector3f> start = bodies(game);
        assertEquals(8, start.size());

        // The bodies fall along the reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{9.8f, 0, 0}).setTimestamp(1).build());
        waitFor("the bodies to fall along +x", () -> meanX(bodies(game)) > meanX(start) + 1.5f);

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setLockAsksPermissionsThenRunsTheAdAndTurnsTheLockerOn() {
        JME3DActivity activity = openLoaded();
        // The first click meets two dialogs in turn: the power dialog, then the window-permission
        // explanation. Confirming the second stores tipWeight3D_permission and opens the overlay
        // settings for this package.
        activity.findViewById(R.id.tvSetLock).performClick();
        Dialog power = ShadowDialog.getLatestDialog();
        assertTrue(power instanceof DialogSetPower);
        power.findViewById(android.R.id.button1).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof DialogWindowPermission);
        explain.findViewById(android.R.id.button1).performClick();
        assertTrue(SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission"));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Only once overlay drawing is allowed does the same button reach the ad reminder. Its
        // confirm ends at SetSuccessfulActivity type 1, with model 203 in the lock core and the
        // locker action started inside this package.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.tvSetLock).performClick();
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind instanceof DialogAdRemind);
        remind.findViewById(android.R.id.button1).performClick();
        assertEquals(1, waitForStarted(SetSuccessfulActivity.class).getIntExtra("type", 0));
        assertEquals(203, (int) JME3DLockCore.sharedCore().getModel3d().getId());
        Intent locker = shadowOf(app).getNextStartedService();
        assertEquals(JME3DLockCore.ACTION_LOCKER, locker.getAction());
        assertEquals(app.getPackageName(), locker.getPackage());
    }

    @Test
    public void missingModelFileEndsTheScreenWithAToast() {
        Intent intent = downloadModel();
        // Deleting the model file after a complete download makes the scene's load fail, which
        // must finish the screen and show the failure toast. The assertTrue also proves the file
        // existed.
        assertTrue(new File(FileUtils.getModel3DDir(), "model_203_obj.obj").delete());
        JME3DActivity activity = open(intent);
        waitFor("the error to finish the screen", activity::isFinishing);
        assertEquals("噢噢～加载失败了哟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gestureTipShowsOnlyOnFirstOpen() {
        Intent intent = downloadModel();
        // The first open shows the tip and stores tipWeight3D. The second open of the same intent
        // must not show a new tip, so the latest dialog is still the dismissed first one.
        open(intent);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DialogIamgeTip && tip.isShowing());
        assertTrue(SPHelper.getInstance().getFalseBoolean("tipWeight3D"));
        tip.dismiss();
        open(intent);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
