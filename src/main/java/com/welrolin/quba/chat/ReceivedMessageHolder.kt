/*
 * Subclass of ChatMessageViewHolder that adds no members of its own.
 */
package com.welrolin.quba.chat

import android.view.View

class ReceivedMessageHolder(view: View) : ChatMessageViewHolder(view)
