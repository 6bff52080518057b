/*
 * PopupWindow dismiss listener whose onDismiss does nothing; DistrictClickListener attaches it.
 */
package app.district

import android.widget.PopupWindow

object DismissListener: PopupWindow.OnDismissListener{
    override fun onDismiss() {

    }
}
