/*
 * Handles a tap on the gv_all_district grid: the tapped name goes into tv_selected and
 * selected_dist, and the province whose name contains it supplies its cities as chips in a
 * drop-down popup under centerPlace. A chip tap is then handled by TagClickListener, which closes
 * the popup through owner.callback.
 */
package app.district

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.GsonUtils
import app.util.PreferenceUtil
import com.welrolin.quba.R
import com.welrolin.quba.view.cityPickerView.model.CityModel
import com.zhy.view.flowlayout.TagFlowLayout
import com.example.zhouwei.library.CustomPopWindow
import org.greenrobot.eventbus.EventBus

//全国城市： grid listener
class DistrictClickListener(
    private val anchorView: View,
    val owner: DistrictPickerFragment
) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val shortName: String
        shortName = owner.requireView().findViewById<GridView>(ViewIds.gv_all_district).adapter
            .getItem(position) as String

        owner.requireView().findViewById<TextView>(ViewIds.tv_selected).text = shortName
        PreferenceUtil.putString2("selected_dist", shortName)
        val inflater = anchorView.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val contentView = LayoutInflater.from(anchorView.context)
            .inflate(R.layout.city_third, null)
        val tagLayout = contentView.findViewById<TagFlowLayout>(R.id.flowLayout)
        // The first province in list order whose name contains the tapped text wins, e.g. "广东"
        // matches "广东省"; with no match or a null provinceList, cities and data are both null.
        val cities = owner.provinceList?.firstOrNull {
            it.name.contains(shortName)
        }?.cityList

        val data = cities?.map { it.name } as ArrayList<String>?
        if (shortName == "海外") {
            EventBus.getDefault().post(CityHolder(CityModel("海外", "-1")))
            PreferenceUtil.putStringNow(
                "city_model", GsonUtils.toJson(
                    CityModel("海外", "-1")
                )
            )
            return
        }
        val tagAdapter =
            CityTagAdapter(inflater, tagLayout, data, data)
        tagLayout.adapter = tagAdapter
        tagLayout.setOnTagClickListener(
            TagClickListener(
                this,
                tagLayout,
                cities
            )
        )
        // The shown window is kept in owner.callback so TagClickListener can dismiss it once a
        // chip is picked.
        owner.callback = CustomPopWindow.PopupWindowBuilder(anchorView.context)
            .setView(contentView)
            .size(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            .setOnDissmissListener(DismissListener)
            .create()
            .showAsDropDown(owner.requireView().findViewById<View>(ViewIds.centerPlace))
    }

}
