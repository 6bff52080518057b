/*
 * Clicking finishes the contribution detail activity it holds, closing that screen.
 */
package com.welrolin.quba.group

import android.view.View

internal class FinishClickListener(private val activity: ContributionDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }

}
