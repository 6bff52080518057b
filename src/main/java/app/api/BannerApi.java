/*
 * Retrofit interface with one GET that passes a banner type and count as query parameters.
 */
package app.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {

    @GET("banner/list_by_type")
    Observable<String> getBannerList(@Query("type") int type, @Query("count") int count);

}
