/*
 * Searches topics live as the search box changes: after trimming, empty text calls
 * SearchTopicActivity.dismissFragment, over 25 characters shows a toast, and anything else is
 * searched.
 */
package com.welrolin.quba.post

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import app.util.ToastUtil

class SearchTextWatcher internal constructor(private val activity: SearchTopicActivity) : TextWatcher {
		override fun afterTextChanged(s: Editable?) {
			// Drops leading and trailing characters up to space, e.g. " ab " becomes "ab".
			val text = s.toString().trim { it <= ' ' }

			if (!TextUtils.isEmpty(text)) {
				if (text.length > 25) ToastUtil.showToast("不能超过25个字符") else activity.searchTagPresent?.searchKeyword(text)

			} else {
				SearchTopicActivity.dismissFragment(activity)
			}
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		}

	}
