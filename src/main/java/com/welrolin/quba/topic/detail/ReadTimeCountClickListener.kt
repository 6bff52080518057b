/*
 * Click handler that asks the given ReadTimeCountView for an award.
 */
package com.welrolin.quba.topic.detail

import android.view.View

internal class ReadTimeCountClickListener(private val target: ReadTimeCountView) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    // Clicks are ignored until counting ends, and while a request is still in flight.
    if (ReadTimeCountView.isCountFinished(target) && !ReadTimeCountView.isRequesting(target)) {
      ReadTimeCountView.requestAward(target)
    }
  }
}
