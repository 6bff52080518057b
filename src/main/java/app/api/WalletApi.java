/*
 * Retrofit interface for the wallet: info and read-award lookups, claiming a read award for a
 * post, and paged balance, gold-coin and reward history. It also exchanges gold coins and cashes
 * out. Its POSTs send their values as form fields.
 */
package app.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WalletApi {

    @GET("user/wallet/info")
    Observable<String> getWalletInfo();

    @GET("user/wallet/read_award_list")
    Observable<String> getAwardList();

    @FormUrlEncoded
    @POST("user/wallet/pick_read_award")
    Observable<String> pickReadAward(@Field("post_id") long postId);

    @GET("user/wallet/balance_change_list")
    Observable<String> getBalanceChangeList(@Query("page") int page, @Query("count") int count);

    @GET("user/wallet/gold_coin_change_list")
    Observable<String> getGoldCoinChangeList(@Query("page") int page, @Query("count") int count);

    @GET("user/wallet/reward_change_list ")
    Observable<String> getRewardChangeList(@Query("page") int page, @Query("count") int count);

    @FormUrlEncoded
    @POST("user/wallet/exchange")
    Observable<String> exchangeGoldCoin(@Field("gold_coin") int goldCoin);

    /**
     * fee and type go as int form fields with no check on the client, so zero or negative values
     * reach the server unchanged.
     */
    @FormUrlEncoded
    @POST("user/wallet/cash_out")
    Observable<String> cashOut(@Field("fee") int fee, @Field("type") int type);

}
