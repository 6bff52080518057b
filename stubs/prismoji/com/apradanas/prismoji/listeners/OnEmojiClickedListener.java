// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji.listeners;

import com.apradanas.prismoji.emoji.Emoji;

public interface OnEmojiClickedListener {
    void onEmojiClicked(Emoji emoji);
}
