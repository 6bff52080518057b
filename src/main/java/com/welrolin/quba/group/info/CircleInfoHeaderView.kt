/*
 * Header for the circle info screen: each constructor inflates the circle info layout into this
 * vertical, white LinearLayout, and bindData later fills its name, type, creation date and
 * description from a CircleInfo.
 */
package com.welrolin.quba.group.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DateUtils
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo

class CircleInfoHeaderView : LinearLayout {

    constructor(context: Context?) : super(context) {

        View.inflate(this.context, R.layout.view_circle_info, this)
        orientation = VERTICAL
        setBackgroundColor(this.context.resources.getColor(R.color.white))

        // Width fills the parent and height wraps the content when this view is added from code.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams = params

    }

    /**
     * The XML constructors repeat the same setup, so a change to one belongs in all three.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.view_circle_info, this)
        orientation = VERTICAL
        setBackgroundColor(this.context.resources.getColor(R.color.white))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams = params
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(this.context, R.layout.view_circle_info, this)
        orientation = VERTICAL
        setBackgroundColor(this.context.resources.getColor(R.color.white))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams = params
    }

    fun bindData(info: CircleInfo?) {

        // A null info leaves whatever text the views already show.
        if (info != null) {

            findViewById<TextView>(R.id.circleName).text = info.getName()
            findViewById<TextView>(R.id.circleType).text = info.getType()
            // The raw creation time goes through DateUtils.formatDate before display.
            findViewById<TextView>(R.id.circleCreateTime).text = DateUtils.formatDate(info.getCreateTime())
            findViewById<TextView>(R.id.circleDesc).text = info.getDescription()

        }

    }

}
