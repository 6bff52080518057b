package com.welrolin.quba.task

import android.view.View

internal class CloseLayoutClickListener(private val fragment: AchievementDialogFragment) : View.OnClickListener {

    /**
     * Calls the fragment's dismiss(), exactly as CloseIconClickListener does.
     */
    override fun onClick(v: View?) {
        fragment.dismiss()
    }

}
