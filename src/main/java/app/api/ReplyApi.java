package app.api;

import com.welrolin.quba.model.Reply;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Route paths are sent exactly as written, so the "thrumbs" spelling must match the server.
 * Renaming a method changes nothing on the wire.
 */
public interface ReplyApi {
    @POST("reply/new")
    io.reactivex.Observable<String> createReply(@Body Reply reply);

    @GET("reply/list")
    io.reactivex.Observable<String> listReplies(@Query("post_id") long postId, @Query("page") int page,
                              @Query("count") int count, @Query("type") int type);

    @POST("reply/delete")
    io.reactivex.Observable<String> deleteReply(@Query("reply_id") long replyId);

    /**
     * Clients depend on this path spelling. Keep it as is unless the server route changes too.
     */
    @POST("reply/thrumbs_up")
    io.reactivex.Observable<String> thumbsUp(@Query("reply_id") long replyId);

    @POST("reply/thrumbs_down")
    io.reactivex.Observable<String> thumbsDown(@Query("reply_id") long replyId);

    @GET("reply/detail")
    io.reactivex.Observable<String> getReplyDetail(@Query("reply_id") long replyId);
}
