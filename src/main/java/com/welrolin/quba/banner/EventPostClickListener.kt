/*
 * Every click posts a new BannerConstants event on the default EventBus.
 */
package com.welrolin.quba.banner

import android.view.View

import org.greenrobot.eventbus.EventBus

internal object EventPostClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(BannerConstants())
    }
}
