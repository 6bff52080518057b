package com.welrolin.quba.notice

import io.reactivex.functions.Consumer

internal object PollTickConsumer : Consumer<Long> {
    override fun accept(tick: Long) {
        RedPointManager.requestRedPoints()
    }
}
