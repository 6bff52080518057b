/*
 * Dismisses the held city picker dialog on click, without calling the dialog's city listener.
 */
package app.dialog

import android.view.View

internal class CancelClickListener : View.OnClickListener {
    private val dialog: CityPickerDialog

    constructor(dialog: CityPickerDialog) : super() {
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
