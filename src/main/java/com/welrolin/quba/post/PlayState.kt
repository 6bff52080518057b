package com.welrolin.quba.post

enum class PlayState {
    IDLE,
    PLAYING,
    PAUSE
}

/** The name the voice item uses for the play state. */
typealias PLAY_STATE = PlayState
