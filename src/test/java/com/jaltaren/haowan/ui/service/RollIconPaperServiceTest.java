/*
 * One Robolectric test for the engine that RollIconPaperService creates. Stored preferences name a
 * background, an icon list that mixes an image path with an installed app, and a bubble image. The
 * engine is then run through create, surface change and visibility. The latest dialog's content
 * holds the background ImageView and a CollisionView of icons, which the test checks for drawables
 * before tilting. It finally checks how the private virtual display follows the surface being
 * destroyed and changed.
 */
package com.jaltaren.haowan.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.jaltaren.haowan.CollisionTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class RollIconPaperServiceTest extends CollisionTestBase {

    @Test
    public void drawsStoredBackgroundAndIconsMovedByTheAccelerometer() {
        install("com.example.game", 0);
        SPHelper.getInstance().put("ICON_ROLL_BG_SURE", file("bg_roll_1.jpg"));
        // Entries are either file paths or app_ followed by a package name, which here names the
        // app installed above.
        SPHelper.getInstance().put("ICON_ROLL_IMG_SURE", "[\"" + file("el_candy.png") + "\",\"app_com.example.game\"]");
        SPHelper.getInstance().put("ICON_ROLL_PAOPAO_SURE", file("pd_star.png"));
        WallpaperService.Engine engine = Robolectric.setupService(RollIconPaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 480);
        engine.onVisibilityChanged(true);

        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        root = (ViewGroup) root.getChildAt(0);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        CollisionView world = (CollisionView) root.getChildAt(1);
        // Two stored entries still yield ten icons in the collision view.
        assertEquals(10, world.getChildCount());
        for (int i = 0; i < 10; i++) {
            View icon = world.getChildAt(i);
            assertNotNull(((ImageView) icon).getDrawable());
            // Every icon is expected to carry a foreground drawable as well as its image.
            assertNotNull(icon.getForeground());
        }
        assertTiltMovesRight(world);

        VirtualDisplay display = ReflectionHelpers.getField(engine, "virtualDisplay");
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // As in the finger service, the display loses its surface when the holder's is destroyed
        // and receives the new one on the next onSurfaceChanged.
        assertNull(display.getSurface());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 480);
        assertSame(engine.getSurfaceHolder().getSurface(), display.getSurface());
    }
}
