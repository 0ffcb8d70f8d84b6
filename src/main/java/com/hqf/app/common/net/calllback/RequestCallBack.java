/*
 * onSuccess may throw IOException, which DefaultHttpSubscriber catches and passes to onError with
 * code -1.
 */
package com.hqf.app.common.net.calllback;

import java.io.IOException;

/**
 * Result of one request: onSuccess gets the whole response when the server answers code 200,
 * onError the server's code and message, or -1 and the transport error.
 */
public interface RequestCallBack<T> {
    void onSuccess(T data) throws IOException;

    void onError(int code, String msg);
}
