/*
 * Shows a city picker layout in an action panel dialog; cancel just dismisses it, while confirm
 * first reports the picker's province, city and zip code to the listener.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import com.welrolin.quba.view.dialog.ActionPanelDialog

class CityPickerDialog(context: Context, listener: OnCitySelectListener) : ActionPanelDialog(context) {

    var mListener: OnCitySelectListener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.dialog_city_picker)

        // 取消
        findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener(CancelClickListener(this))
        // 确认
        findViewById<TextView>(ViewIds.tv_confirm).setOnClickListener(ConfirmClickListener(this))
    }

    interface OnCitySelectListener {

        fun onCitySelected(province: String, city: String, zipCode: String)

    }

}
