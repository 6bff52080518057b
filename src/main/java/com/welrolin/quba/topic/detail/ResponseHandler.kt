/*
 * Hands successful request results to the owning post fragment.
 */
package com.welrolin.quba.topic.detail

import app.api.EventBusHelper
import app.api.ObserverFactory

internal class ResponseHandler(private val owner: TopicPostFragment)
  : ObserverFactory.ResponseCallback {
  override fun onResult(event: EventBusHelper.RequestEvent) {
    if (event.errCode == 0) {
      val response = event.response
      owner.dealResponse(response)
    }
    // This runs on errors too, so a failed request never leaves loading stuck.
    owner.isLoading = false
  }
}
