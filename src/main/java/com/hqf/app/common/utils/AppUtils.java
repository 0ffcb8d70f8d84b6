/*
 * Every method reads from the PackageManager of the given context. A failed lookup of the app's
 * own package becomes null or 0 instead of an exception.
 */
package com.hqf.app.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hqf.app.common.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Manifest meta-data, the installed version code and the installed apps.
 */
public class AppUtils {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception maps to null, the same result as a manifest with no meta-data.
            return null;
        }
    }

    /**
     * The application meta-data value under key as text, or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        Bundle bundle = metaData(context);
        // Bundle.get returns whatever type the manifest value was parsed as, such as an Integer
        // for a number, and toString turns any of them into text.
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * The digits of the meta-data value under key as a number, 0 when it has none.
     */
    public static int getMetaDataNumber(Context context, String key) {
        String value = getMetaData(context, key);
        if (value == null) {
            return 0;
        }
        // Every non-digit is dropped, so "v12-3" gives 123 and "abc" gives 0; a digit string too
        // long for int throws NumberFormatException.
        String digits = value.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Installed apps with their icons; system apps only when withSystem is true.
     */
    public static List<AppInfo> getAppList(Context context, boolean withSystem) {
        PackageManager manager = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // Flag 0 asks for no extra package details. On newer platforms, package visibility rules
        // can limit which packages are returned.
        for (PackageInfo packageInfo : manager.getInstalledPackages(0)) {
            ApplicationInfo info = packageInfo.applicationInfo;
            // Packages without an ApplicationInfo are skipped. When withSystem is false, any app
            // with FLAG_SYSTEM set is skipped too, updated system apps included.
            if (info == null || (!withSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.pkgName = packageInfo.packageName;
            // Icons are loaded eagerly, one per app in the loop.
            app.appIcon = info.loadIcon(manager);
            apps.add(app);
        }
        return apps;
    }
}
