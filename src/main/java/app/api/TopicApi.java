package app.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopicApi {
    @GET("topic/hot_list")
    f.a.z<String> getHotTopicList(@Query("page") int page, @Query("count") int count);

    @GET("topic/detail_by_subject")
    f.a.z<String> getTopicDetailBySubject(@Query("subject") String subject);

    @GET("topic/detail_by_id")
    f.a.z<String> getTopicDetailById(@Query("topic_id") long topicId);

    @GET("post/list_by_topic")
    f.a.z<String> listPostsByTopic(@Query("type") int type, @Query("topic") String topic, @Query("page") int page, @Query("count") int count);

    @GET("topic/search")
    f.a.z<String> searchTopics(@Query("page") int page, @Query("count") int count, @Query("word") String word);

    @GET("topic/simple_hot_list")
    f.a.z<String> getSimpleHotList(@Query("page") int page, @Query("count") int count);


    @FormUrlEncoded
    @POST("topic/browse")
    f.a.z<String> browseTopic(@Field("topic_id") long topicId);
}
