/*
 * Supplies the city chips of a TagFlowLayout: each string in data becomes one TextView showing
 * that string.
 */
package app.district

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.welrolin.quba.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

//流式布局中的 adapter
class CityTagAdapter(
    val inflater: LayoutInflater,
    val tagLayout: TagFlowLayout,
    val cities: List<String>?,
    data: MutableList<String>?,
) : TagAdapter<String>(data) {
    override fun getView(parent: FlowLayout?, position: Int, shortName: String?): View {
        // attachToRoot is false, so tagLayout only supplies layout params and the flow layout adds
        // the returned view itself; the cast needs the inflated root to be a TextView.
        return (inflater.inflate(
            R.layout.view_city_picker_item_third,
            tagLayout,
            false
        ) as TextView).apply {
            text = shortName
        }
    }

}
