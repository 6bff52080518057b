/*
 * Interface of five callbacks; two receive a MessageData, three take nothing.
 */
package com.welrolin.quba.message

interface MessageLoadListener {
    fun onDataLoaded(data: MessageData)
    fun onDataChanged(data: MessageData)
    fun onRefresh()
    fun onLoadMore()
    fun onEmpty()
}
