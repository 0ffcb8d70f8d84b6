/*
 * Robolectric tests for the engine that FinerPaperService creates. startEngine drives the engine
 * through the calls the system would make. It then finds the Presentation dialog the engine shows
 * and the layer inside it. The layer's first child is the background ImageView, and any later
 * children are elements added by touches. Stored preferences, written before the service is
 * created, choose the background file, the element images and whether touches emit. Native
 * graphics mode keeps real pixel data in bitmaps, so colours can be read back.
 */
package com.jaltaren.haowan.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Presentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.VirtualDisplay;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqf.app.common.utils.SPHelper;
import com.jaltaren.haowan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinerPaperServiceTest extends AppTestBase {

    /**
     * Writes a 64x64 PNG of one colour to the cache directory and returns the file, so its path
     * can be stored as a preference.
     */
    private File png(String name, int color) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the engine as the system does and returns the layer its background and particles live in. */
    private ViewGroup startEngine(WallpaperService.Engine engine) {
        // Called in the order the system uses: create, surface size 320x480, then visible; three
        // seconds of main-looper idle time let delayed setup finish before the dialog is read.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 480);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Presentation presentation = (Presentation) ShadowDialog.getLatestDialog();
        assertTrue(presentation.isShowing());
        // The content view's first child is the layer that holds the background and the emitted
        // elements.
        return (ViewGroup) ((ViewGroup) presentation.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Bitmap background(ViewGroup layer) {
        return ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static void touch(WallpaperService.Engine engine, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; x 100 and y 200 fall inside the 320x480
        // surface.
        engine.onTouchEvent(MotionEvent.obtain(t, t, action, 100, 200, 0));
    }

    @Test
    public void drawsTheStoredBackgroundAndEmitsTheStoredElementsWhereTouched() throws IOException {
        SPHelper sp = SPHelper.getInstance();
        sp.put("ICON_VIEW_BG_SURE", png("bg.png", Color.BLUE).getAbsolutePath());
        // The element list is stored as a JSON array of file paths, here with one entry.
        sp.put("ICON_FINGER_IMG_SURE", "[\"" + png("element.png", Color.GREEN).getAbsolutePath() + "\"]");
        sp.put("switch_roll_icon", 1);
        WallpaperService.Engine engine = Robolectric.buildService(FinerPaperService.class).create().get().onCreateEngine();
        ViewGroup layer = startEngine(engine);
        assertEquals(Color.BLUE, background(layer).getPixel(10, 10));
        // Before any touch the layer holds only the background.
        assertEquals(1, layer.getChildCount());

        touch(engine, MotionEvent.ACTION_DOWN);
        // A down adds one element; two seconds after the up it has been removed again.
        assertEquals(2, layer.getChildCount());
        touch(engine, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, layer.getChildCount());

        // Turning the switch to 0 is expected to stop emission on the next touch without
        // restarting the engine.
        sp.put("switch_roll_icon", 0);
        touch(engine, MotionEvent.ACTION_DOWN);
        assertEquals(1, layer.getChildCount());
    }

    @Test
    public void withNothingStoredTheDefaultAssetIsShown() throws IOException {
        WallpaperService.Engine engine = Robolectric.buildService(FinerPaperService.class).create().get().onCreateEngine();
        ViewGroup layer = startEngine(engine);
        // With no background stored, the engine copies the bundled asset to the cache; the copy
        // must be as long as the asset stream reports.
        File copy = new File(app.getCacheDir(), "defaultyuanqifingerbg.jpg");
        try (java.io.InputStream asset = app.getAssets().open("img/defaultyuanqifingerbg.jpg")) {
            assertEquals(asset.available(), copy.length());
        }
        Bitmap shown = background(layer);
        // The shown bitmap is expected to be as wide as the display metrics say the screen is.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
    }

    @Test
    public void aClosedPreviewLeavesTheHomeEngineDrawingAndTouchable() throws IOException {
        SPHelper sp = SPHelper.getInstance();
        sp.put("ICON_FINGER_IMG_SURE", "[\"" + png("element.png", Color.GREEN).getAbsolutePath() + "\"]");
        sp.put("switch_roll_icon", 1);
        FinerPaperService service = Robolectric.buildService(FinerPaperService.class).create().get();
        WallpaperService.Engine home = service.onCreateEngine();
        ViewGroup homeLayer = startEngine(home);
        WallpaperService.Engine preview = service.onCreateEngine();
        // The preview starts second, so the latest dialog is its presentation.
        startEngine(preview);
        Presentation previewShown = (Presentation) ShadowDialog.getLatestDialog();
        // The preview's surface rebuilt the shared background: the home view shows the new one.
        assertFalse(background(homeLayer).isRecycled());

        // Hidden and then destroyed, as the system does when a preview closes.
        preview.onVisibilityChanged(false);
        preview.onDestroy();
        assertFalse(previewShown.isShowing());
        // The preview's presentation is dismissed and its display is no longer valid, while the
        // home engine still adds an element on touch.
        assertFalse(previewShown.getDisplay().isValid());
        touch(home, MotionEvent.ACTION_DOWN);
        assertEquals(2, homeLayer.getChildCount());
    }

    @Test
    public void aRecreatedSurfaceIsHandedToTheDisplayAgain() {
        WallpaperService.Engine engine = Robolectric.buildService(FinerPaperService.class).create().get().onCreateEngine();
        startEngine(engine);
        // virtualDisplay is a private engine field, read by reflection to check which surface the
        // display draws on.
        VirtualDisplay display = ReflectionHelpers.getField(engine, "virtualDisplay");
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // After the surface is destroyed the display has none; the next onSurfaceChanged hands it
        // the holder's current surface.
        assertNull(display.getSurface());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 480);
        assertSame(engine.getSurfaceHolder().getSurface(), display.getSurface());
    }
}
