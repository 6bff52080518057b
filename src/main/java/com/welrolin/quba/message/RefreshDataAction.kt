package com.welrolin.quba.message

internal class RefreshDataAction(private val owner: MyMessageFragment) : () -> Unit {

    override fun invoke() {
        refreshData()
    }

    fun refreshData() {
        owner.listener?.loadNextPage()
    }
}
