/*
 * Retrofit 2 interface with one bodiless POST that returns the presentation list.
 */
package com.melrarix.navi.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ApiService {


    @POST("fetch_ppt.php")
    Call<List<HomeModel>> getPPT_list();
}
