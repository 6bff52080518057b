/*
 * Closes the topic detail screen by finishing the activity on any click.
 */
package com.welrolin.quba.topic.detail

import android.view.View

class BackClickListener(private val activity: TopicDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
