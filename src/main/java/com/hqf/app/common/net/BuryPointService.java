/*
 * Each call builds a map of the given strings plus the current user id and posts it without
 * waiting. The subscription is not kept, so nothing cancels it, and both callbacks are empty.
 */
package com.hqf.app.common.net;

import android.content.Context;

import com.hqf.app.common.core.HQFCore;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Sends usage points (event, title, key, label) to the server, which records them. Failures
 * are ignored.
 */
public class BuryPointService {
    /**
     * Created eagerly when the class loads; it holds no state, so one instance serves every
     * caller.
     */
    private static final BuryPointService INSTANCE = new BuryPointService();

    interface BuryPointApi {
        @POST("buryPoint")
        Observable<HttpResponseModel<Object>> upload(@Body Map<String, Object> point);
    }

    public static BuryPointService getInstance() {
        return INSTANCE;
    }

    public void uploadMineBuryPoint(String event, String title, String key, String label, Context context) {
        Map<String, Object> point = point(event, title, key, label);
        // page is the simple class name of the given context, so an activity class MainActivity
        // gives "MainActivity"; a null context stores a null value.
        point.put("page", context == null ? null : context.getClass().getSimpleName());
        upload(point);
    }

    public void uploadBuryPoint(String event, String title, String key, String label) {
        upload(point(event, title, key, label));
    }

    private Map<String, Object> point(String event, String title, String key, String label) {
        Map<String, Object> point = new HashMap<>();
        point.put("event", event);
        point.put("title", title);
        point.put("key", key);
        point.put("label", label);
        // Read at call time, so points sent before setUserId carry null.
        point.put("userId", HQFCore.sharedCore().getUserId());
        return point;
    }

    private void upload(Map<String, Object> point) {
        // Only subscribeOn is set, so the empty callbacks run on an io thread, and any main-thread
        // work added there would need observeOn.
        RetrofitManager.getInstance().getApiService(BuryPointApi.class)
                .upload(point)
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<Object>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Object> data) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }));
    }
}
