/*
 * Exercises SpecialActivity, which loads one themed collection by its "special_choose" id and
 * spreads the items over fixed slots: gravity rolls, finger effects, wallpapers, avatars and
 * related collections. The tests check which slots are filled or hidden, what each slot starts,
 * and the model download that comes before a gravity preview. The shared field special always
 * points at the most recently opened activity, and tap and tapRoll act on it. open grants
 * MANAGE_EXTERNAL_STORAGE before setup, because the downloads write into
 * FileUtils.getModel3DDir(), and then waits for the expected title.
 */
package com.jaltaren.haowan.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.jaltaren.haowan.ui.bean.SpecialDetailBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.file.FileUtils;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.JME2DActivity;
import com.jaltaren.haowan.ui.JME3DActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class SpecialActivityTest extends AppTestBase {
    private SpecialActivity special;

    private SpecialActivity open(int id, String title) {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        special = Robolectric.buildActivity(SpecialActivity.class,
                new Intent(app, SpecialActivity.class).putExtra("special_choose", id)).setup().get();
        // The title comes from the loaded detail, so a matching title shows that the request for
        // this id has been answered.
        waitFor("the detail", () -> special.specialTitle.getText().toString().equals(title));
        return special;
    }

    private Intent tap(int id) {
        special.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted. nextStarted then sees the started
        // intent, or null when the slot starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /** Roll slots ignore a tap less than a second (of real time) after the last one. */
    private void tapRoll(int id) throws InterruptedException {
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        special.findViewById(id).performClick();
    }

    @Test
    public void detailFillsTheSlotsItHas() {
        open(1, "星空专题");
        assertEquals("星光与重力的夜晚", special.specialText.getText().toString());
        waitFor("the header image", () -> special.specialImg.getDrawable() instanceof BitmapDrawable);
        assertEquals("糖果重力", special.magicText.getText().toString());
        assertEquals("3D方块", special.magicText1.getText().toString());
        assertEquals(View.INVISIBLE, special.magicImg2.getVisibility());
        assertEquals("星光", special.fingerText.getText().toString());
        assertEquals(View.INVISIBLE, special.fingerImg2.getVisibility());
        assertEquals(View.VISIBLE, special.wallpaperImg2.getVisibility());
        assertEquals(View.GONE, special.headImg2.getVisibility());
        assertEquals("糖果专题", special.SpecialGuessTitle.getText().toString());
        assertEquals(View.GONE, special.SpecialGuessTitle1.getVisibility());
    }

    @Test
    public void slotsOpenTheirScreens() throws Exception {
        open(2, "糖果专题");
        File model3d = FileUtils.getModel3DDir();
        // Replacing the model directory with a plain file makes the download fail, which surfaces
        // as the network-error toast. Deleting the file before the second tap lets the download
        // succeed.
        assertTrue(model3d.delete() && model3d.createNewFile());
        tapRoll(R.id.special_magic1);
        waitFor("the network toast", () -> "网络错误，请检测网络后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(model3d.delete());
        tapRoll(R.id.special_magic1);
        Intent preview = waitForStarted(JME2DActivity.class);
        // Model 204 is a 2D roll, so it opens JME2DActivity, and its background path lies inside
        // the model directory.
        assertEquals(new File(model3d, "model_204_bg.jpg").getPath(), preview.getStringExtra("bgUrl"));
        assertEquals(204, (int) JME3DCore.sharedCore().getModel3d().getId());

        open(1, "星空专题");
        assertEquals(102, tap(R.id.special_finger1).getIntExtra("id", 0));
        Intent head = tap(R.id.special_head1);
        assertEquals(AvatarDetailsActivity.class.getName(), head.getComponent().getClassName());
        assertEquals(1, head.getIntExtra("head_choose_index", -1));
        assertEquals(2, ((List<?>) head.getSerializableExtra("head")).size());
        assertEquals("星空专题", head.getStringExtra("special_title"));
        Intent wallpaper = tap(R.id.special_wallpaper2);
        assertEquals(WallpaperDetailsActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals(2, wallpaper.getIntExtra("wallpaper_choose_index", -1));
        assertEquals(3, ((List<?>) wallpaper.getSerializableExtra("wallpaper")).size());
        assertEquals("星光与重力的夜晚", wallpaper.getStringExtra("special_text"));
        assertEquals(2, tap(R.id.special_list).getIntExtra("special_choose", 0));
        // Detail 1 has no item for special_finger3, so the tap starts nothing.
        assertNull(tap(R.id.special_finger3));
        // Tapping the hidden special_magic2 slot before special_magic checks that the next start
        // seen is the roll from special_magic, id 201.
        tapRoll(R.id.special_magic2);
        tapRoll(R.id.special_magic);
        Intent roll = nextStarted();
        assertEquals(NewRollIconActivity.class.getName(), roll.getComponent().getClassName());
        assertEquals(201, roll.getIntExtra("id", 0));
        tapRoll(R.id.special_magic1);
        assertEquals(203, waitForStarted(JME3DActivity.class).getIntExtra("id", 0));
        assertEquals(203, (int) JME3DCore.sharedCore().getModel3d().getId());
    }

    @Test
    public void unknownSpecialKeepsTheLayout() throws Exception {
        special = Robolectric.buildActivity(SpecialActivity.class,
                new Intent(app, SpecialActivity.class).putExtra("special_choose", 99)).setup().get();
        // No detail exists for id 99. Sleeping and then idling gives the failed request time to
        // return before the test checks that the activity kept its layout and did not finish.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, special.specialTitle.getVisibility());
        assertFalse(special.isFinishing());
    }

    /**
     * Model 203 has four resources and two textures: five downloads (the first texture also plain),
     * while the preview waits for four.
     */
    @Test
    public void previewOpensAtTheFileCount() throws Exception {
        open(1, "星空专题");
        File dir = FileUtils.getModel3DDir();
        // Three of the five files are already on disk and non-empty, so only the second texture
        // and the background still have to download.
        for (String name : new String[] {"model_203_obj.obj", "model_203_cz.jpg", "model_203_cz_0.jpg"}) {
            Files.write(new File(dir, name).toPath(), new byte[] {1});
        }
        tapRoll(R.id.special_magic1);
        // Right after the tap only three files exist, below the four the preview waits for, so
        // nothing has started yet.
        assertNull(nextStarted());
        waitForStarted(JME3DActivity.class);
        waitFor("five files", () -> new File(dir, "model_203_cz_1.jpg").length() > 0
                && new File(dir, "model_203_bg.jpg").length() > 0);
        // Once the fifth file has landed, a further second of looper time must not bring a second
        // preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());
    }

    @Test
    public void detailWithoutRelatedSpecialsHidesTheirSlots() {
        open(1, "星空专题");
        // Feeds the success callback a detail that has a special but no related lists. The title
        // must change and the related-collections header must hide.
        special.obtainDetailSuccess(new Gson().fromJson("{\"special\":{\"id\":3,\"name\":\"新专题\"}}", SpecialDetailBean.class));
        assertEquals("新专题", special.specialTitle.getText().toString());
        assertEquals(View.GONE, special.SpecialGuessTitle.getVisibility());
    }

    /** Model 204 with a resource that has no URL: the preview opens once the others arrive. */
    @Test
    public void aResourceWithoutUrlIsNotWaitedFor() throws Exception {
        open(2, "糖果专题");
        // The test relies on these getters returning the activity's own lists, so the resource
        // added below, which has no URL, is seen on the next tap.
        SpecialDetailBean detail = ReflectionHelpers.getField(special, "specialDetailBean");
        detail.getRollList().get(1).getTp3dModelResourceList().add(new Tp3dModelResource());
        tapRoll(R.id.special_magic1);
        Intent preview = waitForStarted(JME2DActivity.class);
        assertEquals(new File(FileUtils.getModel3DDir(), "model_204_bg.jpg").getAbsolutePath(), preview.getStringExtra("bgUrl"));
    }
}
