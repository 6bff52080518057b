/*
 * Closes the topic search screen when the close view is tapped.
 */
package com.welrolin.quba.post

import android.view.View

internal class SearchCloseListener(private val activity: SearchTopicActivity) : View.OnClickListener {
	override fun onClick(v: View?) {
		activity.finish()
	}
}
