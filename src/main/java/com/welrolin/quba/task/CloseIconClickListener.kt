package com.welrolin.quba.task

import android.view.View

internal class CloseIconClickListener(private val fragment: AchievementDialogFragment) : View.OnClickListener {

    /**
     * Calls the fragment's dismiss(), exactly as CloseLayoutClickListener does.
     */
    override fun onClick(v: View?) {
        fragment.dismiss()
    }

}
