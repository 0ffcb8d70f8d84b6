/*
 * Sits between a Retrofit observable and a RequestCallBack, and turns both server-level and
 * transport failures into one onError(code, msg) shape.
 */
package com.hqf.app.common.net.calllback;

import com.hqf.app.common.model.http.HttpResponseModel;

import java.io.IOException;

import rx.Subscriber;

/**
 * Hands an HttpResponseModel to its RequestCallBack: code 200 to onSuccess, any other code, and
 * any transport error, to onError.
 */
public class DefaultHttpSubscriber<T> extends Subscriber<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TRANSPORT = -1;

    private final RequestCallBack<T> callBack;

    public DefaultHttpSubscriber(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNext(T t) {
        // T must be an HttpResponseModel. Any other type throws ClassCastException here, which
        // RxJava then delivers to onError.
        HttpResponseModel<?> response = (HttpResponseModel<?>) t;
        if (response.getCode() != CODE_SUCCESS) {
            callBack.onError(response.getCode(), response.getMsg());
            return;
        }
        // An IOException thrown by onSuccess is reported as code -1, the same as a failed
        // connection.
        try {
            callBack.onSuccess(t);
        } catch (IOException e) {
            callBack.onError(CODE_TRANSPORT, e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Some exceptions carry no message, so toString supplies at least the class name.
        callBack.onError(CODE_TRANSPORT, e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onCompleted() {
    }
}
