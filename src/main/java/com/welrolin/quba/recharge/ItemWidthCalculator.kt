package com.welrolin.quba.recharge

import com.luck.picture.lib.sound.f_2
import kotlin.jvm.internal.Lambda

internal class ItemWidthCalculator(private val activity: WithdrawActivity) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return itemWidth()
    }

    /**
     * Integer division drops the remainder, e.g. 1000 - 200 = 800, and 800 / 3 = 266.
     */
    public fun itemWidth(): Int {
        return (f_2.b(activity) - f_2.a(activity, 68.0f)) / 3
    }

}
