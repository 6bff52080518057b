package com.welrolin.quba.notice

class NoticePlaceholderA
