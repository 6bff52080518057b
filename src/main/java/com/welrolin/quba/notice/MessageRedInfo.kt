package com.welrolin.quba.notice

data class MessageRedInfo(var count: Int)
