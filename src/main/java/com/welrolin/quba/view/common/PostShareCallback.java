/*
 * Receives the server reply to the post-share report that ShareListener sends; the reply is
 * ignored and only the listener reference is kept.
 */
package com.welrolin.quba.view.common;

import app.api.EventBusHelper;
import app.api.ObserverFactory;

class PostShareCallback implements ObserverFactory.ResponseCallback {

    final ShareListener listener;

    PostShareCallback(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        // The response is not used.
    }
}
