package com.welrolin.quba.message

internal class MessageRefreshRunnable(private val host: MyMessageFragment) : Runnable {
    override fun run() {
        // Does nothing when listener is null.
        host.listener?.refreshData()
    }
}
