/*
 * Kinds of event that InputPanel reports through PanelCallback.onEvent.
 */
package com.welrolin.quba.post;

public enum PanelEvent {
    KEY_BOARD,
    OTHER,
    NOTHING
}
