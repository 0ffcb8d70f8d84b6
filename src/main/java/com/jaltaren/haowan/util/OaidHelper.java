package com.jaltaren.haowan.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.hqf.app.common.utils.SPHelper;

import java.util.UUID;

/**
 * The device id the app logs in with: the system's Android id, or a random id made once and kept
 * when the system has none.
 */
public class OaidHelper {
    private static final String KEY_DEVICE_ID = "app_device_id";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SPHelper.getInstance().getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPHelper.getInstance().put(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
