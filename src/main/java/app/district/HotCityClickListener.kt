/*
 * Handles a tap in the gv_hot_city grid: the tapped name is shown in tv_selected, saved as
 * selected_dist and confirmed by a toast before any lookup. The first city in owner.provinceList
 * named the same, or the same plus "市", is then posted as a CityHolder and saved as city_model.
 */
package app.district

import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.GsonUtils
import app.util.PreferenceUtil
import app.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class HotCityClickListener(
    private val owner: DistrictPickerFragment
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val shortName = owner.requireView().findViewById<GridView>(ViewIds.gv_hot_city).adapter
            .getItem(position) as String

        owner.requireView().findViewById<TextView>(ViewIds.tv_selected).setText(shortName)
        PreferenceUtil.putString2("selected_dist", shortName)
        ToastUtil.showToast("选择成功")
        // With no match, or a null provinceList, nothing is posted and city_model keeps its old
        // value, though the toast has already shown.
        owner.provinceList?.forEach {
            it.cityList.forEach {
                if (it.name == shortName || it.name == (shortName + "市")) {
                    EventBus.getDefault().post(CityHolder(it))
                    PreferenceUtil.putString2("selected_dist", shortName)
                    PreferenceUtil.putStringNow(
                        "city_model", GsonUtils.toJson(
                            it
                        )
                    )
                    return
                }
            }
        }
    }
}
