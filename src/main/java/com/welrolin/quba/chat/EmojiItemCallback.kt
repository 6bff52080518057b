package com.welrolin.quba.chat

/**
 * Emoji 点击监听
 */

internal class EmojiItemCallback(private val activity: ChatActivity) : com.apradanas.prismoji.b.b_2 {
    /**
     * The chosen emoji is ignored here; only emojPopUp is called, if present.
     */
    override fun a(emoji: com.apradanas.prismoji.a.a_2?) {
        activity.emojPopUp?.a()
    }

}
