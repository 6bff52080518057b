/*
 * Colors topics in an edit field, where each topic runs from one '#' through the next, with the
 * marks paired in order from the start. Every text change records the '#' positions. Only when
 * they differ from the last pass are the old spans dropped, the default and topic colors reapplied
 * and topics refreshed. The text is then reset with the cursor kept. insertTopic adds a wrapped
 * topic, which triggers that same pass.
 */
package com.welrolin.quba.post.topic

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.widget.EditText

import app.util.DisplayUtils

import com.welrolin.quba.R

class TopicEditText : EditText {
    private val TOPIC: Char = '#'
    /**
     * Spans from the last recoloring, kept so they can be removed before the next one.
     */
    private var spans: MutableList<Any?>? = null
    /**
     * Inner words of the non-empty topics; "#a#" yields "a".
     */
    var topics: List<String>? = null
        private set

    /**
     * The '#' positions seen by the last recoloring, compared against the current ones to detect a
     * change.
     */
    private var lastIndexes: ArrayList<Int>? = null
    private var changed = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    private val color: Int = DisplayUtils.getColor2(R.color.blue_e2)

    private fun wrapTopic(topic: String): String {
        var result = topic
        if (TextUtils.isEmpty(result)) return ""
        // E.g. "foo" and "#foo" both become "#foo#".
        if (!result.startsWith("#")) result = "#$result"
        if (!result.endsWith("#")) result = "$result#"
        return result
    }

    private fun unwrapTopic(topic: String): String {
        return if (!TextUtils.isEmpty(topic)) {
            topic.replace("#".toRegex(), "")
        } else {
            ""
        }
    }

    fun insertTopic(topic: String?) {
        if (topic == null) return
        val start = selectionStart
        // With no cursor or the cursor at the end, the topic is appended.
        if (start < 0 || start >= text.length) {
            text.append(wrapTopic(topic))
        } else {
            text.insert(start, wrapTopic(topic))
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        val currentIndexes = ArrayList<Int>()

        val s = text.toString()
        val array = s.toCharArray()

        for (i in array.indices) {
            if (array[i] == TOPIC) {
                currentIndexes.add(i)
            }
        }

        val indexSize = currentIndexes.size

        changed = false

        if (lastIndexes != null) {
            if (lastIndexes!!.size != indexSize) {
                lastIndexes = currentIndexes
                changed = true
            }
        } else {
            lastIndexes = currentIndexes
            changed = true
        }

        if (lastIndexes != null && lastIndexes!!.size == indexSize) {
            for (i in lastIndexes!!.indices) {
                if (currentIndexes[i] != lastIndexes!![i]) {
                    lastIndexes = currentIndexes
                    changed = true
                    break
                }
            }
        }

        // setText below re-enters this method. The second pass finds the same positions and stops
        // here, so it does not recurse.
        if (!changed) {
            return
        }

        val editable = getEditableText()
        if (spans == null) {
            spans = mutableListOf()
        }

        if (editable != null) {
            for (i in spans!!.indices) {
                val span = spans!![i]
                if (span != null) {
                    editable.removeSpan(span)
                }
            }
        }

        spans!!.clear()

        val topics = ArrayList<String>()
        var colorSpan: ForegroundColorSpan
        val builder = SpannableString(text)

        val textColor = textColors
        val currentColor = textColor.defaultColor
        colorSpan = ForegroundColorSpan(currentColor)
        spans!!.add(colorSpan)
        builder.setSpan(colorSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Indexes pair as (0,1), (2,3) and so on, and an odd last '#' stays uncolored. E.g.
        // "a#b#c#" gives [1,3,5] and one pair: begin 1, end 4, a span over "#b#" and topic "b".
        for (i in 0 until indexSize / 2) {
            val begin = lastIndexes!![i * 2]
            val end = lastIndexes!![i * 2 + 1] + 1

            var topic = text.subSequence(begin, end).toString()
            // A pair like "##" is colored but adds no topic.
            if (topic.length > 2) {
                topic = topic.substring(1, topic.length - 1)
                topics.add(topic)
            }

            colorSpan = ForegroundColorSpan(color)
            spans!!.add(colorSpan)
            builder.setSpan(colorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        Log.i("DEV", "caculateTopic is -> $topics")

        this.topics = topics

        val selection = selectionEnd

        setText(builder)

        // The cursor is restored only if its old offset still fits the new text.
        if (selection <= length()) {
            this.setSelection(selection)
        }
    }
}
