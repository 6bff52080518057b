/*
 * Subclass of ChatMessageViewHolder that adds no members of its own.
 */
package com.welrolin.quba.chat

import android.view.View

class SentMessageHolder(view: View) : ChatMessageViewHolder(view)
