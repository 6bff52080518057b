package com.welrolin.quba.chat

import io.reactivex.functions.Consumer

internal class DelayedEnableConsumer(private val activity: ChatActivity) : Consumer<Long> {
    /**
     * The emitted value is ignored; each emission fetches the latest page, from which
     * handleNewMessage takes the partner's new messages.
     */
    override fun accept(value: Long) {
        activity.loadDetailMessage(true)
    }
}
