/*
 * Mutable holder for an unsent post: type, text, post id, circle, content items, topic names,
 * picked location item and media, all unset by default.
 */
package com.welrolin.quba.post

import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.adapter.LocationPickerAdapter
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.model.PostContentItem

class PostDraft {
	var type = 0
	var content: String? = null
	var postId = 0L
	var circle: CircleInfo? = null
	var contents: ArrayList<PostContentItem>? = null
	var topics: List<String>? = null
	var categoryItem: LocationPickerAdapter.PoiItem2? = null
	var media: ArrayList<LocalMedia>? = null
}
