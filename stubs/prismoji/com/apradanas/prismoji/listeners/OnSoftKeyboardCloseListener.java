// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji.listeners;

public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}
