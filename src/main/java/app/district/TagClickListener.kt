/*
 * Handles a tap on a city chip in DistrictClickListener's popup: it closes the popup held in
 * owner.owner.callback, shows the chip's name in tv_selected and toasts. The first city in cities
 * with exactly that name is saved as selected_dist and city_model and posted as a CityHolder.
 */
package app.district

import android.view.View
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.GsonUtils
import app.util.PreferenceUtil
import app.util.ToastUtil
import com.welrolin.quba.view.cityPickerView.model.CityModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus

class TagClickListener(
    private val owner: DistrictClickListener,
    private val tagLayout: TagFlowLayout,
    private val cities: List<CityModel>?
) :
    TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        owner.owner.callback?.dissmiss()
        val shortName: String
        shortName = tagLayout.adapter.getItem(position) as String
        owner.owner.requireView()
            .findViewById<TextView>(ViewIds.tv_selected).text = shortName
        ToastUtil.showToast("选择成功")
        // Chip names come from this same list, so a match is expected; a null list skips both
        // saves and the post.
        cities?.firstOrNull { it.name == shortName }?.let {
            PreferenceUtil.putString2("selected_dist", shortName)
            EventBus.getDefault().post(CityHolder(it))
            PreferenceUtil.putStringNow(
                "city_model", GsonUtils.toJson(
                    it
                )
            )
        }

        return true
    }
}
