package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for umeng's MobclickAgent: nothing is sent; each event is logged (tag "MobclickAgent")
 * as "event", "event:label", "event:{key=value}" or "signIn:userId".
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + ":" + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, eventId + ":" + map);
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "signIn:" + userId);
    }
}
