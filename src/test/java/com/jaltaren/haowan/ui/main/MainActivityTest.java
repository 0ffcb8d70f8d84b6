/*
 * Tests MainActivity's launch flow and navigation: the agreement tip on first launch, the login
 * that follows, the effect of denied permissions, tab switching with the drawer lock, and the
 * double-back exit. While app_first_into is unset the tip appears. Accepting it clears the flag
 * and, with permissions granted, leads to a stored token and user id. userOfThisDevice queries the
 * stub server directly with the id from OaidHelper to confirm that the stored user belongs to this
 * device.
 */
package com.jaltaren.haowan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.permissions.XXPermissions;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.util.OaidHelper;
import com.jaltaren.haowan.widget.dialog.DialogAgreementTip;
import com.xllyll.library.view.tab.XYBubbleView;
import com.xllyll.library.view.tab.XYBubbleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class MainActivityTest extends AppTestBase {

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    private static Dialog agreementTip() {
        // getShownDialogs also returns dismissed dialogs, so the isShowing check picks out a tip
        // that is still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogAgreementTip && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private String userOfThisDevice() throws Exception {
        URL url = new URL(server.baseUrl() + "user/detail?deviceNumber=" + OaidHelper.getDeviceId(app));
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void firstLaunchAgreesThenLogsInWithTheDeviceId() throws Exception {
        grant();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog tip = agreementTip();
        // Before the user agrees, no login has run, so the token is still empty.
        assertEquals("", SPHelper.getInstance().getString("app_token_new"));

        tip.findViewById(android.R.id.button1).performClick();
        assertFalse(SPHelper.getInstance().getTrueBoolean("app_first_into"));
        waitFor("the login", () -> !SPHelper.getInstance().getString("app_token_new").isEmpty());
        int userId = SPHelper.getInstance().getInt("app_user_id_new");
        assertTrue(userOfThisDevice().contains("\"id\":" + userId + ","));
        assertFalse(main.isFinishing());
    }

    @Test
    public void deniedPermissionsDoNotLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        agreementTip().findViewById(android.R.id.button1).performClick();
        // The permission request lives in a fragment found by XXPermissions.FRAGMENT_TAG.
        // Answering it with empty arrays grants nothing.
        waitFor("the permission request", () -> main.getFragmentManager().findFragmentByTag(XXPermissions.FRAGMENT_TAG) != null);
        main.getFragmentManager().findFragmentByTag(XXPermissions.FRAGMENT_TAG)
                .onRequestPermissionsResult(0x5A, new String[0], new int[0]);
        // A second of looper time gives any login the chance to run. The token staying empty shows
        // that none did.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("", SPHelper.getInstance().getString("app_token_new"));
    }

    @Test
    public void laterLaunchLogsInAtOnce() {
        SPHelper.getInstance().put("app_first_into", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the flag already false, no tip is shown and the login starts right away.
        assertNull(agreementTip());
        waitFor("the login", () -> !SPHelper.getInstance().getString("app_token_new").isEmpty());
    }

    @Test
    public void tabsSwitchPagesSwipesDoNotAndTheDrawerLocksOffTheFirstPage() {
        SPHelper.getInstance().put("app_first_into", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XYBubbleView bubbleView = main.findViewById(R.id.container);
        XYBubbleViewPager pager = bubbleView.getViewPager();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Child 1 of the bubble view holds the tab buttons.
        ViewGroup tabs = (ViewGroup) bubbleView.getChildAt(1);

        // Selecting page 2, which is not the first page, must lock the drawer closed.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        long t = SystemClock.uptimeMillis();
        // A leftward swipe of 290 px on the pager must leave the page unchanged.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 200, 0));
        assertEquals(2, pager.getCurrentItem());

        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        SPHelper.getInstance().put("app_first_into", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast. A second press right after it
        // finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
