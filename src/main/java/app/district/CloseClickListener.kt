/*
 * Posts a new CloseEvent on the default EventBus on every click.
 */
package app.district

import android.view.View
import org.greenrobot.eventbus.EventBus

internal object CloseClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        EventBus.getDefault().post(CloseEvent())
    }
}
