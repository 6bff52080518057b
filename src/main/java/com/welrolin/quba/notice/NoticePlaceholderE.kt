package com.welrolin.quba.notice

class NoticePlaceholderE
