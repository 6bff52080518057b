/*
 * Declares the post endpoints as a Retrofit interface. It covers paged lists (local
 * recommendations, a group's essential, new and hot posts, per-user posts, videos and favourites,
 * collections and browse history) and post detail. It also covers creation from a Post body and
 * single-post actions such as delete, collect, share, browse, thumbs up or down and operate. Calls
 * that target a post, group or user identify it by a long id, and paged calls add page and count
 * as query parameters.
 */
package app.api;

import com.welrolin.quba.model.Post;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostApi {

    /**
     * province_code, city_code, page and count are primitives, so each is sent on every call and
     * none can be left out.
     */
    @GET("post/local_recommend_list")
    Observable<String> getLocalRecommendPosts(@Query("province_code") long provinceCode,
                                                  @Query("city_code") long cityCode,
                                                  @Query("page") int page, @Query("count") int count);

    @GET("post/group_essential_list")
    Observable<String> getGroupEssentialPosts(@Query("group_id") long groupId,
                                              @Query("page") int page, @Query("count") int count);

    @GET("post/group_new_list")
    Observable<String> getGroupNewPosts(@Query("group_id") long groupId,
                                        @Query("page") int page, @Query("count") int count);

    @GET("post/group_hot_list")
    Observable<String> getGroupHotPosts(@Query("group_id") long groupId,
                                        @Query("page") int page, @Query("count") int count);

    @GET("post/list_by_group")
    Observable<String> getPostsByGroup(@Query("group_id") long groupId, @Query("page") int page, @Query("count") int count);

    @GET("post/collect_list")
    Observable<String> getCollectedPosts(@Query("page") int page, @Query("count") int count);

    @GET("post/browse_list")
    Observable<String> getBrowsePosts(@Query("page") int page, @Query("count") int count);

    @GET("post/list_by_user")
    Observable<String> getPostsByUser(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @GET("post/video_list_by_user")
    Observable<String> getVideoPostsByUser(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @GET("post/fav_list_by_user")
    Observable<String> getFavPostsByUser(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    /**
     * The two recommend-attention calls page by timestamp instead of by page and count. type is a
     * String here, so a null type is dropped from the query.
     */
    @GET("post/recommend_attention_list")
    Observable<String> getRecommendAttentionPosts(@Query("timestamp") long timestamp, @Query("type") String type);

    @GET("post/recommend_attention_new_count")
    Observable<String> getRecommendAttentionNewCount(@Query("timestamp") long timestamp);

    @GET("post/detail")
    Observable<String> getPostDetail(@Query("post_id") long postId);

    @POST("post/new")
    Observable<String> createPost(@Body Post body);

    @POST("post/delete")
    Observable<String> deletePost(@Query("post_id") long postId);

    @POST("post/collect")
    Observable<String> collectPost(@Query("post_id") long postId);

    @POST("post/cancel_collect")
    Observable<String> cancelCollect(@Query("post_id") long postId);

    /**
     * Only sharePost sends post_id as a form field; the other single-post calls put it in the
     * query string.
     */
    @FormUrlEncoded
    @POST("post/share")
    Observable<String> sharePost(@Field("post_id") long postId);

    @POST("post/browse")
    Observable<String> browsePost(@Query("post_id") long postId);

    @POST("post/thrumbs_up")
    Observable<String> thumbsUpPost(@Query("post_id") long postId);

    @POST("post/thrumbs_down")
    Observable<String> thumbsDownPost(@Query("post_id") long postId);

    /**
     * type and action go into the query string as Strings, unlike the int type parameters
     * elsewhere in these interfaces.
     */
    @POST("post/operate")
    Observable<String> operatePost(@Query("post_id") long postId, @Query("type") String type, @Query("action") String action);
}
