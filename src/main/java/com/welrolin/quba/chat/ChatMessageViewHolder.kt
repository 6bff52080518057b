/*
 * Binds one private message to a chat row: a time header, the sender's avatar, and one of three
 * content views chosen by message type. Each bind sets the visibility of all three content views,
 * because recycled rows may have shown another type before. Image, avatar and row clicks go to
 * ImageMessageClickListener, SenderProfileClickListener and DismissClickListener. Each of these
 * listeners receives the holder, the message and its predecessor.
 */
package com.welrolin.quba.chat

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.DateUtils
import app.util.DisplayUtils
import app.util.GsonUtils
import com.apradanas.prismoji.PrismojiTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.post.PlayState
import com.welrolin.quba.view.VoiceItem
import de.hdodenhof.circleimageview.CircleImageView

open class ChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * prevData is the message shown just before this one and decides the time header. A null data
     * returns early, and the row keeps whatever it last displayed.
     */
    fun bindData(data: PrivateMessageInfo?, prevData: PrivateMessageInfo?) {
        if (data == null) {
            return
        }

        val itemView = itemView
        // Debug log of both timestamps and their gap; a missing predecessor counts as 0.
        Log.d("ChatDebug", "dataTime: ${data.timestamp}, prevDataTime: ${prevData?.timestamp}, divideTime -> ${data.timestamp - (prevData?.timestamp ?: 0L)}"
                + "five minute -> 300000")

        // 与上一条消息间隔不足五分钟时不显示时间
        val timeView = itemView.findViewById<TextView>(ViewIds.time)
        // Example: timestamps 1,000,000 and 1,250,000 differ by 250,000, which is less than
        // 300,000, so the header is hidden. A message with no predecessor always shows it.
        if (prevData == null || data.timestamp - prevData.timestamp >= 300000L) {
            timeView.text = DateUtils.formatSmartTime(data.timestamp)
            timeView.visibility = View.VISIBLE
        } else {
            // The text is cleared as well as hidden, so a recycled row shows no stale time.
            timeView.text = ""
            timeView.visibility = View.GONE
        }

        val fromUser = data.fromUser
        val avatarUrl = fromUser?.avatarUrl
        // The default head drawable shows while the avatar loads.
        Glide.with(itemView)
                .load(avatarUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
                .into(itemView.findViewById(ViewIds.avatar) as CircleImageView)

        val emoView = itemView.findViewById<PrismojiTextView>(ViewIds.contentText)
        val voiceView = itemView.findViewById<VoiceItem>(ViewIds.voice)
        val imgView = itemView.findViewById<ImageView>(ViewIds.image)
        // 消息类型：1 文本，2 图片，4 语音
        when (data.type) {
            1 -> {
                emoView.visibility = View.VISIBLE
                voiceView.visibility = View.GONE
                imgView.visibility = View.GONE
                emoView.text = data.content
            }
            2 -> {
                emoView.visibility = View.GONE
                voiceView.visibility = View.GONE
                imgView.visibility = View.VISIBLE
                Log.d("ChatDebug", "data.content..... ${data.content}")
                // The image is center-cropped and sized to dpToPx(200f) in both dimensions.
                Glide.with(itemView)
                        .load(data.content)
                        .apply(RequestOptions().centerCrop().override(DisplayUtils.dpToPx(200f), DisplayUtils.dpToPx(200f)))
                        .into(imgView)
                // A new listener is made on each bind, so it holds this row's current message and
                // not one from an earlier use of the row.
                imgView.setOnClickListener(ImageMessageClickListener(itemView, this, data, prevData))
            }
            4 -> {
                emoView.visibility = View.GONE
                voiceView.visibility = View.VISIBLE
                imgView.visibility = View.GONE
                // Content is VoiceInfo JSON; the duration shows with a trailing quote mark, e.g.
                // time 5 gives 5".
                // A recycled row starts idle, so a tap plays this row's clip.
                voiceView.currentPlayState = PlayState.IDLE
                voiceView.playButton.setImageResource(R.drawable.ic_voice_play)
                val info = GsonUtils.fromJson<VoiceInfo>(data.content, VoiceInfo::class.java)
                voiceView.path = info?.path
                itemView.findViewById<VoiceItem>(ViewIds.voice).setTime(info?.time?.toString() + "\"")
            }
            else -> {
                emoView.visibility = View.GONE
                voiceView.visibility = View.GONE
                imgView.visibility = View.GONE
            }
        }

        itemView.findViewById<CircleImageView>(ViewIds.avatar)
                .setOnClickListener(SenderProfileClickListener(itemView, this, data, prevData))
        // A tap elsewhere on the row goes to DismissClickListener.
        itemView.setOnClickListener(DismissClickListener(itemView))
    }

}
