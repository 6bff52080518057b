/*
 * Closes ChatActivity's emoji popup as soon as an emoji is picked, if the popup exists.
 */
package com.welrolin.quba.chat

/**
 * Emoji 点击监听
 */

internal class EmojiItemCallback(private val activity: ChatActivity) : com.apradanas.prismoji.listeners.OnEmojiClickedListener {
    override fun onEmojiClicked(emoji: com.apradanas.prismoji.emoji.Emoji?) {
        activity.emojPopUp?.dismiss()
    }

}
