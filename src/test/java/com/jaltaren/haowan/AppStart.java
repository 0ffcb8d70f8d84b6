/*
 * Keeps a stack of the activities reached, with the newest on top. settle advances the main looper
 * and wall time, builds and pushes every activity the app asked to start, then drops finished
 * screens from the top and calls show. click acts on a showing dialog first, otherwise on the top
 * screen, and then settles again. Each step's printout and numbered screenshot therefore describe
 * the screen left after that step.
 */
package com.jaltaren.haowan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaren.haowan.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubserver.ApiServer;

/**
 * The app's start: the stub API server on the manifest's address, then the launcher screen under
 * Robolectric, following each screen the app opens. Every screen reached has its visible texts
 * printed and a PNG saved under target/screens/. -Dclicks="分类,指尖魔法,..." then taps, in order,
 * the view showing each text (or described by it; "#name" is the view with that id; "back"
 * presses Back), following the screens it opens. Run with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Pushed by open and popped by settle only while the top activity is finishing; peek gives the
     * screen that click and show use.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Numbers the screenshots so their files sort in capture order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // A fixed port, unlike AppTestBase's free one, because the app is not re-pointed through
        // HQFCore.init here and uses the address in its manifest.
        ApiServer server = ApiServer.start(8089);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted up front so the app's checks for these permissions succeed.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            // setup drives the splash activity through create, start and resume before it is
            // recorded.
            open(Robolectric.buildActivity(SplashActivity.class).setup().get());
            settle();
            String clicks = System.getProperty("clicks", "");
            // Steps are comma-separated and trimmed, and blank ones are skipped, so an unset
            // property runs no clicks.
            for (String step : clicks.split(",")) {
                if (!step.trim().isEmpty()) {
                    click(step.trim());
                }
            }
        } finally {
            server.stop();
        }
    }

    private void open(Activity activity) {
        screens.push(activity);
        System.out.println("== " + activity.getClass().getSimpleName());
    }

    /**
     * Lets the current screen load, follows the screens it starts, and shows what is on screen.
     */
    private void settle() throws Exception {
        // Thirty rounds of 100 ms on both the looper clock and the wall clock give delayed
        // main-thread tasks and background threads, such as network calls, about three seconds to
        // progress.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next;
            // Drains every activity start queued since the last round, in the order the app made
            // them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Class<?> screen = next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
                // Intents without an explicit component, or naming a class that is not an
                // Activity, are only printed.
                if (screen == null || !Activity.class.isAssignableFrom(screen)) {
                    System.out.println("-> " + next);
                    continue;
                }
                // Passes the original intent so the new screen sees its extras; the
                // isAssignableFrom check above guards the unchecked cast.
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<Activity>) screen, next).setup().get();
                open(activity);
            }
        }
        // Only finished activities on top are removed; a finished one below a live screen stays
        // until it reaches the top.
        while (screens.peek() != null && screens.peek().isFinishing()) {
            screens.pop();
        }
        show();
    }

    private void show() throws IOException {
        Activity activity = screens.peek();
        if (activity == null) {
            System.out.println("(no screen open)");
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + AppTestBase.visibleTexts(root));
        for (Dialog dialog : showingDialogs()) {
            System.out.println("[dialog] " + AppTestBase.visibleTexts(dialog.getWindow().getDecorView()));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view not yet laid out has width or height 0, which createBitmap rejects, so the bitmap
        // is at least 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is incremented before formatting, so names run 01, 02, and so on; an older
        // file with the same name is overwritten.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private void click(String label) throws Exception {
        System.out.println("> " + label);
        Activity activity = screens.peek();
        if (activity == null) {
            throw new IllegalStateException("no screen is open");
        }
        if ("back".equals(label)) {
            // A down and up pair is sent because Activity handles the Back key on its up event.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            View target = null;
            // Dialogs are searched newest first and the first match is kept, so a dialog's button
            // wins over matching text on the screen beneath it.
            for (Dialog dialog : showingDialogs()) {
                target = target != null ? target : find(dialog.getWindow().getDecorView(), label);
            }
            // The id lookup comes before any text match, and only within the activity; if it finds
            // no view, the label is then matched as text.
            if (target == null && label.startsWith("#")) {
                target = activity.findViewById(activity.getResources().getIdentifier(label.substring(1), "id", activity.getPackageName()));
            }
            if (target == null) {
                target = find(activity.getWindow().getDecorView(), label);
            }
            if (target == null) {
                throw new IllegalStateException("nothing shows \"" + label + "\"");
            }
            // A text match often lands on a label inside a clickable row, so the search climbs to
            // the nearest clickable ancestor; if none is clickable, it stops at the top view.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        }
        settle();
    }

    /** The dialogs on screen, the newest first. */
    private static List<Dialog> showingDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Inserting at the front reverses the tracked order, and dismissed dialogs are left
            // out.
            if (dialog.isShowing()) {
                dialogs.add(0, dialog);
            }
        }
        return dialogs;
    }

    private static View find(View view, String label) {
        // A view that is invisible or gone hides its whole subtree, so none of its texts can
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs whole-text equality on a TextView's text or on a content description; the
        // depth-first search in child order returns the first view that matches.
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()))
                || label.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
