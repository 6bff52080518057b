package app.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskApi {
    @GET("task/getSevenDaySignTaskInfo")
    f.a.z<String> getSevenDaySignTaskInfo(@Query("currentTime") long currentTime);

    @FormUrlEncoded
    @POST("task/signSevenDaySignTask")
    f.a.z<String> signSevenDaySignTask(@Field("currentTime") long currentTime, @Field("index") int index);

    @FormUrlEncoded
    @POST("task/fillInvitationCode")
    f.a.z<String> fillInvitationCode(@Field("invitationCode") String code);

    @GET("task/getInvitationCodeAndReward")
    f.a.z<String> getInvitationCodeAndReward();

    @GET("task/taskLastedRewardTime")
    f.a.z<String> getTaskLastedRewardTime(@Query("taskId") String taskId, @Query("taskType") String taskType);

    @GET("task/getTaskList")
    f.a.z<String> getTaskList(@Query("category") String category);

    @FormUrlEncoded
    @POST("task/updateTaskInfo")
    f.a.z<String> updateTaskInfo(@Field("taskId") String taskId, @Field("status") String status);

    @GET("task/getTaskCategoryInfo")
    f.a.z<String> getTaskCategoryInfo();

    @GET("goldCoin/getGoldCoinBalance")
    f.a.z<String> getGoldCoinBalance();

    @GET("goldCoin/checkBudletStatus")
    f.a.z<String> checkBudgetStatus();

    //    POST
    @FormUrlEncoded
    @POST("goldCoin/updateGoldCoinBalance")
    f.a.z<String> updateGoldCoinBalance(@Field("taskId") String taskId, @Field("changeType") String changeType, @Field("taskType") String taskType, @Field("changeAmount") long amount,
                                           @Field("relateId") String relateId, @Field("taskRewardId") String taskRewardId);
}
