/*
 * Callback with a single method that is called when some operation finishes.
 */
package com.welrolin.quba.topic.detail

interface DoneCallback {

    fun onDone()
}
