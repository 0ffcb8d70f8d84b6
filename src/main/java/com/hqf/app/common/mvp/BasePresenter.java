/*
 * A presenter keeps its view only while attached, and each request's subscription goes into the
 * composite, so one detach cancels them all. adSwitch shows the pattern: create a Retrofit
 * service, run the work on io, observe on the main thread, and route the enveloped result into
 * hooks that subclasses override.
 */
package com.hqf.app.common.mvp;

import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every presenter. It holds the view between attachView and detachView, the requests
 * started meanwhile (cancelled on detach) and the latest file download call.
 */
public abstract class BasePresenter<V> {
    /**
     * Null before attachView and after detachView, so subclasses check it before calling the view.
     */
    protected V mvpView;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    protected Call<ResponseBody> responseBodyCall;

    /**
     * The ad setting of one scene: shown unless the server hides it.
     */
    interface AdApi {
        @GET("ad/dialog")
        Observable<HttpResponseModel<Map>> adSetting(@Query("scene") String scene);
    }

    public void attachView(V view) {
        this.mvpView = view;
    }

    public void detachView() {
        mCompositeSubscription.unsubscribe();
        // An unsubscribed CompositeSubscription cancels anything added to it later at once, so a
        // fresh one lets the presenter be attached and used again.
        mCompositeSubscription = new CompositeSubscription();
        mvpView = null;
    }

    protected OkHttpClient getHttpClient() {
        return RetrofitManager.httpClient();
    }

    /**
     * Asks the server whether the scene shows an ad: onAdRequestSuccess when it does,
     * onAdRequestFailed with the code and reason when it is hidden or the request fails.
     */
    public void adSwitch(String scene) {
        mCompositeSubscription.add(RetrofitManager.getInstance()
                .getApiService(AdApi.class)
                .adSetting(scene)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<Map>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<Map> data) {
                        Map setting = data.getData();
                        Object isHide = setting == null ? null : setting.get("isHide");
                        // Success needs a non-null data map whose isHide is not the number 1. A
                        // missing isHide, or one sent as text or as 0, counts as shown. For
                        // example, {isHide: 1} goes to onAdRequestFailed with code 200, since only
                        // code 200 reaches onSuccess.
                        if (setting != null && !(isHide instanceof Number && ((Number) isHide).intValue() == 1)) {
                            onAdRequestSuccess();
                        } else {
                            onAdRequestFailed(data.getCode(), "广告已关闭");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onAdRequestFailed(code, msg);
                    }
                })));
    }

    /**
     * Empty hooks. They run on the main thread because of defaultSchedulers, and they are not
     * called after detachView, because the subscription is cancelled then.
     */
    protected void onAdRequestSuccess() {
    }

    protected void onAdRequestFailed(int code, String msg) {
    }
}
