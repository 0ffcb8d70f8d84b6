/*
 * Tests the home tab, MainActivity's beanFragment, against the stub ApiServer. It covers the
 * banners, five content sections, pull-to-refresh, the empty state when the server is unreachable,
 * the version-update dialog and the popup ad. openHome, tap, recorder and answer are public static
 * so other tests can reuse them. recorder and answer let presenterRules drive BeanFragPresenter
 * with no UI: the presenter talks to a dynamic proxy that logs method names, and answer collects
 * the names one request produced. Tests that change ApiServer settings reset them in finally
 * blocks, because those settings are set through static calls that later tests would also see.
 */
package com.jaltaren.haowan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.BeanFragPresenter;
import com.jaltaren.haowan.mvp.view.BeanFragView;
import com.jaltaren.haowan.ui.BrowserActivity;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.jaltaren.haowan.ui.lock.AvatarDetailsActivity;
import com.jaltaren.haowan.ui.lock.NewFingerDetailActivity;
import com.jaltaren.haowan.ui.lock.NewRollIconActivity;
import com.jaltaren.haowan.ui.lock.SpecialActivity;
import com.jaltaren.haowan.ui.lock.WallpaperDetailsActivity;
import com.jaltaren.haowan.widget.dialog.DialogVersion;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;

public class BeanFragmentTest extends AppTestBase {

    /** The home tab of a MainActivity past the first-launch agreement, its sections laid out. */
    public static View openHome() {
        // Marks the first launch as done so the agreement tip does not block the home tab.
        SPHelper.getInstance().put("app_first_into", false);
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().beanFragment.getView();
        // Checking that the last section has rows, not just that five section containers exist,
        // makes sure the lists have been filled.
        waitFor("the home sections", () -> ((ViewGroup) home.findViewById(R.id.bean_sections)).getChildCount() == 5
                && section(home, 4).getChildCount() > 0);
        return home;
    }

    private static RecyclerView section(View home, int index) {
        return ((ViewGroup) home.findViewById(R.id.bean_sections)).getChildAt(index).findViewById(R.id.section_list);
    }

    public static void tap(RecyclerView list, int position) {
        // Unlike the scrolling tap in other tests, this one does not scroll. The position must
        // already have a bound view holder, or the call throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A view of type that records the names of the methods called on it. */
    public static <V> V recorder(Class<V> type, List<String> calls) {
        // Every call returns null, so the proxy suits only interfaces whose methods return void or
        // an object. A method returning a primitive would fail with a NullPointerException on
        // unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    /** The calls a request brings: waits for the first, or half a second when none comes. */
    public static List<String> answer(List<String> calls, Runnable request) {
        // Clearing first means only the calls caused by this request are returned.
        calls.clear();
        request.run();
        // The half-second deadline turns "no call" into an empty list instead of a waitFor
        // timeout.
        long end = System.currentTimeMillis() + 500;
        waitFor("the answer", () -> !calls.isEmpty() || System.currentTimeMillis() > end);
        // Returns a copy, so later calls on the recorder do not change the list the test compares.
        return new ArrayList<>(calls);
    }

    @Test
    public void bannersShowAndOpenTheirTargets() {
        RecyclerView banners = openHome().findViewById(R.id.bean_banner);
        // Waits for all three banners and a loaded cover on the first one before reading their
        // texts.
        waitFor("the banner images", () -> banners.getChildCount() == 3
                && ((ImageView) banners.getChildAt(0).findViewById(R.id.item_cover)).getDrawable() != null);
        assertEquals(List.of("星空专题", "新手指南", "糖果专题"), visibleTexts(banners));
        // Banner 2 is a special and opens SpecialActivity. Banner 1 carries a page and opens
        // BrowserActivity with the stub server's address in front of the path.
        tap(banners, 2);
        assertEquals(2, waitForStarted(SpecialActivity.class).getIntExtra("special_choose", 0));
        tap(banners, 1);
        assertEquals(server.baseUrl() + "files/page.html", waitForStarted(BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void sectionsOpenWhatSpecialActivityOpensAndRefresh() {
        View home = openHome();
        assertTrue(visibleTexts(home).containsAll(List.of("专题", "糖果专题", "魔幻重力", "3D方块", "指尖魔法", "泡泡",
                "壁纸", "晚霞", "头像", "兔子")));
        // The sections in order are specials, gravity rolls, finger effects, wallpapers and
        // avatars. Each tap expects the same screen and extras that SpecialActivity's slots start.
        tap(section(home, 0), 1);
        assertEquals(2, waitForStarted(SpecialActivity.class).getIntExtra("special_choose", 0));
        tap(section(home, 1), 0);
        assertEquals(201, waitForStarted(NewRollIconActivity.class).getIntExtra("id", 0));
        // Roll 203 is a 3D model, so it goes through the download and JME3DActivity rather than
        // NewRollIconActivity.
        tap(section(home, 1), 2);
        Intent preview = waitForStarted(JME3DActivity.class);
        assertEquals(203, preview.getIntExtra("id", 0));
        assertTrue(preview.getStringExtra("bgUrl").endsWith("model_203_bg.jpg"));
        assertEquals(203, (int) JME3DCore.sharedCore().getModel3d().getId());
        tap(section(home, 2), 1);
        assertEquals(102, waitForStarted(NewFingerDetailActivity.class).getIntExtra("id", 0));
        tap(section(home, 3), 1);
        Intent wallpapers = waitForStarted(WallpaperDetailsActivity.class);
        assertEquals(5, ((List<?>) wallpapers.getSerializableExtra("wallpaper")).size());
        assertEquals(1, wallpapers.getIntExtra("wallpaper_choose_index", 0));
        tap(section(home, 4), 2);
        Intent portraits = waitForStarted(AvatarDetailsActivity.class);
        assertEquals(4, ((List<?>) portraits.getSerializableExtra("head")).size());
        assertEquals(2, portraits.getIntExtra("head_choose_index", 0));

        SmartRefreshLayout refresh = home.findViewById(R.id.bean_refresh);
        // A synthetic drag from y=10 to y=390 in 20 ms steps, released at the bottom, which the
        // test expects to start a refresh.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 200, 390, 390};
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        assertTrue(refresh.isRefreshing());
        waitFor("the refreshed sections", () -> !refresh.isRefreshing());
        // After the refresh there are still exactly five sections, with none added twice.
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.bean_sections)).getChildCount());
    }

    @Test
    public void withoutTheServerHomeShowsTheEmptyStateAndNoBanners() {
        // Points every request at localhost port 1, where the test expects the connection to fail.
        HQFCore.sharedCore().init(app, "http://localhost:1/");
        SPHelper.getInstance().put("app_first_into", false);
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().beanFragment.getView();
        waitFor("the empty state", () -> home.findViewById(R.id.bean_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.bean_banner).getVisibility());
    }

    @Test
    public void newerVersionOffersTheUpdateAndInstallsIt() {
        // A second argument of 1 makes the update forced, as the button2 check below shows. The
        // finally block sets it back to 0.
        ApiServer.setAppVersion("9.9.9", 1);
        try {
            openHome();
            waitFor("the version dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogVersion);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View window = dialog.getWindow().getDecorView();
            assertTrue(dialog.isShowing());
            assertTrue(visibleTexts(window).containsAll(List.of("发现新版本 V9.9.9", "1. 新增重力专题\n2. 修复已知问题")));
            assertEquals("forced: no later", View.GONE, window.findViewById(android.R.id.button2).getVisibility());
            window.findViewById(android.R.id.button1).performClick();
            // Pressing update leaves the dialog open while the APK downloads. The dialog must
            // close once the installer intent has started.
            assertTrue(dialog.isShowing());
            Intent[] install = new Intent[1];
            waitFor("the package installer", () -> {
                Intent intent;
                // Drains every start seen so far, since other screens may start first, and keeps
                // the one whose data ends in the APK name.
                while ((intent = nextStarted()) != null) {
                    if (intent.getData() != null && intent.getData().toString().endsWith("yaunqi_wallpaper_app.apk")) {
                        install[0] = intent;
                    }
                }
                return install[0] != null;
            });
            assertFalse(dialog.isShowing());
        } finally {
            ApiServer.setAppVersion("9.9.9", 0);
        }
    }

    @Test
    public void popupAdIsShownAndItsTimeStored() {
        openHome();
        // A positive time stored under app_home_ad_rate is the observable sign that the popup was
        // shown.
        waitFor("the popup ad", () -> SPHelper.getInstance().getLong("app_home_ad_rate") > 0);
    }

    @Test
    public void presenterRules() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        BeanFragPresenter presenter = new BeanFragPresenter();
        presenter.attachView(recorder(BeanFragView.class, calls));
        SPHelper.getInstance().put("app_first_into", false);
        long now = System.currentTimeMillis();
        try {
            // rate, isHide, last shown, shown now
            Object[][] ads = {{"2", 0, now, true}, {"0", 0, 0L, false}, {"2", 1, 0L, false},
                    {"1", 0, now - 86400000L - 1000, true}, {"1", 0, now - 3600000L, false}};
            // Worked rows: rate "1" with the last show a day and one second ago shows again, but
            // one hour ago it does not. Rate "2" shows even right after a show. Rate "0", or
            // isHide 1, gave no show.
            for (Object[] ad : ads) {
                ApiServer.setAdScene("shouyetankuang", (int) ad[1], (String) ad[0]);
                SPHelper.getInstance().put("app_home_ad_rate", ad[2]);
                assertEquals(Arrays.toString(ad), (boolean) ad[3] ? List.of("homeAdDialogShow") : List.of(),
                        answer(calls, presenter::adMainDialog));
            }
            // A newer version with flag 0 yields versionUpdate. An older version, or flag 2,
            // yields versionUpdatePush.
            Object[][] versions = {{"9.9.9", 0, "versionUpdate"}, {"1.0.0", 0, "versionUpdatePush"},
                    {"9.9.9", 2, "versionUpdatePush"}};
            for (Object[] version : versions) {
                ApiServer.setAppVersion((String) version[0], (int) version[1]);
                assertEquals(List.of(version[2]), answer(calls, () -> presenter.updateVersion(false)));
            }
        } finally {
            ApiServer.setAdScene("shouyetankuang", 0, "1");
            ApiServer.setAppVersion("9.9.9", 0);
        }
        // A throwaway server on a free port answers every path with code 200 and an empty data
        // array. The test expects an empty banner list to count as a failure.
        HttpServer empty = HttpServer.create(new InetSocketAddress(0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            HQFCore.sharedCore().init(app, "http://localhost:" + empty.getAddress().getPort() + "/");
            // Re-initialising HQFCore's base URL sends the presenter's next request to that
            // server.
            assertEquals(List.of("loadBannerListFail"), answer(calls, presenter::loadBannerData));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            empty.stop(0);
        }
    }
}
