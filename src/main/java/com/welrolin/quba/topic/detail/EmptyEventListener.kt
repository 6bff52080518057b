/*
 * Callback that ignores every result; the topic read report uses it.
 */
package com.welrolin.quba.topic.detail

import app.api.EventBusHelper
import app.api.ObserverFactory

object EmptyEventListener:ObserverFactory.ResponseCallback{
    override fun onResult(event: EventBusHelper.RequestEvent) {

    }
}
