/*
 * Tests NewRollIconActivity for stub gravity model 201. They cover loading its lists and the
 * CollisionView world, and rebuilding the world when elements, app icons or bubbles change. They
 * also cover cancelling back to the loaded choices and the desktop and lock-screen actions. open()
 * builds the screen, waits for ten bodies in the world and a downloaded second wallpaper, then
 * keeps the wallpaper list. Lists are read from their BaseImageAdapter; click and tap run the main
 * looper so each click is handled before the next. install and assertTiltMovesRight come from the
 * base class.
 */
package com.jaltaren.haowan.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hqf.app.common.model.Model3dBean;
import com.jaltaren.haowan.ui.bean.ModelDetailBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.RxBus;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.hqf.yqad.common.GlobalConstance;
import com.jaltaren.haowan.CollisionTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.adapter.BaseImageAdapter;
import com.jaltaren.haowan.ui.bean.SwitchEvent;
import com.jaltaren.haowan.ui.service.RollIconPaperService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** NewRollIconActivity opened for the gravity model 201 of the stub data. */
public class NewRollIconActivityTest extends CollisionTestBase {
    private ActivityController<NewRollIconActivity> controller;
    private NewRollIconActivity screen;
    private CollisionView world;
    /**
     * The wallpaper adapter's data list, kept after open() so later choices and cancels can be
     * checked on the same list.
     */
    private List<Tp3dModelResource> walls;

    private void open() {
        controller = Robolectric.buildActivity(NewRollIconActivity.class,
                new Intent(app, NewRollIconActivity.class).putExtra("id", 201)).setup();
        screen = controller.get();
        world = screen.findViewById(R.id.collision_view);
        // size() > 1 must hold before get(1) is read; a null local URL means the wallpaper is
        // still downloading.
        waitFor("the world and wallpaper", () -> world.getChildCount() == 10 && data(R.id.recyclerViewBg).size() > 1
                && data(R.id.recyclerViewBg).get(1).getLocalUrl() != null);
        walls = data(R.id.recyclerViewBg);
    }

    @SuppressWarnings("unchecked")
    private List<Tp3dModelResource> data(int list) {
        // The tests rely on getData returning the adapter's own list: kept references see later
        // changes and are compared with assertSame.
        return ((BaseImageAdapter<Tp3dModelResource>) ((RecyclerView) screen.findViewById(list)).getAdapter()).getData();
    }

    /** ButterKnife takes one click per main-looper turn. */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int list, int position) {
        RecyclerView view = screen.findViewById(list);
        // Scrolling and idling first lay out the row, because findViewHolderForAdapterPosition
        // returns null for rows that are off screen.
        view.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void loadingFillsListsAndWorld() {
        open();
        assertEquals(4, walls.size());
        // Slot 0 is the upload entry, so it has no image, and slot 1 starts chosen.
        assertNull(walls.get(0).getImage());
        assertTrue(walls.get(1).isChoose());
        assertEquals(3, data(R.id.recyclerViewPendant).size());
        assertEquals(3, data(R.id.recyclerViewSpecial).size());
        List<Tp3dModelResource> elements = data(R.id.recyclerViewElement);
        assertEquals(3, elements.size());
        assertNotNull(elements.get(0).getLocalUrl());
    }

    @Test
    public void choicesRebuildTheWorld() {
        // One system app and 45 user apps; the icon list later holds 40 entries, all without
        // FLAG_SYSTEM.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        for (int i = 0; i < 45; i++) {
            install("com.example.app" + i, 0);
        }
        open();
        assertTiltMovesRight(world);
        click(R.id.tvSetting);
        click(R.id.Element);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recyclerViewElement).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerViewBg).getVisibility());
        List<Tp3dModelResource> elements = data(R.id.recyclerViewElement);
        tap(R.id.recyclerViewElement, 0);
        // Tapping the only chosen element does not clear it.
        assertTrue("the last element stays", elements.get(0).isChoose());

        // element_icon swaps the element list to the installed apps, loaded in the background.
        click(R.id.element_icon);
        List<Tp3dModelResource> apps = data(R.id.recyclerViewElement);
        waitFor("the apps", () -> apps.size() == 40);
        for (Tp3dModelResource app : apps) {
            assertEquals(0, app.getPackageInfo().flags & ApplicationInfo.FLAG_SYSTEM);
        }
        // Twenty-one taps, positions 0 to 20; the tap on position 20 hits the twenty-element
        // limit.
        for (int i = 0; i <= 20; i++) {
            tap(R.id.recyclerViewElement, i);
        }
        assertEquals("最多可以添加20个元素！", ShadowToast.getTextOfLatestToast());
        assertFalse(apps.get(20).isChoose());
        // The refused tap leaves the world at 21 bodies.
        assertEquals(21, world.getChildCount());
        click(R.id.element_default);
        // element_default brings back the very list instance shown before the apps.
        assertSame(elements, data(R.id.recyclerViewElement));

        click(R.id.Pendant);
        View first = world.getChildAt(0);
        tap(R.id.recyclerViewPendant, 1);
        // Choosing bubble 1 replaces the world's bodies, so the first child changes and the new
        // children get a foreground once the bubble image loads.
        waitFor("the bubbles", () -> world.getChildAt(0) != first && world.getChildAt(20).getForeground() != null);
        for (int i = 0; i < world.getChildCount(); i++) {
            assertNotNull(world.getChildAt(i).getForeground());
        }
    }

    @Test
    public void cancelResetsTheChoicesAndAFailedDownloadClosesTheLoadingDialog() {
        open();
        click(R.id.tvSetting);
        tap(R.id.recyclerViewBg, 2);
        click(R.id.Pendant);
        tap(R.id.recyclerViewPendant, 1);
        // The loading dialog closes once the wallpaper and bubble downloads finish.
        waitFor("the downloads", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btn_cancel);
        // Cancel restores the loaded choices: only wallpaper 1 chosen and bubble 1 cleared.
        for (int i = 0; i < walls.size(); i++) {
            assertEquals(i == 1, walls.get(i).isChoose());
        }
        assertFalse(data(R.id.recyclerViewPendant).get(1).isChoose());

        // Wallpaper 3 now points at a missing file, so its download returns a 404 and the screen
        // shows "HTTP 404" as a toast.
        walls.get(3).setImage(server.baseUrl() + "files/none.jpg");
        click(R.id.Wallpaper);
        tap(R.id.recyclerViewBg, 3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
    }

    /** A model that has not loaded, then one the server sent without elements. */
    @Test
    public void withoutModelDataCancelAndAppIconsStillWork() {
        install("com.example.game", 0);
        // Id 999 is unknown to the stub server, so the first cancel runs before any model data
        // exists.
        screen = Robolectric.buildActivity(NewRollIconActivity.class, new Intent(app, NewRollIconActivity.class).putExtra("id", 999)).setup().get();
        world = screen.findViewById(R.id.collision_view);
        click(R.id.btn_cancel);
        // An empty wallpaper list gives the screen a model with no elements, and the second cancel
        // must cope with that too.
        screen.loadRollSuccess(new Gson().fromJson("{\"wallpaperList\":[]}", ModelDetailBean.class));
        click(R.id.btn_cancel);
        click(R.id.tvSetting);
        click(R.id.Element);
        click(R.id.element_icon);
        waitFor("the apps", () -> !data(R.id.recyclerViewElement).isEmpty());
        tap(R.id.recyclerViewElement, 0);
        // Adding an app icon to this model leaves the world at ten bodies.
        assertEquals(10, world.getChildCount());
    }

    /** The live wallpaper the user picked (Robolectric's own shadow fails on SDK 35: robolectric#11520). */
    @Implements(WallpaperManager.class)
    public static class PickedWallpaper {
        /**
         * Static so the test can set the wallpaper after the screen exists; until then it is null,
         * meaning no live wallpaper.
         */
        static WallpaperInfo info;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return info;
        }
    }

    @Test
    @Config(shadows = PickedWallpaper.class)
    public void setDesktopStoresChoiceAndStartsGravityWallpaper() throws Exception {
        List<SwitchEvent> events = new ArrayList<>();
        RxBus.getInstance().toObservable(SwitchEvent.class).subscribe(events::add);
        open();
        click(R.id.tvSetWallpaper);
        SPHelper sp = SPHelper.getInstance();
        // Each choice is stored under its own key; the bubble key is empty because no bubble was
        // chosen.
        assertEquals(walls.get(1).getLocalUrl(), sp.getString("ICON_ROLL_BG_SURE"));
        assertEquals("[\"" + data(R.id.recyclerViewElement).get(0).getLocalUrl() + "\"]", sp.getString("ICON_ROLL_IMG_SURE"));
        // The stored config is the model's JSON, identified here by its id 2131.
        assertTrue(sp.getString("ICON_ROLL_CONFIG_SURE").contains("\"id\":2131"));
        assertEquals("", sp.getString("ICON_ROLL_PAOPAO_SURE"));
        assertEquals(1, sp.getInt("switch_roll_icon"));
        assertEquals(1, events.size());
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3306, chooser.requestCode);
        ComponentName service = new ComponentName(app, RollIconPaperService.class);
        assertEquals(service, chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // A WallpaperInfo built from the resolved RollIconPaperService makes the app's own service
        // the current wallpaper, so the result opens SetSuccessfulActivity with type 2.
        PickedWallpaper.info = new WallpaperInfo(app, app.getPackageManager()
                .resolveService(new Intent().setComponent(service), PackageManager.GET_META_DATA));
        controller.pause();
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(2, waitForStarted(SetSuccessfulActivity.class).getIntExtra("type", 0));

        GlobalConstance.adToggle = true;
        try {
            click(R.id.tvSetWallpaper);
            // With ads on, the click only shows the ad dialog; no switch is posted yet.
            assertEquals(1, events.size());
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            // Accepting plays the ad first, and the chooser starts after it, posting the second
            // switch.
            waitFor("the ad, then the chooser", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            assertEquals(2, events.size());
        } finally {
            // Reset in finally because adToggle is static and would leak into other tests if an
            // assertion failed.
            GlobalConstance.adToggle = false;
        }
    }

    @Test
    public void setLockAsksForPermissionsThenHandsModelToLocker() {
        // Overlays are denied, so setting the lock first asks for permissions.
        ShadowSettings.setCanDrawOverlays(false);
        open();
        click(R.id.tvSetLock);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Accepting both dialogs records tipWeight3D_permission and opens the overlay permission
        // settings.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(SPHelper.getInstance().getFalseBoolean("tipWeight3D_permission"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        click(R.id.tvSetLock);
        // While overlays are still denied, a second tap only shows a dialog again and hands no
        // model to the locker.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(JME3DLockCore.getInstance().getModel3d());

        ShadowDialog.getLatestDialog().dismiss();
        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed, the chosen model is handed to JME3DLockCore directly.
        click(R.id.tvSetLock);
        Model3dBean model = JME3DLockCore.getInstance().getModel3d();
        assertEquals(walls.get(1).getLocalUrl(), model.getCover());
        // The locker model uses wallpaper 1 as cover, count 20 and model type 4, and carries one
        // resource of type 3 pointing at element 0's file.
        assertEquals(20, model.getCount());
        assertEquals(4, model.getModelType());
        Tp3dModelResource element = model.getTp3dModelResourceList().get(0);
        assertEquals(1, model.getTp3dModelResourceList().size());
        assertEquals(3, element.getType());
        assertEquals(data(R.id.recyclerViewElement).get(0).getLocalUrl(), element.getUrl());
        assertTrue(SPHelper.getInstance().getFalseBoolean(JME3DLockCore.KEY_SHOW_LOCKER));
        assertNotNull(shadowOf(app).getNextStartedService());
        // The locker flag is stored, a service is started, and SetSuccessfulActivity opens with
        // type 1, against type 2 for the desktop.
        assertEquals(1, waitForStarted(SetSuccessfulActivity.class).getIntExtra("type", 0));
    }
}
