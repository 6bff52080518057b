/*
 * On click, passes the dialog's current province, city and zip code to its listener, if one is
 * set, then dismisses the dialog.
 */
package app.dialog

import android.view.View
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.view.cityPickerView.CityPickerView

internal class ConfirmClickListener : View.OnClickListener {
    private val dialog: CityPickerDialog

    constructor(dialog: CityPickerDialog) : super() {
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        dialog.mListener?.onCitySelected(
                dialog.findViewById<CityPickerView>(ViewIds.v_picker).province,
                dialog.findViewById<CityPickerView>(ViewIds.v_picker).city,
                dialog.findViewById<CityPickerView>(ViewIds.v_picker).zipCode)
        // Dismissal follows the callback, so the picker views are read while the dialog is still
        // showing.
        dialog.dismiss()
    }

}
