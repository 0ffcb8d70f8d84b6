/*
 * Shared setup for tests of the icon-rolling collision screens: before each test an accelerometer
 * is registered with the shadow SensorManager, so any screen that looks up the default
 * accelerometer finds one. Helpers fake installed packages and turn stub picture names into
 * absolute paths. assertTiltMovesRight sends its event through the same sensors field, so it only
 * works after the @Before has run.
 */
package com.jaltaren.haowan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.hqf.app.jmecore.j2d.CollisionView;

import org.junit.Before;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;

/**
 * For the collision-world screens: an accelerometer on the device, installed apps, the stub
 * server's picture files, and a check that tilting the phone moves a world's icons.
 */
public abstract class CollisionTestBase extends AppTestBase {
    /**
     * Set by addAccelerometer before every test, and assertTiltMovesRight pushes its reading
     * through this same manager.
     */
    protected SensorManager sensors;

    @Before
    public void addAccelerometer() {
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * Registers the package with the shadow package manager, and flags go straight into
     * ApplicationInfo.flags, so 0 gives an app with no FLAG_SYSTEM bit.
     */
    protected void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The relative directory resolves against the working directory, so tests must run where
     * stubs/server/files exists beneath it.
     */
    protected static String file(String name) {
        return new File("stubs/server/files", name).getAbsolutePath();
    }

    /** Lets the icons settle, tilts the phone's right edge down and checks they roll right. */
    protected void assertTiltMovesRight(CollisionView world) {
        // Idling first lets the icons come to rest, so the baseline is not taken while they are
        // still falling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float before = meanX(world);
        // The assertion below expects this full-g reading on x to move the mean icon centre by
        // more than 20 pixels toward larger x within two seconds.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{-9.8f, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(before + " -> " + meanX(world), meanX(world) > before + 20);
    }

    /**
     * This is the average horizontal centre of the children in pixels, left edge plus half the
     * width. With no children it divides 0 by 0 and gives NaN, and the comparison in the assertion
     * then fails.
     */
    private static float meanX(CollisionView world) {
        float sum = 0;
        for (int i = 0; i < world.getChildCount(); i++) {
            View child = world.getChildAt(i);
            sum += child.getX() + child.getWidth() / 2f;
        }
        return sum / world.getChildCount();
    }
}
