/*
 * Tests inherit a shared ApiServer, an application re-pointed at it before each test, and a looper
 * flush after each test. waitFor lets asynchronous work finish by alternating looper time with
 * wall time. The intent helpers build on waitFor and on Robolectric's record of started
 * activities, and visibleTexts walks a view tree.
 */
package com.jaltaren.haowan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqf.app.common.core.HQFCore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs each test against the stub API server (started once, on a free port) with the app pointed
 * at it, and offers waiting for results that arrive through the network and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every subclass in the JVM; the null check starts it only for
     * the first class.
     */
    protected static ApiServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which baseUrl then reports.
            server = ApiServer.start(0);
        }
    }

    @Before
    public void pointAppAtServer() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application for each test, so the core is initialised again each
        // time with the server's address.
        HQFCore.sharedCore().init(app, server.baseUrl());
    }

    /**
     * Runs what the test left queued, such as ButterKnife re-enabling clicks, so the next test
     * starts clean.
     */
    @After
    public void settleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock 10 ms further each round, until the condition holds; fails
     * after fifteen seconds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper's clock moves only when told, so each round advances it 10 ms to release
            // delayed tasks before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The real sleep gives background threads time to deliver. The deadline is wall time,
            // and a condition already met returns after the first idle without sleeping.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next activity the app started, or null.
     */
    protected Intent nextStarted() {
        // Each call consumes one recorded start, so an intent read here cannot be read again.
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent waitForStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> {
            Intent intent;
            // Intents for other screens are consumed and dropped while searching; the match is
            // kept in found because the lambda cannot assign a local.
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The texts of the visible TextViews under view, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and buttons count because Button extends TextView; a view
        // hidden by its visibility drops its whole subtree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
