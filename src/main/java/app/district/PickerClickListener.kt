/*
 * Click listener that asks owner, a DistrictPickerFragment, to request location permission.
 */
package app.district

import android.view.View

class PickerClickListener(val owner: DistrictPickerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.requestLocationPermission()
    }
}
