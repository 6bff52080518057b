package com.welrolin.quba.post

enum class PlayState {
    IDLE,
    PLAYING,
    PAUSE
}
