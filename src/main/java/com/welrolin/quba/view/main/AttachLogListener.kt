package com.welrolin.quba.view.main

import android.util.Log
import android.view.View

/**
 * Debug only: logs each attach with holder.adapterPosition; detach does nothing.
 */
class AttachLogListener(private val holder: PostViewHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        Log.d("PostHolder", "onViewAttachedToWindow -> " + holder.adapterPosition);
    }

    override fun onViewDetachedFromWindow(v: View) {
    }

}
