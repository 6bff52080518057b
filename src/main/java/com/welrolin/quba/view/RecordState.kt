/*
 * Declares five values; no rules for moving between them are defined here.
 */
package com.welrolin.quba.view

/**
 * 录音状态
 */
enum class RecordState {
    INIT,
    RECORD,
    PAUSE,
    LISTENING,
    END
}
