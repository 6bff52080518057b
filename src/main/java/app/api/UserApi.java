package app.api;

import com.welrolin.quba.model.UserInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @GET("user/info")
    f.a.z<String> getUserInfo(@Query("id") long userId);

    @GET("user/red_point")
    f.a.z<String> getRedPoint();

    @POST("user/add_attention_list")
    f.a.z<String> addAttentionList(@Query("user_id") long user_id);

    @POST("user/change_avatar")
    f.a.z<String> changeAvatar();

    @POST("user/edit")
    f.a.z<String> editUser(@Body UserInfo user);

    @GET("user/random_recommend_list")
    f.a.z<String> getRandomRecommendList();

    @GET("user/recommend_list")
    f.a.z<String> getRecommendList(@Query("page") int page, @Query("count") int count);

    @GET("user/fans_list")
    f.a.z<String> getFansList(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @GET("user/attention_list")
    f.a.z<String> getAttentionList(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @POST("user/add_tag")
    f.a.z<String> addTag();

    @POST("user/remove_tag")
    f.a.z<String> removeTag();

    @POST("user/remove_attention_list")
    f.a.z<String> removeAttentionList(@Query("user_id") long userId);

}
