/*
 * One lazily created shared instance, guarded by the class lock, holds values that
 * RetrofitManager, SPHelper and BuryPointService read. init must run before any of them, and
 * userId stays null until setUserId is called.
 */
package com.hqf.app.common.core;

import android.content.Context;

/**
 * Process-wide state of the common library: the application context, the API base URL and the
 * signed-in user id. The application calls init once when it starts.
 */
public class HQFCore {
    private static HQFCore core;

    private Context context;
    private String baseUrl;
    private Integer userId;

    public static synchronized HQFCore sharedCore() {
        if (core == null) {
            core = new HQFCore();
        }
        return core;
    }

    public void init(Context context, String baseUrl) {
        // Storing the application context means no activity is kept alive here, and SPHelper sees
        // the same context on every call.
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
