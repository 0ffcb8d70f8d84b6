/*
 * Robolectric tests for the mine tab of MainActivity. Each test launches the activity and reaches
 * its MineFragment through the mineFragment field. It then clicks views and checks the started
 * intents, toasts, dialogs, stored preferences, wallpaper state or stopped service that follow.
 * The mine field is shared by openMine and click, so click only works after a launch has set it.
 * Answers come from stubserver's ApiServer, whose settings some tests change and put back in
 * finally blocks so later tests see the defaults.
 */
package com.jaltaren.haowan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.SystemUtil;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.MinePresenter;
import com.jaltaren.haowan.ui.BrowserActivity;
import com.jaltaren.haowan.ui.VersionInfoActivity;
import com.jaltaren.haowan.ui.finger.DynamicMagicPreference;
import com.jaltaren.haowan.ui.lock.GuideVideoActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.time.Duration;

import stubserver.ApiServer;

public class MineFragmentTest extends AppTestBase {
    private MineFragment mine;

    private void openMine() {
        // Stored before the activity is built so the launch is not a first one; the first test
        // builds the activity without it and finds no user logged in.
        SPHelper.getInstance().put("app_first_into", false);
        mine = Robolectric.buildActivity(MainActivity.class).setup().get().mineFragment;
        // Empties the queue of started intents, so next() in a test returns only screens opened by
        // that test's own clicks.
        while (nextStarted() != null) {
            // the battery-settings request MainActivity makes
        }
        // the home tab offers the newer version first: "以后再说"
        waitForDialog().findViewById(android.R.id.button2).performClick();
        // Runs what the dismissal posted to the main looper before any test clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        mine.getView().findViewById(id).performClick();
        // Only the main looper is run here; results that arrive later from the server are polled
        // with waitFor or the helpers below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // A one-element array because the lambda may only capture an effectively final local; the
        // condition stores the intent it finds there.
        Intent[] found = new Intent[1];
        waitFor("a screen", () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that a newer one replaced does
        // not count, and an old identical one still counts unless ShadowToast is reset first.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog waitForDialog() {
        // The isShowing check matters because getLatestDialog still returns a dialog after it is
        // dismissed, such as one from an earlier step.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsTheUserOrKeepsThePlaceholder() {
        // First launch: login waits for the agreement, so this device has no user yet.
        mine = Robolectric.buildActivity(MainActivity.class).setup().get().mineFragment;
        // Built without openMine, so app_first_into is left unset; a second of idle time lets
        // delayed main-looper tasks run before the placeholder name and head image are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("未登录", mine.userName.getText().toString());
        assertEquals(R.mipmap.img_placeholder_head_circle, shadowOf(mine.headImg.getDrawable()).getCreatedFromResId());

        // ANDROID_ID is set before the second launch; the name and a bitmap head image then appear
        // only after asynchronous work, so they are polled rather than asserted at once.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-seed-0001");
        openMine();
        waitFor("the user", () -> mine.userName.getText().toString().equals("元气玩家")
                && mine.headImg.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void guideVideosOpenThePlayer() {
        openMine();
        click(R.id.video_finger_begin);
        Intent finger = next();
        // The player receives the full address: the stub server's base URL followed by the path
        // the server lists.
        assertEquals(server.baseUrl() + "files/guide_finger.mp4", finger.getStringExtra("url"));
        click(R.id.video_roll);
        assertEquals(server.baseUrl() + "files/guide_gravity.mp4", next().getStringExtra("url"));
        try {
            // With only the finger video listed, the roll button has no video to open and the
            // fragment shows "数据异常" instead.
            ApiServer.setVideos("files/guide_finger.mp4");
            click(R.id.video_roll_begin);
            waitForToast("数据异常");
        } finally {
            // Put back in finally so a failed assertion does not leave the one-video list for
            // later tests.
            ApiServer.setVideos("files/guide_finger.mp4", "files/guide_gravity.mp4");
        }

        // The intent captured earlier is launched by hand, to check that the player loads the same
        // url it was given and that its close button finishes it.
        GuideVideoActivity player = Robolectric.buildActivity(GuideVideoActivity.class, finger).setup().get();
        VideoView video = (VideoView) ((StandardGSYVideoPlayer) player.findViewById(R.id.video)).getChildAt(0);
        assertEquals(finger.getStringExtra("url"), shadowOf(video).getVideoURIString());
        player.findViewById(R.id.iv_close).performClick();
        assertTrue(player.isFinishing());
    }

    /** Robolectric has no wallpaper service, so clear() changes nothing; here it clears like the system. */
    @Implements(WallpaperManager.class)
    public static class ClearingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected void clear(int which) {
            // The which flag is not examined: whatever reset() clears is cleared for any flag.
            reset();
        }
    }

    @Test
    @Config(shadows = ClearingWallpaperManager.class)
    public void stopWallpaperClearsItOnlyOnConfirm() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // An 8x8 bitmap gives the test a system wallpaper whose removal can be checked.
        wallpapers.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        SPHelper.getInstance().put("switch_roll_icon", 1);
        openMine();
        click(R.id.stop_wallpaper);
        // button2 is the dialog's negative button: declining must leave the switch at 1 and the
        // wallpaper in place.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals(1, SPHelper.getInstance().getInt("switch_roll_icon"));
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        click(R.id.stop_wallpaper);
        // button1 is the positive button: confirming turns the switch to 0 and clears the system
        // wallpaper.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(0, SPHelper.getInstance().getInt("switch_roll_icon"));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // With the live wallpaper's settings screen open, MainActivity closes it too.
        DynamicMagicPreference settings = Robolectric.buildActivity(DynamicMagicPreference.class).setup().get();
        try {
            click(R.id.stop_wallpaper);
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            assertTrue(settings.isFinishing());
        } finally {
            // instance is static, so it is set back to null even when an assertion fails, keeping
            // later tests from seeing this activity.
            DynamicMagicPreference.instance = null;
        }
    }

    @Test
    public void stopLockScreenStopsTheLockerService() {
        openMine();
        click(R.id.stop_screen);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // getNextStoppedService returns the intent passed to stopService; its action and package
        // show which service was stopped.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(JME3DLockCore.ACTION_LOCKER, stopped.getAction());
        assertEquals(app.getPackageName(), stopped.getPackage());
    }

    @Test
    public void pagesOpenInTheBrowser() {
        openMine();
        click(R.id.user);
        // These pages use fixed addresses, not server.baseUrl(), unlike the guide videos.
        assertEquals("https://links.example/wallpaper/terms.html", next().getStringExtra("url"));
        click(R.id.qq);
        assertEquals("http://files.example/files/html/group.html", next().getStringExtra("url"));
        click(R.id.privacy);
        // The privacy intent is launched by hand to check that BrowserActivity loads its url in
        // the WebView and that the back button finishes it.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next()).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        assertEquals("https://links.example/wallpaper/privacy.html", shadowOf(web).getLastLoadedUrl());
        browser.findViewById(R.id.iv_back).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void floatPermissionOpensTheOverlaySettings() {
        openMine();
        click(R.id.disappear);
        // The flag is stored by the click itself, before the settings screen is taken from the
        // started intents.
        assertTrue(SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission"));
        Intent intent = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        // The package: URI aims the overlay settings screen at this app.
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void updateDownloadsAndInstallsOrClosesOnError() throws Exception {
        openMine();
        click(R.id.update);
        Dialog dialog = waitForDialog();
        // The version named in the dialog is the stub server's default, 9.9.9.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("发现新版本 V9.9.9"));
        dialog.findViewById(android.R.id.button1).performClick();

        // button1 starts the download; when it completes, the next started screen is the installer
        // intent.
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content resolver reports the same APK type for the Uri that the intent carries.
        assertEquals(install.getType(), app.getContentResolver().getType(install.getData()));
        assertTrue(install.getData().getPath().endsWith("/download/yaunqi_wallpaper_app.apk"));
        assertFalse(dialog.isShowing());
        // The progress bar is found by position, as the third child of button1's grandparent, so a
        // change to the dialog's layout moves it.
        ViewGroup body = (ViewGroup) dialog.findViewById(android.R.id.button1).getParent().getParent();
        assertEquals(100, ((ProgressBar) body.getChildAt(2)).getProgress());

        try {
            // A path the server does not have makes the download fail; the dialog still shows
            // right after the click and closes once the failure arrives.
            ApiServer.setAppVersion("9.9.9", 0, "files/missing.apk");
            click(R.id.update);
            waitForDialog().findViewById(android.R.id.button1).performClick();
            assertTrue(dialog.isShowing());
            waitFor("the dialog to close", () -> !dialog.isShowing());
        } finally {
            ApiServer.setAppVersion("9.9.9", 0, "files/app.apk");
        }
    }

    @Test
    public void updateVersionBranches() {
        openMine();
        // A second presenter attached to the same fragment lets the test call updateVersion with
        // either argument directly.
        MinePresenter presenter = new MinePresenter();
        presenter.attachView(mine);
        try {
            ApiServer.setAppVersion("9.9.9", 2);
            click(R.id.update);
            waitForToast("您已经是最新版本");
            // With true, the same server answer opens VersionInfoActivity and leaves "已经是最新版本" as
            // the latest toast.
            presenter.updateVersion(true);
            assertEquals(VersionInfoActivity.class.getName(), next().getComponent().getClassName());
            assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

            ApiServer.setAppVersion("0.9.10", 1);
            // Reset so the toast from the first step cannot satisfy the next wait before
            // updateVersion(false) shows its own.
            ShadowToast.reset();
            presenter.updateVersion(false);
            waitForToast("您已经是最新版本");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // A base under x/ sends the version request to a path the server does not know; the
            // server's error text becomes the toast.
            HQFCore.sharedCore().init(app, server.baseUrl() + "x/");
            presenter.updateVersion(false);
            waitForToast("no such API: GET x/app/version");
        } finally {
            ApiServer.setAppVersion("9.9.9", 0);
        }
    }

    @Test
    public void compareVersionGoesPartByPart() {
        // Parts are expected to compare as numbers: 10 > 9 gives 1, where comparing the strings
        // "10" and "9" would give the opposite.
        assertEquals(1, SystemUtil.compareVersion("1.10.0", "1.9.9"));
        assertEquals(-1, SystemUtil.compareVersion("1.0.9", "1.0.10"));
        assertEquals(0, SystemUtil.compareVersion("2.0", "2.0.0"));
        assertEquals(1, SystemUtil.compareVersion("2.0.0.1", "2.0"));
    }
}
