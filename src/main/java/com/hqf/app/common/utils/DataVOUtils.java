/*
 * Round-trips through JSON: jsonValue writes a Map or list as text, then buildObject or
 * buildObjects reads that text back as a bean or a typed List. One Gson instance serves every
 * call.
 */
package com.hqf.app.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns loosely typed payloads (maps and lists from the server) into beans through JSON.
 */
public class DataVOUtils {
    private static final Gson GSON = new Gson();

    public static String jsonValue(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T buildObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> buildObjects(String json, Class<T> type) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
