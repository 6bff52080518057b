/*
 * Declares user profile, follow and recommendation endpoints against the USER config's base URL.
 * Each returns the raw response text as an Observable.
 */
package app.api;

import com.welrolin.quba.model.UserInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @GET("user/info")
    io.reactivex.Observable<String> getUserInfo(@Query("id") long userId);

    @GET("user/red_point")
    io.reactivex.Observable<String> getRedPoint();

    @POST("user/add_attention_list")
    io.reactivex.Observable<String> addAttentionList(@Query("user_id") long user_id);

    /**
     * Takes no arguments, so the request carries only the common device_id query parameter.
     */
    @POST("user/change_avatar")
    io.reactivex.Observable<String> changeAvatar();

    /**
     * The Scalars converter handles only strings and primitives, so the UserInfo body falls
     * through to Gson and is sent as JSON.
     */
    @POST("user/edit")
    io.reactivex.Observable<String> editUser(@Body UserInfo user);

    @GET("user/random_recommend_list")
    io.reactivex.Observable<String> getRandomRecommendList();

    @GET("user/recommend_list")
    io.reactivex.Observable<String> getRecommendList(@Query("page") int page, @Query("count") int count);

    @GET("user/fans_list")
    io.reactivex.Observable<String> getFansList(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @GET("user/attention_list")
    io.reactivex.Observable<String> getAttentionList(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @POST("user/add_tag")
    io.reactivex.Observable<String> addTag();

    @POST("user/remove_tag")
    io.reactivex.Observable<String> removeTag();

    @POST("user/remove_attention_list")
    io.reactivex.Observable<String> removeAttentionList(@Query("user_id") long userId);

}
