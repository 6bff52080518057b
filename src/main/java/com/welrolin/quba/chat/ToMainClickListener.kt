/*
 * On click, it calls showMainHot when the fragment's context is a MainActivity; otherwise nothing
 * happens.
 */
package com.welrolin.quba.chat

import android.view.View

import com.welrolin.quba.activity.MainActivity

internal class ToMainClickListener(private val chatView: PrivateMessageFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (chatView.context as? MainActivity)?.showMainHot()
    }
}
