/*
 * Drives the splash screen against the stub API server under three ad settings. Each run must end
 * by starting MainActivity exactly once and must leave the ad area either shown or hidden. The
 * server's global switch and shouye scene are static, and so is GlobalConstance.adToggle, so
 * restoreAds puts all three back after every test.
 */
package com.jaltaren.haowan.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hqf.app.common.core.HQFCore;
import com.hqf.yqad.common.GlobalConstance;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.ApiServer;

public class SplashActivityTest extends AppTestBase {

    @After
    public void restoreAds() {
        ApiServer.setGlobalAd(false);
        ApiServer.setAdScene("shouye", 0, "2");
        GlobalConstance.adToggle = false;
    }

    /**
     * Waits for the splash to finish, then idles one more second so that a late second start would
     * already be queued. It then drains every started intent and counts the ones aimed at
     * MainActivity, so a double start shows up as 2.
     */
    private int mainStartsAfterSplash(SplashActivity splash) {
        waitFor("the splash to finish", splash::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int starts = 0;
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                starts++;
            }
        }
        return starts;
    }

    @Test
    public void globalSwitchOffOpensMainOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, mainStartsAfterSplash(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.flAdContentView).getVisibility());
    }

    @Test
    public void globalSwitchOnLetsTheSceneDecideTheAdArea() {
        // With the global switch on, the scene value set in restoreAds ("2") leads to a visible ad
        // area and a set adToggle.
        ApiServer.setGlobalAd(true);
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, mainStartsAfterSplash(shown));
        assertTrue(GlobalConstance.adToggle);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.flAdContentView).getVisibility());

        // Same global switch, but the scene changes to "0", and the ad area must then stay hidden
        // while MainActivity still opens once.
        ApiServer.setAdScene("shouye", 0, "0");
        SplashActivity notShown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, mainStartsAfterSplash(notShown));
        assertEquals(View.GONE, notShown.findViewById(R.id.flAdContentView).getVisibility());
    }

    @Test
    public void serverDownStillOpensMainOnce() {
        // Points the core at a local port where the stub server is not running, so no API answer
        // arrives, yet MainActivity must still start exactly once.
        HQFCore.sharedCore().init(app, "http://localhost:1/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, mainStartsAfterSplash(splash));
    }
}
