/*
 * Declares the account endpoints as a Retrofit interface: verification codes, password and code
 * logins, phone binding and changes, third-party login and binding, logout and status checks. Most
 * calls return an Observable<String>, which under Retrofit's RxJava adapter sends the request only
 * when subscribed. loginByPasswordCall and loginByThirdCall hit the same paths as their Observable
 * twins but return a Call<ResponseBody>, run with execute or enqueue. Paths have no leading slash,
 * so Retrofit resolves them under the base URL's path.
 */
package app.api;

import com.welrolin.quba.model.LoginParam;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {

    @POST("account/send_verify_code")
    Observable<String> sendVerifyCode(@Query("phone_number") String phoneNumber);

    @POST("account/check_code")
    Observable<String> checkCode(@Query("phone_number") String phoneNumber, @Query("v_code") String verifyCode);

    @GET("account/is_bind_number")
    Observable<String> isBindNumber(@Query("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("account/login_and_set_password")
    Observable<String> loginAndSetPassword(@Field("phone_number") String phoneNumber, @Field("v_code") String verifyCode, @Field("pass") String password);

    /**
     * Sends the code as verify_code, where the other account calls here name it v_code.
     */
    @FormUrlEncoded
    @POST("account/bind_number")
    Observable<String> bindNumber(@Field("phone_number") String phoneNumber, @Field("verify_code") String verifyCode, @Field("pass") String password);

    @FormUrlEncoded
    @POST("account/update_password")
    Observable<String> updatePassword(@Field("pass") String password);

    @FormUrlEncoded
    @POST("account/login_by_password")
    Observable<String> loginByPassword(@Field("user") String phoneNumber, @Field("pass") String password);

    /**
     * Same path and form fields as loginByPassword, but the caller gets the raw ResponseBody and
     * parses it itself.
     */
    @FormUrlEncoded
    @POST("account/login_by_password")
    Call<ResponseBody> loginByPasswordCall(@Field("user") String phoneNumber, @Field("pass") String password);

    @POST("account/logout")
    Observable<String> logout();

    @GET("account/status")
    Observable<String> getAccountStatus(@Query("phone_number") String phoneNumber);

    @GET("account/is_bind_wechat")
    Observable<String> isBindWechat();

    @POST("account/update_phone_number")
    Observable<String> updatePhoneNumber(@Query("new_number") String phoneNumber, @Query("v_code") String verifyCode);

    @FormUrlEncoded
    @POST("account/login_by_verify_code")
    Observable<String> loginByVerifyCode(@Field("phone_number") String phoneNumber, @Field("v_code") String verifyCode, @Field("password") String password);

    @POST("account/login_by_third")
    Observable<String> loginByThird(@Body LoginParam body);

    @POST("account/login_by_third")
    Call<ResponseBody> loginByThirdCall(@Body LoginParam body);

    @POST("account/bind_third_part")
    Observable<String> bindThirdPart(@Body LoginParam body);

    @POST("account/unbind_third_part")
    Observable<String> unbindThirdPart(@Query("type") int type);
}
