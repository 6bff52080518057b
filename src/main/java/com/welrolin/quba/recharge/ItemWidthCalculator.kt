/*
 * Splits the screen width, less 68 dp, into three equal item widths using integer division; invoke
 * returns that same value boxed as Any.
 */
package com.welrolin.quba.recharge

import com.luck.picture.lib.tools.ScreenUtils
import kotlin.jvm.internal.Lambda

internal class ItemWidthCalculator(private val activity: WithdrawActivity) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return itemWidth()
    }

    public fun itemWidth(): Int {
        return (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 68.0f)) / 3
    }

}
