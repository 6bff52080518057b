/*
 * Retrofit endpoints for ordering. A form-encoded POST creates an order from a commodity id, a
 * post id and the client IP. Two GETs query an order or list commodities. Each call emits the raw
 * response body as an Observable of String.
 */
package app.api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @POST("wechat/unifiedOrder")
    @FormUrlEncoded
    fun createUnifiedOrder(@Field("com_id") commodity_id: Long,
                           @Field("post_id") post_id: Long,
                           @Field("ip_addr") ip: String) : Observable<String>

    @GET("wechat/queryOrder")
    fun queryOrder(@Query("order_id") orderId: String?) : Observable<String>

    @GET("wechat/commodity_list")
    fun getCommodityList() : Observable<String>

}
