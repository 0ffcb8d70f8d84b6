/*
 * Tests the classification tab of MainActivity. A left list shows the columns of the chosen
 * category (finger, gravity, wallpaper or avatar), and a right list shows the models in the
 * selected column. The tests cover paging, refresh, the empty state and the screens that models
 * open. openTab runs before each test: it skips the agreement, grants storage and waits for the
 * default finger column, so every test starts from the same state. pull fakes a vertical drag on
 * the refresh layout, and waitForModels compares the visible names in order.
 */
package com.jaltaren.haowan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.JME2DActivity;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.jaltaren.haowan.ui.adapter.BaseImageAdapter;
import com.jaltaren.haowan.ui.lock.AvatarDetailsActivity;
import com.jaltaren.haowan.ui.lock.NewFingerDetailActivity;
import com.jaltaren.haowan.ui.lock.NewRollIconActivity;
import com.jaltaren.haowan.ui.lock.WallpaperDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ClassificationFragmentTest extends AppTestBase {
    private MainActivity main;
    private ClassificationFragment tab;

    @Before
    public void openTab() {
        SPHelper.getInstance().put("app_first_into", false);
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = main.classificationFragment;
        waitForModels("星光", "樱花", "泡泡");
    }

    private void waitForModels(String... names) {
        // Uses equals rather than contains, so extra or reordered rows fail the wait.
        waitFor("models " + Arrays.toString(names), () -> visibleTexts(tab.rightRecyclerView).equals(Arrays.asList(names)));
    }

    private void pull(float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Builds four points: press, halfway, end, and release at the end, all with the same event
        // time. Pulling up loads the next page, and pulling down refreshes.
        float[] ys = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            tab.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 20, ys[i], 0));
        }
    }

    private void tapModel(int position) {
        tab.rightRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void categoryButtonsAndChangeIndexSelectCategory() {
        assertEquals(Arrays.asList("热门魔法", "浪漫"), visibleTexts(tab.leftRecyclerView));
        main.findViewById(R.id.class_magic_btn).performClick();
        waitFor("gravity columns", () -> visibleTexts(tab.leftRecyclerView).equals(Arrays.asList("经典重力", "3D重力")));
        assertEquals(View.VISIBLE, tab.magicLine.getVisibility());
        assertEquals(View.INVISIBLE, tab.fingerLine.getVisibility());

        main.changeIndex(3);
        // changeIndex(3) moves the pager to page 1, the classification tab, and selects the avatar
        // category.
        assertEquals(1, main.contentView.getViewPager().getCurrentItem());
        waitFor("portrait columns", () -> visibleTexts(tab.leftRecyclerView).equals(Arrays.asList("萌宠", "可爱")));
        assertEquals(View.VISIBLE, tab.headLine.getVisibility());
        assertEquals(View.INVISIBLE, tab.magicLine.getVisibility());
    }

    @Test
    public void columnsPageAndShowEmptyOnFailure() {
        main.changeIndex(2);
        waitForModels("晚霞", "海洋", "森林");
        // Pulling up appends page two's two models. A further pull up must not load, and pulling
        // down resets the list to page one.
        pull(390, 10);
        waitForModels("晚霞", "海洋", "森林", "粉雪", "夜空");
        pull(390, 10);
        assertFalse("no load past pageCount", tab.refreshLayout.isLoading());
        pull(10, 390);
        waitForModels("晚霞", "海洋", "森林");

        // Choosing the second column reloads the right list with that column's models.
        tab.leftRecyclerView.getChildAt(1).performClick();
        waitForModels("海洋", "粉雪");

        View empty = main.findViewById(R.id.class_empty);
        assertEquals(View.GONE, empty.getVisibility());
        // Under the none/ prefix the next request fails. The failure must clear the model list and
        // show the empty view.
        HQFCore.sharedCore().init(app, server.baseUrl() + "none/");
        pull(10, 390);
        waitFor("empty models", () -> empty.getVisibility() == View.VISIBLE && visibleTexts(tab.rightRecyclerView).isEmpty());

        HQFCore.sharedCore().init(app, server.baseUrl());
        // Restoring the base URL and switching category must hide the empty view again once models
        // arrive.
        tab.headClass.performClick();
        waitForModels("小猫", "小狗", "兔子");
        assertEquals(View.GONE, empty.getVisibility());
        HQFCore.sharedCore().init(app, server.baseUrl() + "none/");
        // When the category switch fails at the column request, the left list must also end up
        // empty.
        tab.fingerClass.performClick();
        waitFor("empty columns", () -> empty.getVisibility() == View.VISIBLE && visibleTexts(tab.leftRecyclerView).isEmpty());
    }

    @Test
    public void modelsOpenTheirScreens() {
        tapModel(0);
        assertEquals(101, waitForStarted(NewFingerDetailActivity.class).getIntExtra("id", 0));

        main.changeIndex(2);
        waitForModels("晚霞", "海洋", "森林");
        tapModel(1);
        Intent wall = waitForStarted(WallpaperDetailsActivity.class);
        assertEquals(3, ((ArrayList<?>) wall.getSerializableExtra("wallpaper")).size());
        assertEquals(1, wall.getIntExtra("wallpaper_choose_index", -1));
        assertTrue(wall.getStringExtra("wallpaper_choose").endsWith("files/w302.jpg"));

        main.changeIndex(3);
        waitForModels("小猫", "小狗", "兔子");
        tapModel(2);
        Intent head = waitForStarted(AvatarDetailsActivity.class);
        assertEquals(2, head.getIntExtra("head_choose_index", -1));
        assertTrue(head.getStringExtra("head_choose").endsWith("files/p403.png"));
    }

    @Test
    public void gravityModelsOpenRollOrDownloadThenPreview() {
        main.changeIndex(1);
        waitForModels("糖果重力", "水果重力", "2D图标");
        tapModel(0);
        assertEquals(201, waitForStarted(NewRollIconActivity.class).getIntExtra("id", 0));
        tapModel(2);
        assertTrue(waitForStarted(JME2DActivity.class).getStringExtra("bgUrl").endsWith("model_204_bg.jpg"));

        tab.leftRecyclerView.getChildAt(1).performClick();
        waitForModels("3D方块");
        // Takes the adapter's own bean, so the test can compare its identity with the model
        // JME3DCore holds and then edit it.
        @SuppressWarnings("unchecked")
        Model3dBean cube = ((BaseImageAdapter<Model3dBean>) tab.rightRecyclerView.getAdapter()).getData().get(0);
        tapModel(0);
        Intent preview = waitForStarted(JME3DActivity.class);
        assertEquals(203, preview.getIntExtra("id", 0));
        assertTrue(preview.getStringExtra("bgUrl").endsWith("model_203_bg.jpg"));
        assertEquals(cube, JME3DCore.sharedCore().getModel3d());

        // Files are named by model id (model_203_…). A new id means none of them are on disk, so
        // the download of missing.obj must run, fail, and show the network-error toast.
        cube.setId(299);
        cube.getTp3dModelResourceList().get(0).setUrl(server.baseUrl() + "files/missing.obj");
        tapModel(0);
        waitFor("failure toast", () -> "网络错误，请检测网络后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
