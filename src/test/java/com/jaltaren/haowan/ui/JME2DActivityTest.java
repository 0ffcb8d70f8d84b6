/*
 * Opens the 2D collision screen for a model whose first resource is the background (type 2) and
 * the rest are icons (type 3). It checks that the icons roll when the phone is tilted and that
 * picking a preview swaps the background. It then checks that setting the lock screen records the
 * wallpaper on the stub server, stores a full model in the lock core, turns the locker flag on and
 * starts a service.
 */
package com.jaltaren.haowan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.jmecore.j2d.CollisionView;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.jmecore.j3d.JME3DLockCore;
import com.jaltaren.haowan.CollisionTestBase;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.ui.lock.SetSuccessfulActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

public class JME2DActivityTest extends CollisionTestBase {

    @Test
    public void showsModelIconsOverPictureAndSetsLockScreen() {
        Model3dBean model = new Model3dBean();
        List<Tp3dModelResource> resources = new ArrayList<>();
        for (String name : new String[]{"bg_2d.jpg", "el_candy.png", "el_apple.png", "el_ball.png"}) {
            Tp3dModelResource resource = new Tp3dModelResource();
            // resources is empty only on the first pass, so bg_2d.jpg gets type 2 and the three
            // el_ pictures get type 3.
            resource.setType(resources.isEmpty() ? 2 : 3);
            resource.setUrl(server.baseUrl() + "files/" + name);
            resources.add(resource);
        }
        model.setTp3dModelResourceList(resources);
        JME3DCore.sharedCore().setModel3d(model);
        JME2DActivity screen = Robolectric.buildActivity(JME2DActivity.class,
                new Intent(app, JME2DActivity.class).putExtra("bgUrl", file("bg_2d.jpg"))).setup().get();

        CollisionView world = screen.findViewById(R.id.collisionView);
        ImageView bg = screen.findViewById(R.id.ivBg);
        LinearLayout previews = screen.findViewById(R.id.previewList);
        // Three children, one per type-3 resource, so the background does not become an icon.
        assertEquals(3, world.getChildCount());
        // Pictures load asynchronously, so the wait covers the background, all three preview
        // entries and the last icon's image before tilting.
        waitFor("pictures and icon wallpapers", () -> bg.getDrawable() != null && previews.getChildCount() == 3
                && ((ImageView) world.getChildAt(2)).getDrawable() != null);
        assertTiltMovesRight(world);

        // Kept by reference, so the wait ends when the ImageView holds a different Drawable
        // object, not merely different pixels.
        Drawable before = bg.getDrawable();
        previews.getChildAt(1).performClick();
        waitFor("the chosen icon wallpaper", () -> bg.getDrawable() != before);
        screen.findViewById(R.id.tvSetLock).performClick();
        Intent success = waitForStarted(SetSuccessfulActivity.class);
        assertEquals(1, success.getIntExtra("type", 0));
        // The same 502 appears in the server's lock record and in the stored cover's file name,
        // which ties both to the preview that was clicked.
        assertTrue(ApiServer.locks().contains("wallpaper:502"));
        Model3dBean locked = JME3DLockCore.getInstance().getModel3d();
        assertTrue(locked.getCover().endsWith("i502.png"));
        // Four resources means the stored model keeps the background as well as the three icons.
        assertEquals(4, locked.getTp3dModelResourceList().size());
        assertTrue(SPHelper.getInstance().getFalseBoolean(JME3DLockCore.KEY_SHOW_LOCKER));
        assertNotNull(shadowOf(app).getNextStartedService());
    }
}
