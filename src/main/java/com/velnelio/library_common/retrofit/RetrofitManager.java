/*
 * Holds the shared Retrofit setup. getInstance returns one cached instance, built with OkHttp
 * timeouts and the RxJava2 call adapter, and getService creates API interfaces from it. No
 * converter factory is added, so service methods return raw types such as ResponseBody, which
 * SubscribeUtils parses itself.
 */
package com.velnelio.library_common.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * describe：网络请求管理
 * The base URL comes from the system property space.server and is read whenever the instance is
 * (re)built; a changed property gives a new instance.
 */

public class RetrofitManager {
    private static RetrofitManager instance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized, so two threads that call it together build only one instance; the URL is
     * compared with the cached one on every call.
     */
    public static synchronized RetrofitManager getInstance() {
        String url = System.getProperty("space.server", "http://203.0.113.10:8888/");
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitManager(url);
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
