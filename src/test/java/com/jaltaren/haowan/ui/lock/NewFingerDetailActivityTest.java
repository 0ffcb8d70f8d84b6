/*
 * Tests NewFingerDetailActivity opened for stub detail 101. They cover its wallpaper, element and
 * effect tabs, picking a picture from the gallery, the touch effect shown after commit, and
 * storing the choices before the live-wallpaper chooser starts. open() stores tipFinger, collects
 * every SwitchEvent posted on RxBus, and builds the screen. It then waits for the first wallpaper
 * and element files to download and taps tvSetting, so every test starts from that state. Native
 * graphics mode gives bitmaps real pixels, so decoded files and the background can be compared
 * with sameAs and getPixel.
 */
package com.jaltaren.haowan.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.RxBus;
import com.hqf.yqad.common.GlobalConstance;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.bean.SwitchEvent;
import com.jaltaren.haowan.ui.service.FinerPaperService;
import com.jaltaren.haowan.widget.dialog.DialogAdRemind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFingerDetailActivityTest extends AppTestBase {
    private ActivityController<NewFingerDetailActivity> controller;
    private NewFingerDetailActivity screen;
    /**
     * Filled by the RxBus subscription, so a test can count how many switches the screen posted.
     */
    private final List<SwitchEvent> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void open() {
        SPHelper.getInstance().put("tipFinger", true);
        subscription = RxBus.getInstance().toObservable(SwitchEvent.class).subscribe(events::add);
        controller = Robolectric.buildActivity(NewFingerDetailActivity.class,
                new Intent(app, NewFingerDetailActivity.class).putExtra("id", 101)).setup();
        screen = controller.get();
        // A null local URL means the file is still downloading, so the wait ends only after both
        // downloads finish and the background has a drawable.
        waitFor("first wallpaper and element", () -> screen.bgImageView.getDrawable() != null
                && screen.elementList != null && screen.elementList.get(0).getLocalUrl() != null);
        screen.findViewById(R.id.tvSetting).performClick();
        settle();
    }

    /** Settling lets ButterKnife's click debouncing re-enable clicks before the looper is reset. */
    @After
    public void close() {
        subscription.unsubscribe();
        // adToggle is a static global, so it is reset here for the tests that follow.
        GlobalConstance.adToggle = false;
        settle();
    }

    private static void settle() {
        // Advances the paused main looper's clock by 100 ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View item(RecyclerView list, int position) {
        // Returns null for a row that has not been laid out, so this works only for positions
        // currently on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Integer> marked(RecyclerView list) {
        List<Integer> marked = new ArrayList<>();
        // Visits every adapter position, so it relies on all rows being laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (item(list, i).isSelected()) {
                marked.add(i);
            }
        }
        return marked;
    }

    private Bitmap background() {
        // The cast assumes the screen always shows the wallpaper through a BitmapDrawable.
        return ((BitmapDrawable) screen.bgImageView.getDrawable()).getBitmap();
    }

    @Test
    public void loadingFillsTheTabsAndShowsTheFirstChoices() {
        // Four wallpaper rows: slot 0 is the upload entry labelled "上传", and the real wallpapers
        // follow it.
        assertEquals(4, screen.recyclerViewBg.getAdapter().getItemCount());
        assertEquals(3, screen.recyclerViewElement.getAdapter().getItemCount());
        assertEquals(3, screen.recyclerViewSpecial.getAdapter().getItemCount());
        assertEquals(Collections.singletonList("上传"), visibleTexts(item(screen.recyclerViewBg, 0)));
        // The first real wallpaper, slot 1, starts marked and is the picture shown as background.
        assertEquals(Collections.singletonList(1), marked(screen.recyclerViewBg));
        assertTrue(background().sameAs(BitmapFactory.decodeFile(screen.wallpaperList.get(1).getLocalUrl())));
        assertEquals(View.INVISIBLE, screen.tvCenterClick.getVisibility());

        // Switching to the element tab hides the wallpaper list, moves the underline and colours
        // the element label orange.
        screen.findViewById(R.id.Element).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.recyclerViewElement.getVisibility());
        assertEquals(View.GONE, screen.recyclerViewBg.getVisibility());
        assertEquals(View.VISIBLE, screen.LineElement.getVisibility());
        assertEquals(View.INVISIBLE, screen.Line.getVisibility());
        assertEquals(screen.getColor(R.color.orange), screen.element.getCurrentTextColor());
        assertEquals(Collections.singletonList(0), marked(screen.recyclerViewElement));

        screen.findViewById(R.id.special_layout).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.recyclerViewSpecial.getVisibility());
        assertEquals(View.GONE, screen.recyclerViewElement.getVisibility());
        // Leaving the element tab returns its label to black211, and the effect list starts with
        // row 0 marked.
        assertEquals(screen.getColor(R.color.black211), screen.element.getCurrentTextColor());
        assertEquals(Collections.singletonList(0), marked(screen.recyclerViewSpecial));
    }

    @Test
    public void choosingWallpaperPictureElementsEffectAndTouching() throws Exception {
        item(screen.recyclerViewBg, 2).performClick();
        waitFor("second wallpaper", () -> screen.wallpaperList.get(2).getLocalUrl() != null);
        // Selection moves from slot 1 to slot 2, and the background becomes that wallpaper's file.
        assertEquals(Collections.singletonList(2), marked(screen.recyclerViewBg));
        assertTrue(background().sameAs(BitmapFactory.decodeFile(screen.wallpaperList.get(2).getLocalUrl())));

        Thread.sleep(300); // the tapped wallpaper's preview load lands before the user picks
        settle();
        item(screen.recyclerViewBg, 0).performClick();
        // Tapping the upload slot starts a content picker for a result with request code 188.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(188, pick.requestCode);
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 40 by 60 picture filled with red, so its centre pixel (20, 30) identifies it in the
        // background.
        Bitmap red = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        assertEquals(Color.RED, background().getPixel(20, 30));
        // After a picked picture, only the upload slot counts as chosen.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 0, screen.wallpaperList.get(i).isChoose());
        }
        // Slot 0 drops its upload label once it holds a picture.
        assertEquals(Collections.emptyList(), visibleTexts(item(screen.recyclerViewBg, 0)));

        RecyclerView elements = screen.recyclerViewElement;
        screen.findViewById(R.id.Element).performClick();
        settle();
        item(elements, 1).performClick();
        waitFor("second element", () -> screen.elementList.get(1).getLocalUrl() != null);
        // Elements select independently, so tapping row 1 adds it next to row 0.
        assertEquals(List.of(0, 1), marked(elements));
        item(elements, 0).performClick();
        item(elements, 1).performClick();
        // Tapping row 0 clears it, but tapping row 1 again leaves it marked, because the last
        // chosen element stays chosen.
        assertEquals(List.of(1), marked(elements));
        // Nineteen chosen placeholders plus row 1 make twenty chosen elements, the screen's limit.
        for (int i = 0; i < 19; i++) {
            Tp3dModelResource chosen = new Tp3dModelResource();
            chosen.setChoose(true);
            screen.elementList.add(chosen);
        }
        item(elements, 2).performClick();
        // A twenty-first element is refused with this toast, and row 2 stays unchosen.
        assertEquals("最对可以添加20个元素，重新选择。", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.elementList.get(2).isChoose());

        screen.findViewById(R.id.Special).performClick();
        settle();
        item(screen.recyclerViewSpecial, 2).performClick();
        // Effects select one at a time, so the mark moves from row 0 to row 2.
        assertEquals(List.of(2), marked(screen.recyclerViewSpecial));

        screen.findViewById(R.id.btn_commit).performClick();
        settle();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The decor child count is recorded so the touch effect's overlay view can be detected.
        int children = decor.getChildCount();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        // Touching down adds exactly one view to the window.
        assertEquals(children + 1, decor.getChildCount());
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 170, 0));
        // Four seconds after the finger lifts, the added view has been removed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void setWallpaperStoresChoicesAndOpensTheLiveWallpaperChooser() {
        // With ads off, the click stores the choices and starts the chooser immediately.
        screen.findViewById(R.id.tvSetWallpaper).performClick();
        assertChoicesStoredAndChooserStarted();
        // Granting the permission lets setWallpaperComponent make FinerPaperService the current
        // live wallpaper, as if the user had picked it.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, FinerPaperService.class));
        // Pausing and resuming around the result follows the lifecycle of returning from the
        // chooser; the screen then opens SetSuccessfulActivity with type 2.
        controller.pause();
        shadowOf(screen).receiveResult(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(2, waitForStarted(SetSuccessfulActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aFailedDownloadClosesTheLoadingDialog() {
        // Slot 2 now points at a file the stub server does not have, so its download fails.
        screen.wallpaperList.get(2).setImage(server.baseUrl() + "files/none.jpg");
        item(screen.recyclerViewBg, 2).performClick();
        // The loading dialog is shown during the click itself, before the download finishes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor("the loading dialog to close", () -> !loading.isShowing());
    }

    @Test
    public void withAdsOnTheAdDialogComesFirst() {
        GlobalConstance.adToggle = true;
        // a screen whose detail failed to load has nothing to apply
        NewFingerDetailActivity failed = Robolectric.buildActivity(NewFingerDetailActivity.class,
                new Intent(app, NewFingerDetailActivity.class).putExtra("id", 999)).setup().get();
        failed.findViewById(R.id.tvSetWallpaper).performClick();
        // A screen with nothing to apply shows no ad dialog even with ads on.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogAdRemind);
        settle();
        screen.findViewById(R.id.tvSetWallpaper).performClick();
        DialogAdRemind dialog = (DialogAdRemind) ShadowDialog.getLatestDialog();
        // Nothing is stored or posted until the user accepts the ad dialog.
        assertEquals(1, (int) dialog.getTag());
        assertTrue(events.isEmpty());
        // button1 is the dialog's positive button; accepting leads to the same storing and chooser
        // as with ads off.
        dialog.findViewById(android.R.id.button1).performClick();
        settle();
        assertChoicesStoredAndChooserStarted();
    }

    private void assertChoicesStoredAndChooserStarted() {
        SPHelper sp = SPHelper.getInstance();
        // The wallpaper in slot 1 is stored by its local path.
        assertEquals(screen.wallpaperList.get(1).getLocalUrl(), sp.getString("ICON_VIEW_BG_SURE"));
        // Chosen elements are stored as a JSON array of local paths, here only element 0.
        assertEquals(new Gson().toJson(List.of(screen.elementList.get(0).getLocalUrl())), sp.getString("ICON_FINGER_IMG_SURE"));
        // The stored effect config is the default effect, id 1121.
        assertEquals(1121, (int) new Gson().fromJson(sp.getString("ICON_FINGER_CONFIG_SURE"), Tp3dModelResource.class).getId());
        assertEquals(1, sp.getInt("switch_roll_icon"));
        assertEquals(1, events.size());
        // One SwitchEvent of type 1 is posted per apply.
        assertEquals(1, events.get(0).getType());
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(app, FinerPaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The chooser targets FinerPaperService with request code 3306, which is the result the
        // screen handles.
        assertEquals(3306, chooser.requestCode);
    }
}
