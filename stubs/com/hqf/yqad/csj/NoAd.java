package com.hqf.yqad.csj;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in base for the csj ad wrappers, which show no ad: a load reports success on the main
 * looper, unless the ad was cleared first.
 */
abstract class NoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cleared;

    void reportSuccess(Runnable onSuccess) {
        handler.post(() -> {
            if (!cleared) {
                onSuccess.run();
            }
        });
    }

    void clear() {
        cleared = true;
        handler.removeCallbacksAndMessages(null);
    }
}
