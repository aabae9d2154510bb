package com.prirovia.sitemanager.api;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS).build();
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("http://203.0.113.10:7500")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(httpClient);
    private static Retrofit retrofit = retrofitBuilder.build();

    public static <S> S create(Class<S> serviceClass){
        return retrofit.create(serviceClass);
    }
}
