/*
 * A tab label view. The constructor inflates tab_item_view into itself, then styles the inner text
 * with the title, 16 bold, the given color and no font padding. It installs the click listener and
 * stores tags both in the field and as the view tag. Each setter looks up innerTextView, redDot or
 * rightIcon by id on every call and changes only that child.
 */
package com.welrolin.quba.view.main

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import com.welrolin.quba.notice.RedDotView

class TabItemView(context: Context?, title: String, clickListener: View.OnClickListener, tags: Int, color: Int) : RelativeLayout(context) {
    var title = ""
    /**
     * Holds only the color passed to the constructor, because setTextColor changes the text
     * without updating this field.
     */
    var color = 0
    var tags = 0;

    init {
        inflate(context, R.layout.tab_item_view, this);
        this.title = title;
        this.tags = tags
        this.color = color
        var tv: TextView = findViewById(ViewIds.innerTextView);
        tv.setText(title);
        tv = findViewById(ViewIds.innerTextView);
        // The one-argument setTextSize takes scaled sp units, so 16 follows the user's font scale.
        tv.setTextSize(16F);
        tv = findViewById(ViewIds.innerTextView);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv = findViewById(ViewIds.innerTextView);
        tv.setTextColor(this.color);
        tv = findViewById(ViewIds.innerTextView);
        tv.setIncludeFontPadding(false);
        setOnClickListener(clickListener);
        tv = findViewById(ViewIds.innerTextView);
        tv.setFocusable(true);
        setTag(tags);
    }

    /**
     * typeValue is a TypedValue unit such as COMPLEX_UNIT_PX, so the same size can be given in
     * pixels, dp or sp.
     */
    fun setTextSize(typeValue: Int, size: Float) {
        val tv: TextView = findViewById(ViewIds.innerTextView);
        tv.setTextSize(typeValue, size);
    }

    fun setTextColor(i: Int) {
        val tv: TextView = findViewById(ViewIds.innerTextView);
        tv.setTextColor(i);
    }

    fun setTextSize(f: Float) {
        val tv: TextView = findViewById(ViewIds.innerTextView);
        tv.setTextSize(f);
    }

    fun setTypeFace(type: Typeface) {
        val tv: TextView = findViewById(ViewIds.innerTextView);
        tv.setTypeface(type);
    }

    fun setRedDotVisible(visible: Boolean) {
        val redDot: RedDotView = findViewById(ViewIds.redDot);
        redDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns the raw View visibility constant. After setRedDotVisible this is VISIBLE or GONE,
     * never INVISIBLE.
     */
    fun getRedDotVisible(): Int {
        val redDot: RedDotView = findViewById(ViewIds.redDot);
        return redDot.visibility;
    }

    fun hideRightIcon(i: Int) {
        val rightIv: ImageView = findViewById(ViewIds.rightIcon);
        rightIv.visibility = View.GONE;
    }

    /**
     * Shows the icon and then sets its image. showRightIcon only changes visibility and keeps
     * whatever image was set before.
     */
    fun setRightIcon(iconId: Int) {
        val rightIv: ImageView = findViewById(ViewIds.rightIcon);
        rightIv.visibility = View.VISIBLE;
        (findViewById<ImageView>(ViewIds.rightIcon) as ImageView).setImageResource(iconId);
    }

    fun showRightIcon(i: Int) {
        val rightIv: ImageView = findViewById(ViewIds.rightIcon);
        rightIv.visibility = View.VISIBLE;
    }


}
