/*
 * MAIN_THREAD wraps the main Looper in an Executor, so RxJava can observe on it without an
 * Android-specific scheduler library. Each task posts through a new Handler.
 */
package com.hqf.app.common.net.util;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Requests run on the io scheduler and their results arrive on the main thread.
 */
public class TransformUtils {
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(runnable -> new Handler(Looper.getMainLooper()).post(runnable));

    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
