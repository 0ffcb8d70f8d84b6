/*
 * A base screen: subclasses give the layout and must set appClass before this onCreate runs.
 * onCreate builds that application by reflection, installs a JmeSystem delegate that makes
 * GameContext the context, registers the bitmap loader and starts the application. getApp exposes
 * it, and onDestroy stops it and waits for it to end.
 */
package com.hqf.app.jmecore.j3d;

import android.app.Activity;
import android.os.Bundle;

import com.jme3.app.LegacyApplication;
import com.jme3.asset.AssetConfig;
import com.jme3.asset.AssetManager;
import com.jme3.audio.AudioRenderer;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;
import com.jme3.system.JmeSystem;
import com.jme3.system.JmeSystemDelegate;
import com.jme3.system.NullContext;

import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

/**
 * Runs the jME3 application named by appClass for this screen. No GL renderer runs here, so the
 * application runs in jME3's headless context: its scene and physics are computed on jME3's own
 * thread and nothing is drawn (the layout has a plain view where the GL surface would be).
 * Pictures are decoded through BitmapFactory. Once the application has initialised,
 * gameViewFinishLoad runs on the main thread; a failure in the game goes to handleError.
 */
public abstract class JME3DBaseActivity extends Activity {
    protected static final Logger logger = Logger.getLogger(JME3DBaseActivity.class.getName());
    /**
     * jME3's bundled asset configuration, found beside AssetConfig on the class path; also given
     * to jME3 as the platform config.
     */
    private static final URL ASSET_CONFIG = AssetConfig.class.getResource("General.cfg");
    protected String appClass;
    protected LegacyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResId());
        try {
            // appClass must name a class with a public no-argument constructor; a bad name or a
            // missing constructor becomes an IllegalStateException that ends onCreate.
            app = (LegacyApplication) Class.forName(appClass).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The delegate is process-wide and is set before the asset manager is made and the
        // application starts, since both go through JmeSystem.
        JmeSystem.setSystemDelegate(new HeadlessSystem());
        AssetManager assets = JmeSystem.newAssetManager(ASSET_CONFIG);
        assets.registerLoader(BitmapImageLoader.class, "jpg", "jpeg", "png");
        app.setAssetManager(assets);
        // start returns at once; the application initialises and runs on jME3's own thread.
        app.start(JmeContext.Type.Headless);
    }

    public abstract int setLayoutResId();

    public void gameViewFinishLoad() {
    }

    public void handleError(String errorMsg, Throwable t) {
    }

    public LegacyApplication getApp() {
        return app;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // true waits until jME3's thread has ended.
        app.stop(true);
    }

    /**
     * The platform jME3 runs on here: a headless context and no audio.
     */
    private class HeadlessSystem extends JmeSystemDelegate {
        @Override
        public void writeImageFile(OutputStream out, String format, ByteBuffer data, int width, int height) {
        }

        @Override
        public URL getPlatformAssetConfigURL() {
            return ASSET_CONFIG;
        }

        @Override
        public JmeContext newContext(AppSettings settings, JmeContext.Type contextType) {
            // Every context type requested gets a GameContext, so even a display request stays
            // headless.
            GameContext context = new GameContext();
            context.setSettings(settings);
            return context;
        }

        @Override
        public AudioRenderer newAudioRenderer(AppSettings settings) {
            return null;
        }

        @Override
        public void initialize(AppSettings settings) {
        }

        @Override
        public void showSoftKeyboard(boolean show) {
        }
    }

    /**
     * jME3's headless loop, telling this screen when the application has initialised and when it
     * fails; after a failure the loop ends.
     */
    private class GameContext extends NullContext {
        @Override
        protected void initInThread() {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            try {
                super.initInThread();
            } finally {
                // jME3 makes itself every thread's handler; this loop reports its own failures.
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
            // Runs only when initialisation returned normally; after an exception the finally
            // block still puts the handler back, but no load notice is posted.
            runOnUiThread(JME3DBaseActivity.this::gameViewFinishLoad);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable t) {
                // handleError runs on jME3's thread, not the main thread, so subclass code that
                // touches views must post to the main thread.
                handleError(t.getMessage(), t);
                // Ends the context by hand once a failure escapes the loop.
                deinitInThread();
            }
        }
    }
}
