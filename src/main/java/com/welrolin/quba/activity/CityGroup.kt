/*
 * Gson-mapped page of circles for a city. It holds the circle list plus the nextPage, count and
 * total fields, each bound to the JSON key of the same name.
 */
package com.welrolin.quba.activity

import com.google.gson.annotations.SerializedName
import com.welrolin.quba.model.CircleInfo

data class CityGroup(@SerializedName("nextPage") var nextPage:Int,
                     @SerializedName("count") var count:Int,
                     @SerializedName("total") var total:Int,
                     @SerializedName("groups") var groups:ArrayList<CircleInfo> ?) {


}
