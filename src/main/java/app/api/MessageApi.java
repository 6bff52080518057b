/*
 * Retrofit interface for messaging: sending user and private messages, paging private and
 * new-message lists, reading one private conversation, and managing the black list. Retrofit only
 * accepts @Field inside a form-encoded request, so every POST here pairs @POST with
 * @FormUrlEncoded.
 */
package app.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

    @POST("message/user/send_message")
    @FormUrlEncoded
    Observable<String> sendUserMessage(@Field("user_id") long userId, @Field("message") String message);

    @GET("message/private_list")
    Observable<String> getPrivateMessages(@Query("page") int page, @Query("count") int count);


    @GET("message/black_list")
    Observable<String> getBlackList(@Query("user_id") long userId);

    @POST("message/add_black_list")
    @FormUrlEncoded
    Observable<String> addBlackList(@Field("user_id") long userId);

    @POST("message/remove_black_list")
    @FormUrlEncoded
    Observable<String> removeBlackList(@Field("user_id") long userId);

    @GET("message/new_list")
    Observable<String> getNewMessages(@Query("type") int type, @Query("page") int page, @Query("count") int count);

    /**
     * Pages by timestamp plus count instead of by page number, and all three values go into the
     * query string.
     */
    @GET("message/private_detail")
    Observable<String> getPrivateDetail(@Query("user_id") long userId, @Query("timestamp") long timestamp, @Query("count") int count);

    @POST("message/private")
    @FormUrlEncoded
    Observable<String> sendPrivateMessage(@Field("user_id") long userId, @Field("type") int type, @Field("content") String content);
}
