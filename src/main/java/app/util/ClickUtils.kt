/*
 * Keeps one process-wide last-click timestamp and a settable interval, default 2000 ms, shared by
 * all callers.
 */
package app.util

class ClickUtils {

    companion object {
        private var lastClickTime: Long = 0
        private var intervalMillis: Long = 2000

        var interval: Long
            get() = intervalMillis
            set(value) {
                intervalMillis = value
            }

        /**
         * 距离上次点击超过间隔时返回true，并记录本次点击时间
         */
        fun isQuickClick(): Boolean {
            // Returns true only when more than interval ms passed since the last call; the time is
            // recorded on every call, so calls at 1000 and 2500 ms give false for the second.
            val timeD = System.currentTimeMillis() - lastClickTimeValue
            val isClickTooSoon = timeD > interval
            lastClickTimeValue = System.currentTimeMillis()
            return isClickTooSoon
        }

        /** The name many callers give isQuickClick: true when the click is far enough from the last. */
        @JvmStatic
        fun isFastClick(): Boolean = isQuickClick()

        var lastClickTimeValue: Long
            get() = lastClickTime
            set(value) {
                lastClickTime = value
            }

    }
}
