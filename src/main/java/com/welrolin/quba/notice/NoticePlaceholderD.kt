package com.welrolin.quba.notice

class NoticePlaceholderD
