/*
 * getInstance builds a Retrofit for the base URL that HQFCore holds and rebuilds it when that URL
 * changes. getApiService creates a new service proxy on each call.
 */
package com.hqf.app.common.net;

import com.hqf.app.common.core.HQFCore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the API server named by HQFCore's base URL, with Gson and RxJava.
 */
public class RetrofitManager {
    private static RetrofitManager instance;

    private final Retrofit retrofit;
    private final String baseUrl;

    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitManager getInstance() {
        String baseUrl = HQFCore.sharedCore().getBaseUrl();
        // Comparing the stored URL with the current one makes a changed base URL take effect on
        // the next call. A null URL, before HQFCore.init, makes the Retrofit builder throw.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitManager(baseUrl);
        }
        return instance;
    }

    public static OkHttpClient httpClient() {
        // Each call builds a new client with a 10 s connect and 30 s read timeout;
        // BasePresenter.getHttpClient returns this as well.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }
}
