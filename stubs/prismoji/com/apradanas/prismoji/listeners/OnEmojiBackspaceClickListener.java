// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji.listeners;

import android.view.View;

public interface OnEmojiBackspaceClickListener {
    void onEmojiBackspaceClicked(View v);
}
