/*
 * Resolves named subfolders of the app's files area, creating them on first use, and starts the
 * package installer for an APK. Both take their context from HQFCore's shared core.
 */
package com.hqf.app.common.utils.file;

import android.content.Context;
import android.content.Intent;

import com.hqf.app.common.core.HQFCore;

import java.io.File;

/**
 * The app's folders, under its external files folder (the internal one when there is none), and
 * the installer hand-off for a downloaded APK (through ApkProvider).
 */
public class FileUtils {

    private static File dir(String name) {
        Context context = HQFCore.sharedCore().getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            // mkdirs also creates missing parents, so "YuanQi/roll" makes YuanQi first when
            // needed.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDownloadDir() {
        return dir("download");
    }

    public static File getModel3DDir() {
        return dir("Model3D");
    }

    public static File getYuanQiDir() {
        return dir("YuanQi");
    }

    public static File getYuanQiRollDir() {
        return dir("YuanQi/roll");
    }

    public static File getYuanQiStyleDir() {
        return dir("YuanQi/style");
    }

    public static void installApk(File apk) {
        Context context = HQFCore.sharedCore().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ApkProvider.uriFor(context, apk), ApkProvider.TYPE);
        // NEW_TASK because the context may be an application context; the read grant lets the
        // installer open the content URI that ApkProvider serves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
