/*
 * Receives the server reply to the task update that ShareListener sends after a share; the reply
 * is ignored.
 */
package com.welrolin.quba.view.common;

import app.api.EventBusHelper;
import app.api.ObserverFactory;

class TaskShareCallback implements ObserverFactory.ResponseCallback {

    final ShareListener listener;

    TaskShareCallback(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        // The response is not used.
    }
}
