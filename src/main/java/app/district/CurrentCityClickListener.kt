/*
 * Handles a click by matching the text in tv_selected against every city of owner.provinceList:
 * the first city named exactly that text, or that text plus "市" (so "杭州" matches "杭州市"), is posted
 * as a CityHolder and saved as city_model and selected_dist.
 */
package app.district

import android.view.View
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.GsonUtils
import app.util.PreferenceUtil
import com.welrolin.quba.view.cityPickerView.model.CityModel
import org.greenrobot.eventbus.EventBus

class CurrentCityClickListener(val owner: DistrictPickerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        owner.provinceList?.forEach {
            it.cityList.forEach {
                if (it.name == owner.requireView().findViewById<TextView>(ViewIds.tv_selected).text || it.name == owner.requireView()
                        .findViewById<TextView>(ViewIds.tv_selected).text.toString() + "市"
                ) {
                    EventBus.getDefault().post(CityHolder(it))
                    PreferenceUtil.putStringNow(
                        "city_model", GsonUtils.toJson(
                            it
                        )
                    )
                    PreferenceUtil.putStringNow("selected_dist", it.name)
                    return
                }

            }
        }
        // Reached when no city matches or provinceList is null: the 海外 model with code "-1" is
        // posted and saved, and selected_dist is left unchanged.
        EventBus.getDefault().post(CityHolder(CityModel("海外", "-1")))
        PreferenceUtil.putStringNow(
            "city_model", GsonUtils.toJson(
                CityModel("海外", "-1")
            )
        )
    }
}
