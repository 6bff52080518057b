/*
 * Handles the response to a request for a topic's posts. On success it parses the posts array into
 * PostDetail objects with Gson and stores them on the topic. If the holder is still bound to that
 * topic, it gives them to the holder's adapter and hides the placeholder. Failed events are
 * ignored, and parse errors, including a missing posts key, are logged.
 */
package com.welrolin.quba.view.main

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import app.api.EventBusHelper
import app.api.ObserverFactory
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.topic.search.TopicDetail
import org.json.JSONArray
import java.util.ArrayList

class TopicPostsCallback(private val holder: TopicViewHolder,
                         private val topic: TopicDetail): ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.isSuccess) {
            try {
                val resData = event.response;
                val postsArr: JSONArray = resData.getJSONArray("posts");
                // An empty array changes nothing, so the topic keeps its earlier posts and the
                // placeholder stays visible.
                if (postsArr != null && postsArr.length() > 0) {
                    val posts: MutableList<PostDetail> = ArrayList();
                    for (i in 0 until postsArr.length()) {
                        val post = com.google.gson.Gson().fromJson(postsArr.get(i).toString(), PostDetail::class.java)
                        posts.add(post);
                    }

                    // Topic and adapter get the same list, so the posts stay with the topic when
                    // the holder is rebound. A row recycled for another topic keeps that one's.
                    topic.posts = posts;
                    // This compares references, not equality, so a different TopicDetail with
                    // equal content still counts as another topic.
                    if (holder.boundTopic !== topic) return
                    holder.getAdapter()?.setPosts(posts);
                    holder.itemView.findViewById<LinearLayout>(ViewIds.v_post_placeholder).visibility = View.GONE;
                }
            } catch (e: Exception) {
                Log.e("QB-requestTopicPostList", "requestTopicList", e);
            }
        }
    }
}
