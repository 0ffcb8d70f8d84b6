package com.hqf.app.common.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hqf.app.common.core.HQFCore;

import java.io.File;

/**
 * The app's folders, under its external files folder (the internal one when there is none), and
 * the installer hand-off for a downloaded APK.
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
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
