package com.hqf.yqad.common;

/** Stand-in for the ad library's settings: whether ads are switched on (off until the app says). */
public class GlobalConstance {
    public static boolean adToggle = false;
}
