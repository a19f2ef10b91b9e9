/*
 * Keeps one process-wide Retrofit instance, built lazily with a 15-second connect timeout and Gson
 * conversion, and hands out ApiManager implementations from it.
 */
package com.jalvania.exam.ui.main.fragment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static Retrofit retrofit;

    private RetrofitHelper() {

    }

    /**
     * The baseurl is used only by the call that builds the instance; later calls return the cached
     * instance whatever URL they pass.
     */
    public static Retrofit getInstance(String baseurl) {

        // Double Check Locking
        if (null == retrofit) {

            synchronized (RetrofitHelper.class) {

                if (null == retrofit) {

                    OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
                    okHttpClient.connectTimeout(15, TimeUnit.SECONDS);

                    retrofit = new Retrofit.Builder().baseUrl(baseurl).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient.build()).build();

                }

            }

        }

        return retrofit;

    }

    public static ApiManager getApiManager() {
        // Each call asks the shared Retrofit for an ApiManager implementation bound to
        // ApiManager.BASE_URL.
        return RetrofitHelper.getInstance(ApiManager.BASE_URL).create(ApiManager.class);
    }

}
