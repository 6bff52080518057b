/*
 * Process-wide, thread-safe in-memory string map with no eviction. Reads ignore null or empty
 * keys, and writes also ignore null or empty values.
 */
package app.cache

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 简单的字符串缓存
 */
object StringCache {

    var cache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    fun getValue(key: String?): String? {
        return if (TextUtils.isEmpty(key)) {
            null
        } else {
            cache[key!!]
        }
    }

    fun putValue(key: String?, value: String?) {
        if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
            cache[key!!] = value!!
        }
    }
}
