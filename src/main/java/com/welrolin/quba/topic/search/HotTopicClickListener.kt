/*
 * On click, posts the bound topic's name to the default EventBus; a null detail posts a null name.
 */
package com.welrolin.quba.topic.search

import android.view.View

import org.greenrobot.eventbus.EventBus

class HotTopicClickListener(private val detail: TopicDetail?) : View.OnClickListener {

    override fun onClick(view: View?) {
        EventBus.getDefault().post(TopicNameEvent(detail?.name))
    }

}
