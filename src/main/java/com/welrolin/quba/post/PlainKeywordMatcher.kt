/*
 * Finds every case-sensitive start index of a keyword; the search resumes one past each hit, so
 * overlaps count, e.g. "aa" in "aaa" gives 0 and 1.
 */
package com.welrolin.quba.post

class PlainKeywordMatcher internal constructor() : TextHighlighter.KeywordMatcher {
	override fun findIndices(origin: String, keyword: String): ArrayList<Int> {
		val allIndices = ArrayList<Int>()
		var lastIndex = origin.indexOf(keyword,0, false)
		while (lastIndex != -1) {
			allIndices.add(lastIndex)
			lastIndex = origin.indexOf(keyword, startIndex = lastIndex + 1,ignoreCase = false)
		}
		return allIndices
	}
	override fun containsKeyword(origin: String, keyword: String): Boolean {
		return findIndices(origin, keyword).size > 0
	}
}
