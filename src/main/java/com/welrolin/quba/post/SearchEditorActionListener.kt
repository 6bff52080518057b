/*
 * Runs a topic search when the keyboard's search action fires: trimmed input over 25 characters is
 * rejected with a toast, otherwise the keyboard hides and the keyword is submitted, then searched.
 */
package com.welrolin.quba.post

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welrolin.quba.R
import app.util.KeyboardUtils
import app.util.ToastUtil

internal class SearchEditorActionListener(private val activity: SearchTopicActivity) : TextView.OnEditorActionListener {
	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			val etSearch = activity.findViewById<EditText>(R.id.etSearch)
			val inputText = etSearch.text.toString()
			val content = inputText.trim { it <= ' ' }
			if (content.length > 25) {
				ToastUtil.showToast("不能超过25个字符")
			} else {
				KeyboardUtils.hideKeyboard(activity)
				activity.searchTagPresent?.submitKeyword(content)
				activity.searchTagPresent?.searchKeyword(content)
			}
		}
		// Returning false leaves the action unconsumed.
		return false
	}

}
