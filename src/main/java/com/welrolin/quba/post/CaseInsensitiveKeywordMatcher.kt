/*
 * Finds every start index of a keyword in a text after lowercasing both, so matching ignores case;
 * containsKeyword only checks that at least one index was found.
 */
package com.welrolin.quba.post

class CaseInsensitiveKeywordMatcher internal constructor() : TextHighlighter.KeywordMatcher {
	override fun findIndices(origin: String, keyword: String): ArrayList<Int> {
		val allIndices = ArrayList<Int>()
		val _origin = origin.toLowerCase()
		val _plainText = keyword.toLowerCase()
		// An empty keyword yields an empty list.
		if (_plainText.isEmpty()) return allIndices
		var lastIndex = _origin.indexOf(_plainText, startIndex = 0, ignoreCase = false)
		while (lastIndex != -1) {
			allIndices.add(lastIndex)
			lastIndex = _origin.indexOf(_plainText, startIndex = lastIndex + 1, ignoreCase = false)
		}
		return allIndices
	}
	override fun containsKeyword(origin: String, keyword: String): Boolean {
		return findIndices(origin, keyword).size > 0
	}
}
