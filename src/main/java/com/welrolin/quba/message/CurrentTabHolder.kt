/*
 * Process-wide mutable holder for one tab index, starting at 0.
 */
package com.welrolin.quba.message

object CurrentTabHolder {
    var currentTab: Int = 0
}
