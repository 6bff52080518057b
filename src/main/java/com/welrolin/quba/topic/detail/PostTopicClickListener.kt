/*
 * Opens PostChooseTypeActivity on click, passing the activity's current topic name in the
 * topicName extra for that screen to read.
 */
package com.welrolin.quba.topic.detail

import android.content.Intent
import android.view.View
import com.welrolin.quba.activity.PostChooseTypeActivity

class PostTopicClickListener(private val activity: TopicDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, PostChooseTypeActivity::class.java).apply {
            this.putExtra("topicName", activity.topicName)
        }
        activity.startActivity(intent)
    }
}
