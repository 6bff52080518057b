package com.welrolin.quba.notice

data class GroupRedInfo(var count: Int)
