package com.prirovia.sitemanager.api;

import e.m;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static final c.x httpClient = new c.x.a_2()
            .b(60, TimeUnit.SECONDS)
            .a(60, TimeUnit.SECONDS).a();
    private static m.a_2 retrofitBuilder = new m.a_2()
            .a("http://203.0.113.10:7500")
            .a(e.a.a.a_2.a())
            .a(httpClient);
    private static m retrofit = retrofitBuilder.a();

    public static <S> S create(Class<S> serviceClass){
        return retrofit.a(serviceClass);
    }
}
