/*
 * Binds a video post by scanning item.content for type 3 entries and setting the videoView player
 * to muted, autoplaying and not full screen, with the entry and item.source; if there are several,
 * the last entry's data stays.
 */
package com.welrolin.quba.view.main

import android.view.View
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.view.PostVideoItem

class VideoPostViewHolder(itemView: View) : PostViewHolder(itemView) {
    override fun bindPost(item: PostDetail) {
        for (post in item.content) {
            if (post.type == 3) {
                (itemView.findViewById(
                    ViewIds
                        .videoView
                ) as PostVideoItem).setFullScreen(false).setMute(true)
                    .setAutoPlay(true).setData(post, item.source)
            }
        }

    }

}
