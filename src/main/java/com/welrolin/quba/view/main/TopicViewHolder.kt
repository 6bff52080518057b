/*
 * Holds a topic row in two modes. The primary constructor serves plain rows that click through
 * TopicClickListener with action-mapped positions. The secondary one builds topic-list rows that
 * have a horizontal strip of post cards and a listener. bind shows the topic, swaps the click
 * handler for TopicClickListener2, and shows the topic's posts; if the topic has none yet, it
 * shows a placeholder and fetches them on an io thread for TopicPostsCallback on the main thread.
 */
package com.welrolin.quba.view.main

import android.support.v7.widget.LinearLayoutManager
import app.api.ApiServices
import app.api.ObserverFactory
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.adapter.OnItemClickListener
import com.welrolin.quba.adapter.PostCardAdapter
import com.welrolin.quba.topic.search.TopicDetail
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopicViewHolder(itemView: View, adapter: OnItemClickListener?, action: (int: Int) -> Int) :
    RecyclerView.ViewHolder(itemView) {
    @JvmField
    var cover: ImageView = itemView.findViewById(R.id.ivCover)
    @JvmField
    var title: TextView = itemView.findViewById(R.id.topic_title)
    @JvmField
    var icon: CircleImageView = itemView.findViewById(R.id.icon)

    @JvmField
    var user: TextView = itemView.findViewById(R.id.user)

    @JvmField
    var closeButton: ImageView = itemView.findViewById(R.id.iv_close)

    @JvmField
    var circleName: TextView = itemView.findViewById(R.id.circleName)

    /**
     * The secondary constructor passes a null adapter, so its rows have no click handler until
     * bind.
     */
    init {
        if (adapter != null) {
            itemView.setOnClickListener(
                TopicClickListener(
                    this,
                    adapter,
                    action
                )
            );
        }
    }

    /** Set only for topic-list rows (TopicListAdapter); TopicClickListener2 reads it. */
    private var listener: OnItemClickListener? = null

    /**
     * Topic-list row: bind shows the topic, and a tap goes to the listener with the row's
     * position.
     */
    constructor(itemView: View, listener: OnItemClickListener?) : this(itemView, null, { it }) {
        // All property initializers, including the nulls for listener and postAdapter, run in the
        // primary constructor before this body, so these assignments are not overwritten.
        this.listener = listener
        val postList = itemView.findViewById<RecyclerView>(R.id.v_posts)
        // Rows built with the primary constructor skip this setup, so getAdapter returns null for
        // them.
        postList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        postAdapter = PostCardAdapter(itemView.context)
        postList.adapter = postAdapter
    }

    /** The topic's post cards (topic-list rows only); TopicPostsCallback fills it. */
    private var postAdapter: PostCardAdapter? = null

    fun getListener(): OnItemClickListener? = listener

    fun getAdapter(): PostCardAdapter? = postAdapter

    /** The topic that this row shows now; a recycled row shows another one. */
    var boundTopic: TopicDetail? = null

    fun bind(topic: TopicDetail?) {
        // A null topic returns before anything changes, so the row keeps its previous topic and
        // click handler.
        if (topic == null) return
        boundTopic = topic
        title.text = topic.topicName
        user.text = itemView.context.getString(R.string.topic_participant_num_h2, topic.participantCount)
        // This replaces any TopicClickListener from init on every bound row, whichever constructor
        // built it.
        itemView.setOnClickListener(TopicClickListener2(this, topic))
        // The topic keeps its posts once loaded (TopicPostsCallback), so a rebind shows them at once.
        val posts = topic.posts
        if (posts != null && posts.isNotEmpty()) {
            // postAdapter is null for primary-constructor rows, so setPosts is skipped for them.
            postAdapter?.setPosts(posts)
            itemView.findViewById<View>(R.id.v_post_placeholder).visibility = View.GONE
        } else {
            postAdapter?.setPosts(null)
            itemView.findViewById<View>(R.id.v_post_placeholder).visibility = View.VISIBLE
            // The subscription is not kept, so a recycled row may show another topic by the time
            // it completes; the callback gets both holder and topic, and boundTopic records which
            // topic is current.
            ApiServices.getTopicApi().listPostsByTopic(0, topic.topicName, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(TopicPostsCallback(this, topic)).createObserver())
        }
    }
}
