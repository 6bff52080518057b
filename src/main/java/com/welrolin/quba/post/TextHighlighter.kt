/*
 * Highlights hashtags in registered TextViews. Callers set colors and bold or italic through
 * chained setters, add views with addTarget, then pass topic names and a KeywordMatcher to
 * highlight. Each name becomes a "#name#" tag, and every match of that tag gets a click span plus
 * the configured style spans; empty input resets every view to plain text. HashtagClickSpan takes
 * its context from the first registered view.
 */
package com.welrolin.quba.post

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView

class TextHighlighter {
	private var backgroundColor: BackgroundColorSpan? = null
	private var foregroundColor: ForegroundColorSpan? = null
	private var bold = false
	private var italic = false
	/**
	 * HashtagClickSpan reads index 0, so this list must stay non-empty while highlighted text can
	 * be clicked.
	 */
	internal var textViews = ArrayList<TextView>()
	private var highlightedText: String? = null

	fun resetBackgroundColor(): TextHighlighter {
		backgroundColor = null
		return this
	}

	fun resetForegroundColor(): TextHighlighter {
		foregroundColor = null
		return this
	}

	fun resetTargets() {
		// Replaces the list rather than clearing it; views already highlighted keep their spans.
		textViews = ArrayList()
	}

	private fun refreshTextViews() {
		for (targetView in textViews) {
			refreshTextView(targetView)
		}
	}

	fun setForegroundColor(color: Int): TextHighlighter {
		foregroundColor = ForegroundColorSpan(color)
		return this
	}

	fun setItalic(italic: Boolean): TextHighlighter {
		this.italic = italic
		return this
	}

	fun setBackgroundColor(color: Int): TextHighlighter {
		backgroundColor = BackgroundColorSpan(color)
		return this
	}

	fun setBold(bold: Boolean): TextHighlighter {
		this.bold = bold
		return this
	}

	fun setHighlightColor(color: Int): TextHighlighter = setForegroundColor(color)

	fun setTextView(view: TextView): TextHighlighter = addTarget(view)

	fun addTarget(view: View): TextHighlighter {
		// Views that are not TextViews, and duplicates, are ignored.
		if (view is TextView && !textViews.contains(view)) {
			textViews.add(view)
		}
		return this
	}

	fun highlight(textToHighlight: String?, matcher: KeywordMatcher) {
		highlightedText = textToHighlight
		if (textToHighlight == null || textToHighlight.isEmpty()) {
			refreshTextViews()
		} else {
			// A single keyword only gets stored; the targets are left as they are
			for (targetView in textViews) {
			}
		}
	}

	fun highlight(keywords: List<String>?, matcher: KeywordMatcher) {
		if (keywords == null || keywords.isEmpty()) {
			refreshTextViews()
		} else {
			for (targetView in textViews) {
				highlightTextView(targetView, keywords, matcher)
			}
		}
	}

	private fun applySpans(spannableString: SpannableString, text: String, aa: ArrayList<Int>): Spannable {
		if (spannableString.toString().isNotEmpty()) {
			// Nothing, not even the click span, is applied unless at least one style option is
			// set.
			if (foregroundColor != null || backgroundColor != null || bold || italic) {
				val spans = spannableString.toString().length
				for (i in 0 until spans) {
					val objects = spannableString.getSpans(
						i,
						i + 1,
						CharacterStyle::class.java)
					for (obj in objects) {
						if (obj !is StyleSpan) {
							spannableString.setSpan(
								CharacterStyle.wrap(obj),
								i,
								i + 1,
								0
							)
						}
					}
				}

				// Each index marks a match start; the spans cover the whole tag, e.g. "#cat#"
				// found at 3 spans 3 to 8.
				for (lastIndex in aa) {
					Log.e("TextHighlighter", "set span .... $lastIndex to ${lastIndex + text.length}")
					val clickSpan = HashtagClickSpan(this, text)
					spannableString.setSpan(clickSpan, lastIndex, lastIndex + text.length, 0)
					foregroundColor?.let {
						spannableString.setSpan(
							CharacterStyle.wrap(it),
							lastIndex,
							lastIndex + text.length,
							0
						)
					}
					backgroundColor?.let {
						spannableString.setSpan(
							CharacterStyle.wrap(it),
							lastIndex,
							lastIndex + text.length,
							0
						)
					}
					// Maps the two flags to a typeface, e.g. bold only gives BOLD and both give
					// BOLD_ITALIC.
					val style = when {
						!bold && !italic -> Typeface.NORMAL
						bold && !italic  -> Typeface.BOLD
						!bold && italic  -> Typeface.ITALIC
						else             -> Typeface.BOLD_ITALIC
					}
					spannableString.setSpan(StyleSpan(style), lastIndex, lastIndex + text.length, 0)
				}

			}
		}
		return spannableString
	}

	private fun refreshTextView(targetView: TextView?) {
		// Setting the plain string back discards every span.
		targetView?.text = targetView?.text.toString()
	}

	private fun highlightTextView(targetView: TextView?, keywords: List<String>, matcher: KeywordMatcher) {
		if (targetView == null) return

		// Wraps each name in hashes, so "cat" is searched as "#cat#".
		val tags = ArrayList<String>(10)
		keywords.forEach {
			tags.add("#$it#")
		}

		val set = HashSet<String>()
		// One SpannableString collects the spans for all tags, so highlights from earlier tags
		// survive later ones.
		val spannableString = SpannableString(targetView.text.toString())
		for (text in tags) {
			if (set.contains(text)) continue
			set.add(text)
			// Indices come from the view's current text string; setText keeps the same characters,
			// so they match the spannable's offsets.
			val aa = matcher.findIndices(targetView.text.toString(),  text)
			applySpans(spannableString, text, aa)
			targetView.setText(spannableString, TextView.BufferType.SPANNABLE)
		}

	}

	interface KeywordMatcher {
		fun findIndices(origin: String, keyword: String): ArrayList<Int>
		fun containsKeyword(origin: String, keyword: String): Boolean
	}

	/**
	 * Finds the post's topic names in its text.
	 */
	object TopicMatcher {
		/**
		 * Topic matching uses the shared case-sensitive matcher.
		 */
		@JvmStatic
		fun create(): KeywordMatcher = getPlainMatcher()
	}

	companion object MatcherProvider {
		private val plainMatcher: KeywordMatcher = PlainKeywordMatcher()
		private val caseInsensitiveMatcher: KeywordMatcher = CaseInsensitiveKeywordMatcher()

		fun getPlainMatcher(): KeywordMatcher {
			return plainMatcher
		}

		fun getCaseInsensitiveMatcher(): KeywordMatcher {
			return caseInsensitiveMatcher
		}
	}
}
