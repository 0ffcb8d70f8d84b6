/*
 * Tests the wallpaper and portrait detail pagers. items builds beans with ids 1 to n whose covers
 * point at stub files, and openWallpapers opens WallpaperDetailsActivity on three of them, with
 * the middle one also carrying a resource image. page asserts that exactly one full-height page
 * sits at the top and returns its adapter position, and swipeUp drags upward to reach the next
 * page. The tests check the counter, setting the desktop, and setting the lock screen with its
 * overlay step. They also check saving to the media store, jumping to a position, and ignoring a
 * download that lands after the user pages away.
 */
package com.jaltaren.haowan.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.FileUtils;
import com.hqf.app.common.view.dialog.DialogWindowPermission;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DetailScreensTest extends AppTestBase {

    /**
     * Ids come from the list size before each add, so they run 1, 2, 3 in argument order.
     */
    private ArrayList<Model3dBean> items(String... files) {
        ArrayList<Model3dBean> list = new ArrayList<>();
        for (String file : files) {
            Model3dBean bean = new Model3dBean();
            bean.setId(list.size() + 1);
            bean.setCover(server.baseUrl() + "files/" + file);
            list.add(bean);
        }
        return list;
    }

    private WallpaperDetailsActivity openWallpapers(int index, String title) {
        // Only the middle item, index 1, has a resource list. Its single image, w305.jpg, is what
        // setting the desktop later downloads.
        ArrayList<Model3dBean> list = items("w301.jpg", "w302.jpg", "w303.jpg");
        Tp3dModelResource resource = new Tp3dModelResource();
        resource.setImage(server.baseUrl() + "files/w305.jpg");
        list.get(1).setTp3dModelResourceList(Collections.singletonList(resource));
        Intent intent = new Intent(app, WallpaperDetailsActivity.class).putExtra("wallpaper", list)
                .putExtra("wallpaper_choose_index", index).putExtra("special_title", title).putExtra("special_text", "介绍");
        return Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
    }

    /** The one page shown, filling the list. */
    private static int page(RecyclerView list) {
        // Fails unless snapping has finished: a second child or a shifted top means the pager is
        // between pages.
        assertEquals(1, list.getChildCount());
        assertEquals(0, list.getChildAt(0).getTop());
        assertEquals(list.getHeight(), list.getChildAt(0).getHeight());
        return list.getChildAdapterPosition(list.getChildAt(0));
    }

    /**
     * Starts 20 px above the bottom edge and makes four 80 px moves, 20 ms apart. It lifts 320 px
     * up at 100 ms, then idles so the fling and snap settle before page is read.
     */
    private static void swipeUp(View list) {
        int x = list.getWidth() / 2;
        int y = list.getHeight() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - 320, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wallpaperPagesFollowSwipesAndCounter() {
        // Starting index 1 shows adapter position 1 and the counter "2/3", so the counter is
        // one-based over the three items.
        WallpaperDetailsActivity activity = openWallpapers(1, "专题");
        RecyclerView list = activity.findViewById(R.id.wallpaper_img);
        assertEquals(1, page(list));
        assertEquals("2/3", text(activity, R.id.img_index));
        ImageView cover = (ImageView) list.getChildAt(0);
        waitFor("the cover", () -> cover.getDrawable() != null);

        swipeUp(list);
        assertEquals(2, page(list));
        assertEquals("3/3", text(activity, R.id.img_index));

        // With a null title, the title, text and page views are all invisible.
        WallpaperDetailsActivity untitled = openWallpapers(0, null);
        assertEquals(View.INVISIBLE, untitled.findViewById(R.id.special_title).getVisibility());
        assertEquals(View.INVISIBLE, untitled.findViewById(R.id.special_text).getVisibility());
        assertEquals(View.INVISIBLE, untitled.findViewById(R.id.page).getVisibility());
    }

    @Test
    public void setDesktopUsesFirstResourceImage() {
        // Item 1 carries the resource list, so set-desktop saves w305.jpg rather than its w302.jpg
        // cover. The success intent carries type 2, and the system wallpaper bitmap is set.
        WallpaperDetailsActivity activity = openWallpapers(1, null);
        activity.findViewById(R.id.choose_wallpaper).performClick();
        assertEquals(2, waitForStarted(SetSuccessfulActivity.class).getIntExtra("type", 0));
        assertTrue(new File(FileUtils.getYuanQiRollDir(), "w305.jpg").exists());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void setLockScreenAsksForOverlayFirst() {
        WallpaperDetailsActivity activity = openWallpapers(0, null);
        // Without overlay permission the first click only shows the explanation dialog, and its
        // confirm opens the overlay settings.
        activity.findViewById(R.id.choose_screen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogWindowPermission && dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // lets ButterKnife take the next click
        shadowOf(Looper.getMainLooper()).idle();
        // With overlay allowed the click ends at type 1. Item 0's cover w301.jpg is downloaded,
        // and its path is stored under ICON_ROLL_IMG_SURE and reused as the lock core's cover. The
        // locker action is started and the lock wallpaper bitmap is set.
        activity.findViewById(R.id.choose_screen).performClick();
        assertEquals(1, waitForStarted(SetSuccessfulActivity.class).getIntExtra("type", 0));
        String path = SPHelper.getInstance().getString("ICON_ROLL_IMG_SURE");
        assertTrue(path.endsWith("w301.jpg") && new File(path).exists());
        assertEquals(path, JME3DLockCore.sharedCore().getModel3d().getCover());
        assertEquals(JME3DLockCore.ACTION_LOCKER, shadowOf(app).getNextStartedService().getAction());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void saveNeedsStoragePermission() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        WallpaperDetailsActivity activity = openWallpapers(0, null);
        activity.findViewById(R.id.choose_down).performClick();
        // The saved image is then read back from the media store, and its byte count must equal
        // the stub file's length.
        waitFor("the saved toast", () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = app.getContentResolver().query(images, new String[] {MediaStore.Images.Media._ID}, null, null, null);
             InputStream saved = app.getContentResolver().openInputStream(ContentUris.withAppendedId(images, row.moveToFirst() ? row.getLong(0) : -1))) {
            assertEquals(new File("stubs/server/files/w301.jpg").length(), saved.readAllBytes().length);
        }

        // With storage denied, the avatar's save asks the system instead. Answering RESULT_OK
        // while the permission stays denied still ends in the refusal toast.
        shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, AvatarDetailsActivity.class).putExtra("head", items("p401.png"));
        AvatarDetailsActivity avatar = Robolectric.buildActivity(AvatarDetailsActivity.class, intent).setup().get();
        avatar.findViewById(R.id.down_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the system's answer: refused
        Intent request = shadowOf(avatar).getNextStartedActivityForResult().intent;
        shadowOf(avatar).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals("请开启文件读取权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveToPositionAndLateDownloads() {
        WallpaperDetailsActivity activity = openWallpapers(0, "专题");
        RecyclerView list = activity.findViewById(R.id.wallpaper_img);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // MoveToPosition is static and takes the manager and list. The three calls cover a target
        // below the view, one above it, and one that is partly in view after a half-page scroll,
        // and each must end on a clean full page.
        WallpaperDetailsActivity.MoveToPosition(manager, list, 2);
        assertEquals(2, page(list));
        WallpaperDetailsActivity.MoveToPosition(manager, list, 0);
        assertEquals(0, page(list));
        // Scrolling half a page leaves pages 0 and 1 both visible, so the last visible position is
        // 1.
        list.scrollBy(0, list.getHeight() / 2);
        assertEquals(1, manager.findLastVisibleItemPosition());
        WallpaperDetailsActivity.MoveToPosition(manager, list, 1);
        assertEquals(1, page(list));

        swipeUp(list);
        assertEquals("3/3", text(activity, R.id.img_index));
        // a download asked for on page 0 arrives after the user moved on
        activity.showDownloadSuccess(1, new File("stubs/server/files/w301.jpg"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void portraitPagesAndCloses() {
        // The portrait pager keeps the same rules, starting at index 1 of three, so the counter
        // first reads "2/3".
        Intent intent = new Intent(app, AvatarDetailsActivity.class).putExtra("head", items("p401.png", "p402.png", "p403.png"))
                .putExtra("head_choose_index", 1).putExtra("special_title", "专题");
        AvatarDetailsActivity activity = Robolectric.buildActivity(AvatarDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.head_pic);
        assertEquals(1, page(list));
        assertEquals("2/3", text(activity, R.id.img_index));
        swipeUp(list);
        assertEquals(2, page(list));
        assertEquals("3/3", text(activity, R.id.img_index));
        // The close button must finish the activity.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
