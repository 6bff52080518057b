/*
 * Converts between JSON text and objects with Gson, turning parse failures into an empty list or
 * null instead of throwing.
 */
package app.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import java.util.ArrayList

class GsonUtils {

    companion object {
        private val mGsonInstance = Gson()

        fun toJson(obj: Any?): String {
            return mGsonInstance.toJson(obj)
        }

        @JvmStatic
        fun <T> fromJsonList(json: String?, clazz: Class<Array<T>?>): List<T>? {
            // Any exception, including the !! on a null parse result from null or empty input,
            // yields an empty list.
            return try {
                val list = Gson().fromJson(json, clazz)
                listOf(*list!!)
            } catch (e: Exception) {
                ArrayList()
            }
        }

        @JvmStatic
        fun <T> fromJson(json: String?, clazz: Class<T>): T? = fromJson<T>(json, clazz as Type)

        @JvmStatic
        fun <T> fromJson(json: String?, typeOfT: Type): T? {
            // Only JsonSyntaxException is caught and logged with the input; other Gson exceptions
            // still reach the caller.
            try {
                return mGsonInstance.fromJson<T>(json, typeOfT)
            } catch (e: JsonSyntaxException) {
                Log.e("GsonUtils", "error in json .." + json + ", e is " + e.message)
            }
            return null
        }
    }
}
