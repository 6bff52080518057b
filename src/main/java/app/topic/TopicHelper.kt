/*
 * Adds or removes the # markers that surround topic text.
 */
package app.topic

import android.text.TextUtils

class TopicHelper {

    companion object {

        fun wrapTag(text: String?): String {
            // Only text with no # at all gets wrapped, so "abc" becomes "#abc#". Text such as
            // "a#b" is returned unchanged.
            if (text == null || !text.contains("#")) {
                 return "#" + text + "#"
            }
            return text
        }

        fun stripTag(text: String?): String {
            if (TextUtils.isEmpty(text)) {
                return ""
            } else if (text != null) {
                // Every # is removed, not just the outer pair, so "#a#b#" becomes "ab".
                return text.replace("#".toRegex(), "")
            }
            return ""
        }
    }

}
