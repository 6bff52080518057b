/*
 * Retrofit interface for comments: a paged list under a reply_id and a type, creation from a
 * Comment body, and delete, thumbs-up and thumbs-down by comment_id.
 */
package app.api;

import com.welrolin.quba.model.Comment;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {

    @GET("comment/list")
    Observable<String> getComments(@Query("reply_id") long replyId, @Query("page") int page,
                                       @Query("count") int count, @Query("type") int type);

    /**
     * The Comment object is written as the request body by whichever converter the Retrofit
     * instance was built with.
     */
    @POST("comment/new")
    Observable<String> createComment(@Body Comment body);

    @POST("comment/delete")
    Observable<String> deleteComment(@Query("comment_id") long commentId);

    @POST("comment/thrumbs_up")
    Observable<String> thumbsUpComment(@Query("comment_id") long commentId);

    @POST("comment/thrumbs_down")
    Observable<String> thumbsDownComment(@Query("comment_id") long commentId);
}
