package com.welrolin.quba.notice

data class AttentionRedInfo(var count: Int)
