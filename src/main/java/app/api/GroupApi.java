/*
 * Declares the group endpoints as a Retrofit interface. It lists groups (own, recommended, by
 * type, city, user or location, browsed) and reads details, members and clock-in data. It also
 * changes membership, leadership and clock-ins, and files reports. List calls take page and count
 * as query parameters. createGroup and submitReport send a model object as the request body.
 * clockIn, pickupGroup, auditLeader and dismissLeader send form fields, which is why they carry
 * @FormUrlEncoded.
 */
package app.api;

import com.welrolin.quba.model.CreateCircleInfo;
import com.welrolin.quba.model.InformObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GroupApi {

    @GET("group/my_list")
    Observable<String> getMyGroups(@Query("page") int page, @Query("count") int count);

    @GET("group/type_list")
    Observable<String> getGroupTypes();

    @GET("group/recommend_list")
    Observable<String> getRecommendGroups(@Query("page") int page, @Query("count") int count);

    @GET("group/list_by_type")
    Observable<String> getGroupsByType(@Query("type_id") long typeId,
                                       @Query("page") int page, @Query("count") int count);

    /**
     * Shares group/list_by_city with getGroupsByCity below. This one sends province_code and
     * city_code as longs; that one sends only province_code, as an int, and no city_code.
     */
    @GET("group/list_by_city")
    Observable<String> getGroupsByCityCode(@Query("province_code") long provinceCode, @Query("city_code") long cityCode,
                                     @Query("page") int page,
                                     @Query("count") int count);

    @GET("group/list_by_city")
    Observable<String> getGroupsByCity(@Query("province_code") int province, @Query("page") int page,
                                       @Query("count") int count);

    @GET("group/list_by_user")
    Observable<String> getGroupsByUser(@Query("user_id") long userId, @Query("page") int page, @Query("count") int count);

    @GET("group/browse_list")
    Observable<String> getBrowsedGroups(@Query("page") int page, @Query("count") int count);

    @GET("group/member_list")
    Observable<String> getGroupMembers(@Query("group_id") long groupId, @Query("type") int type);

    @POST("group/create")
    Observable<String> createGroup(@Body CreateCircleInfo body);

    @POST("group/join")
    Observable<String> joinGroup(@Query("group_id") long groupId);

    @POST("group/quit")
    Observable<String> quitGroup(@Query("group_id") long groupId);

    @FormUrlEncoded
    @POST("group/clock_in")
    Observable<String> clockIn(@Field("group_id") long groupId);

    /**
     * Unlike the other group calls, group_id is a String here, so passing null leaves it out of
     * the query entirely.
     */
    @POST("group/delete")
    Observable<String> deleteGroup(@Query("group_id") String groupId);

    @POST("group/resign")
    Observable<String> resignGroup(@Query("group_id") long groupId);

    @FormUrlEncoded
    @POST("group/pickup")
    Observable<String> pickupGroup(@Field("group_id") long groupId);

    @POST("group/browse")
    Observable<String> browseGroup(@Query("group_id") long groupId);

    @GET("group/detail")
    Observable<String> getGroupDetail(@Query("group_id") long groupId);

    @GET("group/clock_info")
    Observable<String> getClockInfo(@Query("group_id") long groupId);

    @GET("group/leader_audit_list")
    Observable<String> getLeaderAuditList(@Query("group_id") long groupId);

    @FormUrlEncoded
    @POST("group/audit_leader")
    Observable<String> auditLeader(@Field("apply_id") long applyId,
                                           @Field("audit") int audit);

    /**
     * 发起圈主任命
     */
    @POST("group/apply_leader")
    Observable<String> applyLeader(@Query("group_id") long groupId, @Query("reason") String reason);

    /**
     * user_id is an int here, while the other calls that take a user id use long, so ids outside
     * the int range cannot be passed.
     */
    @FormUrlEncoded
    @POST("group/dismiss_leader")
    Observable<String> dismissLeader(@Field("group_id") long groupId, @Field("user_id") int userId);

    /**
     * Reports share this interface but post to report/new, outside the group/ prefix. The
     * InformObject is serialized by the Retrofit converter.
     */
    @POST("report/new")
    Observable<String> submitReport(@Body InformObject body);

    @GET("group/groups_by_location")
    Observable<String> getGroupsByLocation(@Query("group_id") long groupId);

}
