/*
 * Drives SetSuccessfulActivity under Robolectric with a "type" extra and checks the suggestion
 * list it fills from the stub server: which items it shows, which screen each tap starts and with
 * which extras, and how a failed load empties the list. open runs the full activity setup, so the
 * suggestion request is already under way when each test starts waiting for rows.
 */
package com.jaltaren.haowan.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.JME3DActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SetSuccessfulActivityTest extends AppTestBase {

    private SetSuccessfulActivity open(int type) {
        Intent intent = new Intent(app, SetSuccessfulActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SetSuccessfulActivity.class, intent).setup().get();
    }

    /**
     * Scrolling first binds the target row. Without it, a far position such as 5 in the nine-item
     * list may have no view holder, and findViewHolderForAdapterPosition would return null.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void lockScreenSuccessSuggestsGravityModelsAndWallpapers() {
        SetSuccessfulActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.guess_list);
        waitFor("the guesses", () -> list.getChildCount() > 0);
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("锁屏设置成功", "猜你喜欢")));
        // rolls 201-204, then wallpapers 301-305
        assertEquals(9, list.getAdapter().getItemCount());

        tap(list, 0);
        Intent roll = waitForStarted(NewRollIconActivity.class);
        assertEquals(201, roll.getIntExtra("id", 0));

        // Position 5 is the second wallpaper. Rows 0-3 are rolls and row 4 is the first wallpaper,
        // so the chosen index is 1 and the whole five-wallpaper list travels with the intent.
        tap(list, 5);
        Intent wallpaper = waitForStarted(WallpaperDetailsActivity.class);
        assertEquals(1, wallpaper.getIntExtra("wallpaper_choose_index", -1));
        assertEquals(5, ((ArrayList<?>) wallpaper.getSerializableExtra("wallpaper")).size());

        // Row 2 is roll 203. It opens the 3D preview rather than NewRollIconActivity, and the
        // shared JME3DCore must hold the same model.
        tap(list, 2);
        Intent preview = waitForStarted(JME3DActivity.class);
        assertEquals(203, preview.getIntExtra("id", 0));
        assertTrue(preview.getStringExtra("bgUrl").endsWith("model_203_bg.jpg"));
        assertEquals(203, (int) JME3DCore.sharedCore().getModel3d().getId());
    }

    @Test
    public void desktopSuccessAndEmptyState() {
        SetSuccessfulActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.guess_list);
        waitFor("the guesses", () -> list.getChildCount() > 0);
        assertTrue(visibleTexts(list).contains("晚霞"));
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("桌面壁纸设置成功"));
        tap(list, 0);
        assertEquals(101, waitForStarted(NewFingerDetailActivity.class).getIntExtra("id", 0));

        // Calls the failure callback directly after data was shown. It must still clear the
        // adapter and reveal the empty view.
        activity.loadDataFail("没数据");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guess_empty).getVisibility());
    }
}
