/*
 * Robolectric tests open the home tab's more-entries and check the list screens for specials,
 * gravity icons, finger-magic particle styles and 3D models. Each test checks the rows built from
 * the stub server, the extras handed to the next screen, and the lock that ApiServer records for
 * the tapped item. openFromHome and list are shared by the first four tests. The last two tests
 * point the core at an unreachable host to check error states, and drive WeightPresenter directly
 * to check how it handles repeated downloads.
 */
package com.jaltaren.haowan.ui.lock;

import static com.jaltaren.haowan.ui.main.BeanFragmentTest.recorder;
import static com.jaltaren.haowan.ui.main.BeanFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.utils.file.FileUtils;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.WeightPresenter;
import com.jaltaren.haowan.mvp.view.WeightView;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.jaltaren.haowan.ui.main.BeanFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;

public class MoreListTest extends AppTestBase {

    /** Taps the home tab's "更多" entry described by entry and opens the screen it starts. */
    private <A extends Activity> A openFromHome(String entry, Class<A> screen) {
        ArrayList<View> found = new ArrayList<>();
        // Entries are matched by content description rather than visible text; if nothing matches,
        // get(0) throws and the test fails there.
        BeanFragmentTest.openHome().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        // waitForStarted yields the Intent the click started, so the built screen receives exactly
        // the extras the home tab sent.
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    private static RecyclerView list(Activity screen, int items) {
        RecyclerView list = screen.findViewById(R.id.list_view);
        // getChildCount counts only attached rows, so this waits until the adapter has been filled
        // and laid out with the expected number of items.
        waitFor("the list", () -> list.getChildCount() == items);
        return list;
    }

    @Test
    public void specialsOpenTheirSpecial() {
        RecyclerView list = list(openFromHome("更多专题", SpecialMoreActivity.class), 2);
        assertEquals(List.of("星空专题", "糖果专题"), visibleTexts(list));
        tap(list, 1);
        // Tapping the second row sends special_choose 2; the default of 0 keeps a missing extra
        // from passing.
        assertEquals(2, waitForStarted(SpecialActivity.class).getIntExtra("special_choose", 0));
    }

    @Test
    public void discoverUnlocksTheStyleAndOpensItsGravityScreen() {
        DiscoverActivity screen = openFromHome("更多重力图标", DiscoverActivity.class);
        RecyclerView list = list(screen, 4);
        assertEquals(List.of("糖果重力", "水果重力", "3D方块", "2D图标"), visibleTexts(list));
        assertEquals("faxian ad hidden", View.GONE, screen.findViewById(R.id.list_ad).getVisibility());
        tap(list, 1);
        // The tapped second row carries id 202, and the same id appears in the lock key as
        // "roll:202".
        assertEquals(202, waitForStarted(NewRollIconActivity.class).getIntExtra("id", 0));
        assertTrue(ApiServer.locks().contains("roll:202"));
    }

    @Test
    public void particleStylesKeepTheirPicturesAndOpenFingerMagic() {
        WeightActivity screen = openFromHome("更多指尖魔法", WeightActivity.class);
        RecyclerView list = list(screen, 3);
        assertEquals(List.of("星光", "樱花", "泡泡"), visibleTexts(list));
        // One picture per particle row must land in the style folder, so three rows mean three
        // files.
        waitFor("the pictures in the style folder", () -> FileUtils.getYuanQiStyleDir().list().length == 3);
        tap(list, 2);
        assertEquals(103, waitForStarted(NewFingerDetailActivity.class).getIntExtra("id", 0));
        assertTrue(ApiServer.locks().contains("particle:103"));
    }

    @Test
    public void modelsOpenThe3dScreenOnceTheirFilesArrive() {
        RecyclerView list = list(openFromHome("更多3D模型", WeightIconActivity.class), 1);
        tap(list, 0);
        Intent preview = waitForStarted(JME3DActivity.class);
        assertEquals(203, preview.getIntExtra("id", 0));
        // The preview gets its background URL, and the shared 3D core already holds model 203
        // before the lock is checked.
        assertTrue(preview.getStringExtra("bgUrl").endsWith("model_203_bg.jpg"));
        assertEquals(203, (int) JME3DCore.sharedCore().getModel3d().getId());
        // The lock is polled rather than asserted, because it may be recorded after the 3D screen
        // has started.
        waitFor("the lock", () -> ApiServer.locks().contains("model:203"));
    }

    @Test
    public void serverErrorsShowTheEmptyStateOrAToast() {
        // Nothing listens on port 1, so every request from the screens built below fails.
        HQFCore.sharedCore().init(app, "http://localhost:1/");
        for (Class<? extends Activity> screen : List.of(SpecialMoreActivity.class, DiscoverActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // These two screens report a failed load by showing list_empty.
            waitFor(screen.getSimpleName() + " empty", () -> activity.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
        }
        for (Class<? extends Activity> screen : List.of(WeightActivity.class, WeightIconActivity.class)) {
            // The toast count is read before the screen is built, so only a toast raised by that
            // screen satisfies the wait.
            int toasts = ShadowToast.shownToastCount();
            Robolectric.buildActivity(screen).setup();
            waitFor(screen.getSimpleName() + " toast", () -> ShadowToast.shownToastCount() > toasts);
        }
    }

    @Test
    public void downloadImageDropsARepeatWhileDownloadingAndRetriesAfterAFailure() {
        // A copy-on-write list lets the recorder append from a download thread while the test
        // reads it.
        List<String> calls = new CopyOnWriteArrayList<>();
        WeightPresenter presenter = new WeightPresenter();
        presenter.attachView(recorder(WeightView.class, calls));
        String missing = server.baseUrl() + "files/missing.png";
        presenter.downloadImage(missing, 1);
        // This second call arrives while the first download is still running.
        presenter.downloadImage(missing, 1);
        long end = System.currentTimeMillis() + 500;
        // waitFor is used here as a fixed half-second pause, long enough for the first download to
        // fail.
        waitFor("the download to fail", () -> System.currentTimeMillis() > end);
        // Exactly one failure proves the repeated call started no second download.
        assertEquals("the repeat was dropped", List.of("showDownloadFailed"), calls);
        // Once the failure is reported, the same URL is accepted again and fails a second time.
        presenter.downloadImage(missing, 1);
        waitFor("the retry to fail", () -> calls.size() == 2);
    }
}
