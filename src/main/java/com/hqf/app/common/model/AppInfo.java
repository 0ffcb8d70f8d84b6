/*
 * A plain holder that AppUtils.getAppList fills, one per listed package.
 */
package com.hqf.app.common.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app: its package name and icon.
 */
public class AppInfo {
    public String pkgName;
    public Drawable appIcon;
}
