package com.welrolin.quba.chat

import io.reactivex.functions.Consumer

internal class DelayedEnableConsumer(private val activity: ChatActivity) : Consumer<Long> {
    /**
     * The emitted value is ignored; any emission re-enables loading.
     */
    override fun accept(value: Long) {
        activity.loadEnabled = true
    }
}
