/*
 * Starts the app's shared setup at launch: the common core is initialised once with the server
 * address read from manifest meta-data, and a static field gives other code the running
 * application.
 */
package com.jaltaren.haowan;

import android.app.Application;

import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.utils.AppUtils;

/**
 * The application: starts the common library with the API server named by the manifest
 * meta-data API_BASE_URL, and keeps the path of the picture last chosen as a background.
 */
public class YuanQiApp extends Application {
    /**
     * Set at the start of onCreate; it is null before the process's Application has been created.
     */
    public static YuanQiApp application;
    private static String gifPath;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        HQFCore.sharedCore().init(this, AppUtils.getMetaData(this, "API_BASE_URL"));
    }

    public static void setGifPath(String path) {
        gifPath = path;
    }
}
