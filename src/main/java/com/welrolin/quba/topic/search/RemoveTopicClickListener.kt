/*
 * On click, posts a RemoveTopicEvent carrying the bound search record to the default EventBus.
 */
package com.welrolin.quba.topic.search

import android.view.View

import org.greenrobot.eventbus.EventBus

class RemoveTopicClickListener(private val topic : SearchRecord?) : View.OnClickListener {

    override fun onClick(view: View?) {
        EventBus.getDefault().post(RemoveTopicEvent(topic))
    }

}
