/*
 * DoneCallback whose onDone ignores the call and does nothing at all.
 */
package com.welrolin.quba.topic.detail

internal class NoOpDoneCallback : DoneCallback {

    override fun onDone() {
    }
}
