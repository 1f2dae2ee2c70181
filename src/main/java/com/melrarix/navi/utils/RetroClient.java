/*
 * Builds a single Retrofit lazily on the first call, with the fixed base URL and Gson as its JSON
 * converter, and returns that same instance on every later call.
 */
package com.melrarix.navi.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {
    private static final String BASE_URL = "http://navi-server.example/apps/navi/";
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
