/*
 * Mutable holder of nullable reply state: two Comment references, a content item list and a
 * selected media list.
 */
package com.welrolin.quba.message

import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.model.Comment
import com.welrolin.quba.model.PostContentItem

class ReplyDraft {
    var comment: Comment? = null
    var replyTo: Comment? = null
    var contentItems: ArrayList<PostContentItem>? = null
    var mediaList: ArrayList<LocalMedia>? = null
}
