/*
 * Retrofit interface for paged lists: attention, prior, recommended and chosen feeds, recommended
 * users, search results and messages. Each sends page in the query string, and all but searchList
 * also send count. The recommend and chosen feeds add a sex filter. The two attention-list POSTs
 * also carry page and count in the query string rather than in a body.
 */
package app.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedApi {

    @GET("attention_feed_list")
    Observable<String> getAttentionFeeds(@Query("page") int page, @Query("count") int count);

    @GET("prior_feed_list")
    Observable<String> getPriorFeeds(@Query("page") int page, @Query("count") int count);

    @GET("feed/recommend_list")
    Observable<String> getRecommendFeeds(@Query("page") int page, @Query("count") int count, @Query("sex") int sex);

    @GET("feed/chosen_list")
    Observable<String> getChosenFeeds(@Query("page") int page, @Query("count") int count, @Query("sex") int sex);

    @GET("user/recommend_user_list")
    Observable<String> getRecommendUsers(@Query("page") int page, @Query("count") int count);

    @POST("user/add_attention_list")
    Observable<String> addAttentionList(@Query("page") int page, @Query("count") int count);

    @POST("user/remove_attention_list")
    Observable<String> removeAttentionList(@Query("page") int page, @Query("count") int count);

    @GET("search/list")
    Observable<String> searchList(@Query("word") String word, @Query("page") int page);

    /**
     * word, type, page and count all go into the query string, and a null word is dropped from the
     * URL.
     */
    @GET("search/list_by_type")
    Observable<String> searchByType(@Query("word") String word, @Query("type") int type, @Query("page") int page, @Query("count") int count);

    @GET("message/list")
    Observable<String> getMessages(@Query("type") int type, @Query("page") int page, @Query("count") int count);
}
