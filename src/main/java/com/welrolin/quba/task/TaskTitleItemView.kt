/*
 * Inflates the category title layout and shows an item's description as a tab label. It toggles
 * the tab's colours for the selected and unselected states, as driven by the title click listener.
 */
package com.welrolin.quba.task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.util.DisplayUtils
import com.welrolin.quba.R
import kotlinx.android.synthetic.main.view_task_category_title_item.view.*

class TaskTitleItemView : FrameLayout {
    private var index = 0
    // Each constructor inflates the same layout into this frame, so the text view exists whichever
    // constructor the framework calls.
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_task_category_title_item, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.view_task_category_title_item, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        View.inflate(context, R.layout.view_task_category_title_item, this)
    }
    fun bindItem(index: Int, item: TaskCategoryItem) {
        this.text.text = item.desc
    }
    // Selected tabs get a yellow background with black text. Unselected tabs get gray text on no
    // background.
    fun setSelectedState(isSelected: Boolean) {
        if (isSelected) {
            this.text.setBackgroundColor(DisplayUtils.getColor(R.color.yellow_de))
            this.text.setTextColor(DisplayUtils.getColor(R.color.black))
        } else {
            this.text.setTextColor(DisplayUtils.getColor(R.color.gray_55))
            // A colour value of 0 is fully transparent, which removes the selected highlight.
            this.text.setBackgroundColor(0)
        }
    }
}
