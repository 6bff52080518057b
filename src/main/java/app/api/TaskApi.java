/*
 * Declares the task, seven-day sign-in, invitation code and gold coin endpoints, resolved against
 * the base URL of the config registered for TASK. Each method returns an Observable of the raw
 * response text, which the String converter yields unparsed. GET methods send their arguments as
 * URL query parameters, while the @FormUrlEncoded POST methods send theirs as form fields in the
 * request body.
 */
package app.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskApi {
    @GET("task/getSevenDaySignTaskInfo")
    io.reactivex.Observable<String> getSevenDaySignTaskInfo(@Query("currentTime") long currentTime);

    /**
     * Both currentTime and index go into the form body rather than the URL, so the common
     * device_id parameter is the only query parameter.
     */
    @FormUrlEncoded
    @POST("task/signSevenDaySignTask")
    io.reactivex.Observable<String> signSevenDaySignTask(@Field("currentTime") long currentTime, @Field("index") int index);

    /**
     * The code is form-encoded into the body under the name invitationCode.
     */
    @FormUrlEncoded
    @POST("task/fillInvitationCode")
    io.reactivex.Observable<String> fillInvitationCode(@Field("invitationCode") String code);

    @GET("task/getInvitationCodeAndReward")
    io.reactivex.Observable<String> getInvitationCodeAndReward();

    @GET("task/taskLastedRewardTime")
    io.reactivex.Observable<String> getTaskLastedRewardTime(@Query("taskId") String taskId, @Query("taskType") String taskType);

    @GET("task/getTaskList")
    io.reactivex.Observable<String> getTaskList(@Query("category") String category);

    @FormUrlEncoded
    @POST("task/updateTaskInfo")
    io.reactivex.Observable<String> updateTaskInfo(@Field("taskId") String taskId, @Field("status") String status);

    @GET("task/getTaskCategoryInfo")
    io.reactivex.Observable<String> getTaskCategoryInfo();

    @GET("goldCoin/getGoldCoinBalance")
    io.reactivex.Observable<String> getGoldCoinBalance();

    @GET("goldCoin/checkBudletStatus")
    io.reactivex.Observable<String> checkBudgetStatus();

    //    POST
    @FormUrlEncoded
    @POST("goldCoin/updateGoldCoinBalance")
    io.reactivex.Observable<String> updateGoldCoinBalance(@Field("taskId") String taskId, @Field("changeType") String changeType, @Field("taskType") String taskType, @Field("changeAmount") long amount,
                                           @Field("relateId") String relateId, @Field("taskRewardId") String taskRewardId);
}
