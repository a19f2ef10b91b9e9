/*
 * Declares a Retrofit endpoint that posts a multipart map of named parts to the
 * app/user/headupload path.
 */
package com.jalvania.exam.ui.main.fragment;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ApiManager {

    /**
     * Uses the app.server system property when set, else the built-in default, and appends the
     * trailing slash Retrofit needs on a base URL.
     */
    String BASE_URL = System.getProperty("app.server", "http://203.0.113.10:8089") + "/";

    @Multipart
    @POST("app/user/headupload")
    Call<ResponseBody> upload(@PartMap Map<String, RequestBody> parts);

}
