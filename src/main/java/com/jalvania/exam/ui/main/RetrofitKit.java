/*
 * Holds one lazily built Retrofit instance for the whole process, using Gson conversion and an
 * OkHttp client with a 15-second connect timeout. It hands out NewApiManager services created from
 * that instance.
 */
package com.jalvania.exam.ui.main;

import com.jalvania.exam.NewApiManager;
import com.jalvania.exam.net.NetConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitKit {
    private static Retrofit retrofit;

    private RetrofitKit() {
    }

    //获取Retrofit 实例
    public static Retrofit getInstance(String baseurl) {
        // Double-checked under the class lock, so only the first call builds the instance. baseurl
        // is used only on that call, and later calls get the same instance whatever URL they pass.
        if (retrofit == null) {
            synchronized (RetrofitKit.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
                    okHttpClient.connectTimeout(15, TimeUnit.SECONDS);
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseurl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(baseurl).client(okHttpClient.build())
                            .build();
                }
            }
        }
        return retrofit;
    }

    //返回服务实例化，不适合多地址请求服务
    public static NewApiManager getApiManager() {
        // Each call creates a new service from the shared instance. Its base URL is whichever one
        // the first getInstance call supplied.
        return getInstance(NetConfig.BASE_API_URL).create(NewApiManager.class);
    }
}
