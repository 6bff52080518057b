/*
 * Long-click handler that returns false, so the press is never consumed and other handling may
 * proceed.
 */
package com.welrolin.quba.view

import android.view.View

internal object NoOpLongClickListener : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {

        return false
    }
}
