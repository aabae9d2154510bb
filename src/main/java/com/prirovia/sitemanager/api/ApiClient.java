package com.prirovia.sitemanager.api;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS).build();
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
            .client(httpClient);

    /**
     * The report server's address is the setting sitemanager.api (a system property), read at each
     * call; by default it is the address the app was given. Answers reach the main thread, as
     * Retrofit hands them on a device, also on a host that Retrofit does not take for Android.
     */
    public static <S> S create(Class<S> serviceClass){
        return retrofitBuilder.baseUrl(System.getProperty("sitemanager.api", "http://203.0.113.10:7500")).build().create(serviceClass);
    }
}
