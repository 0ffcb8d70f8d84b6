package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for umeng's MobclickAgent: nothing is sent; each event is logged (tag "MobclickAgent")
 * and recorded as "event", "event:label", "event:{key=value}" or "signIn:userId".
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    private static synchronized void record(String entry) {
        Log.i(TAG, entry);
        EVENTS.add(entry);
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<String> getRecordedEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + ":" + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record(eventId + ":" + map);
    }

    public static void onProfileSignIn(String userId) {
        record("signIn:" + userId);
    }
}
