/*
 * Makes a matched hashtag clickable: a tap opens the topic detail screen for the keyword after
 * TopicHelper.stripTag, and the span draws in the link color with no underline.
 */
package com.welrolin.quba.post

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.topic.TopicHelper
import com.welrolin.quba.topic.detail.TopicDetailActivity

class HashtagClickSpan internal constructor(private val textHighlighter: TextHighlighter, private val keyword: String) : ClickableSpan() {
	override fun onClick(widget: View) {
		// Needs at least one target view registered.
		val context = textHighlighter.textViews[0].context
		TopicDetailActivity.startWithName(context, TopicHelper.stripTag(keyword))
	}

	override fun updateDrawState(ds: TextPaint) {
		super.updateDrawState(ds)
		ds?.color = ds?.linkColor!!
		ds?.isUnderlineText = false
	}
}
