package com.welrolin.quba.notice

class NoticePlaceholderG
