/*
 * Declares topic endpoints resolved against the TOPIC config's base URL, each returning the raw
 * response text as an Observable. Page and count arguments go into the query string.
 */
package app.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopicApi {
    @GET("topic/hot_list")
    io.reactivex.Observable<String> getHotTopicList(@Query("page") int page, @Query("count") int count);

    @GET("topic/detail_by_subject")
    io.reactivex.Observable<String> getTopicDetailBySubject(@Query("subject") String subject);

    @GET("topic/detail_by_id")
    io.reactivex.Observable<String> getTopicDetailById(@Query("topic_id") long topicId);

    /**
     * Uses the post/list_by_topic path under the TOPIC base URL; type and topic travel in the
     * query alongside page and count.
     */
    @GET("post/list_by_topic")
    io.reactivex.Observable<String> listPostsByTopic(@Query("type") int type, @Query("topic") String topic, @Query("page") int page, @Query("count") int count);

    @GET("topic/search")
    io.reactivex.Observable<String> searchTopics(@Query("page") int page, @Query("count") int count, @Query("word") String word);

    @GET("topic/simple_hot_list")
    io.reactivex.Observable<String> getSimpleHotList(@Query("page") int page, @Query("count") int count);


    /**
     * topic_id is sent in a form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("topic/browse")
    io.reactivex.Observable<String> browseTopic(@Field("topic_id") long topicId);
}
