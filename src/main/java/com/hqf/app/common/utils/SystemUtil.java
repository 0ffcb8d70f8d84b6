/*
 * Thin readers over Build and the PackageManager, plus a version comparison done with plain string
 * splitting.
 */
package com.hqf.app.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device model, installed version name, and version comparison.
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The installed version name, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0: 1 when the
     * first is newer, -1 when it is older, 0 when they are equal. "1.10" is newer than "1.9".
     */
    public static int compareVersion(String version1, String version2) {
        // A null version throws NullPointerException here.
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        // Looping to the longer length pads the shorter version with zeros, so "1.0" equals "1"
        // and "1.0.1" is newer than "1".
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long part1 = i < parts1.length ? number(parts1[i]) : 0;
            long part2 = i < parts2.length ? number(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 > part2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        // Only a part's leading digits count, because everything from the first non-digit is cut:
        // "2-beta" reads as 2 and "rc1" as 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
