package com.welrolin.quba.group.info

import com.welrolin.quba.model.CircleInfo

/**
 * Interface for providing circle information.
 */
interface CircleInfoProvider {
    /**
     * May return null; callers must check before reading the circle id.
     */
    fun getCircleInfo(): CircleInfo?
}
