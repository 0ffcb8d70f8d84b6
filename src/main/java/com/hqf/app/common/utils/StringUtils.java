/*
 * True for any string of length one or more, including one that is only whitespace.
 */
package com.hqf.app.common.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
