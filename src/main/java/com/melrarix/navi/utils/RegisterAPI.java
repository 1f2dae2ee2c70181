/*
 * Retrofit 1 interface for a form-encoded POST API. Each method sends its arguments as the named
 * form fields and reports asynchronously through a Callback that receives the raw Response,
 * leaving parsing to the caller, as PreNextActivity does for fetch_ppt_data. Methods return void
 * because the trailing Callback parameter makes each call asynchronous. Endpoints cover users,
 * products, categories, orders, presentation slides and device tokens.
 */
package com.melrarix.navi.utils;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RegisterAPI {

    @FormUrlEncoded
    @POST("/insert_user.php")
    public void insert_user(
            @Field("name") String name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("address") String address,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/user_login.php")
    public void user_login(
            @Field("email") String email,
            @Field("password") String password,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/fetch_products.php")
    public void fetch_products(
            @Field("category") String category,
            @Field("sub_category") String subcategory,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/fetch_sub_categories.php")
    public void fetch_sub_categories(
            @Field("category") String category,
            Callback<Response> callback);

    /**
     * Every value, amounts and dates included, is sent as a string, so the caller must format them
     * before calling.
     */
    @FormUrlEncoded
    @POST("/insert_order.php")
    public void send_order(
            @Field("order_list") String order_list,
            @Field("user_name") String user_name,
            @Field("user_address") String user_address,
            @Field("user_email") String user_email,
            @Field("user_phone") String user_phone,
            @Field("order_date") String order_date,
            @Field("order_amount") String order_amount,
            @Field("order_status") String order_status,
            @Field("user_id") String user_id,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/insert_new_product.php")
    public void insert_new_product(
            @Field("category") String category,
            @Field("image") String image,
            @Field("sub_category") String sub_category,
            @Field("name") String name,
            @Field("description") String description,
            @Field("price") String price,
            Callback<Response> callback);

    /**
     * Sends only the id field.
     */
    @FormUrlEncoded
    @POST("/delete_product.php")
    public void delete_product(
            @Field("id") String id,
            Callback<Response> callback);

    /**
     * Like delete_product, sends just an id.
     */
    @FormUrlEncoded
    @POST("/delete_sub_category.php")
    public void delete_sub_category(
            @Field("id") String id,
            Callback<Response> callback);

    /**
     * Filters by category alone; the next method also narrows by sub_category.
     */
    @FormUrlEncoded
    @POST("/fetch_home_using_category.php")
    public void fetch_home_using_category(
            @Field("category") String category,
            Callback<Response> callback);

    @FormUrlEncoded
    @POST("/fetch_home_using_category_subcategory.php")
    public void fetch_home_using_category_subcategory(
            @Field("category") String category,
            @Field("sub_category") String sub_category,
            Callback<Response> callback);

    /**
     * PreNextActivity reads the reply as one line of JSON array text whose elements carry id,
     * image, name and audio keys.
     */
    @FormUrlEncoded
    @POST("/fetch_ppt_data.php")
    public void fetch_ppt_data(
            @Field("name") String name,
            Callback<Response> callback);

    /**
     * Posts to the same path as token but with different fields: this one adds devicetype and uses
     * usertype and userid, while token sends user_type and user_id.
     */
    @FormUrlEncoded
    @POST("/insert_token.php")
    void save_token(
            @Field("devicetype") String devicetype,
            @Field("token") String token,
            @Field("usertype") String usertype,
            @Field("userid") String userid,
            Callback<Response> callback);


    /**
     * Sends the token without a device type, under the underscored field names.
     */
    @FormUrlEncoded
    @POST("/insert_token.php")
    void token(
            @Field("token") String token,
            @Field("user_type") String user_type,
            @Field("user_id") String user_id,
            Callback<Response> callback);



}
