/*
 * Ties the holder's EventBus subscription to its view: it registers on attach and unregisters on
 * detach, so detached rows get no events.
 */
package com.welrolin.quba.view.main

import android.view.View
import org.greenrobot.eventbus.EventBus

class EventBusAttachListener(val holder: PostDetailViewHolder) :
    View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(v: View) {
        EventBus.getDefault().unregister(holder)
    }

    override fun onViewAttachedToWindow(v: View) {
        EventBus.getDefault().register(holder)
    }

}
