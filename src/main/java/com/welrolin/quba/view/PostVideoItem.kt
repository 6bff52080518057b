package com.welrolin.quba.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.cache.MediaUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.welrolin.quba.R
import com.welrolin.quba.model.PostContentItem

/**
 * A video in a post: its first frame as a cover with a play mark; a tap plays it in place (and
 * pauses / resumes it). In the editor it shows a delete mark, and the picked video's first frame
 * is saved and uploaded as the cover (thumbUrl, see CoverBitmapConsumer).
 */
class PostVideoItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener {

    /** Local file (editor) or remote url (post) of the video. */
    var path: String? = null

    /** The picked video, in the editor. */
    var media: LocalMedia? = null

    /** The uploaded cover's url, in the editor. */
    var thumbUrl: String? = null

    val mVodPlayer = TXVodPlayer(context)

    private var cancelAction: (() -> Unit)? = null
    val cancelClick: (() -> Unit)?
        get() = cancelAction

    private var autoPlay = false
    private var fullScreen = true
    private var playing = false
    private var started = false

    private val playIcon: ImageView
    private val cancelIcon: ImageView

    init {
        View.inflate(context, R.layout.view_post_video_item, this)
        playIcon = findViewById(R.id.playIcon)
        cancelIcon = findViewById(R.id.cancelIcon)
        findViewById<ImageView>(R.id.frameView).setOnClickListener(this)
        findViewById<TXCloudVideoView>(R.id.innerVideoView).setOnClickListener(this)
        cancelIcon.setOnClickListener(this)
        mVodPlayer.setPlayerView(findViewById(R.id.innerVideoView))
        addOnAttachStateChangeListener(VideoDetachListener(this))
    }

    fun setCancelClick(action: () -> Unit) {
        cancelAction = action
    }

    /** Editor: the picked local video. */
    fun setVideo(media: LocalMedia) {
        this.media = media
        this.path = media.path
        setEditable(true)
        MediaUtils.loadThumbnail(media.path) { bitmap -> CoverBitmapConsumer(this).accept(bitmap) }
    }

    /** Post: a video item of the post's content. */
    fun setVideo(item: PostContentItem) {
        this.path = item.content
        resizeFrame(item.width, item.height)
        if (!TextUtils.isEmpty(item.thumb)) {
            Glide.with(context).load(item.thumb).into(findViewById<ImageView>(R.id.frameView))
        } else if (!TextUtils.isEmpty(item.content)) {
            MediaUtils.loadThumbnail(item.content, VideoCoverCallback(this, item, 0))
        }
        if (autoPlay) {
            play()
        }
    }

    /** The first frame loaded for item (shown when the post gives no cover). */
    fun setVideo(item: PostContentItem, position: Int, bitmap: Bitmap) {
        Log.d("PostVideo", "frame of ${item.content} at $position")
        findViewById<ImageView>(R.id.frameView).setImageBitmap(bitmap)
    }

    fun setData(item: PostContentItem, source: Int): PostVideoItem {
        setVideo(item)
        return this
    }

    fun setEditable(editable: Boolean): PostVideoItem {
        cancelIcon.visibility = if (editable) View.VISIBLE else View.GONE
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): PostVideoItem {
        this.autoPlay = autoPlay
        return this
    }

    fun setLoop(loop: Boolean): PostVideoItem {
        mVodPlayer.setLoop(loop)
        return this
    }

    fun setMuted(muted: Boolean): PostVideoItem {
        mVodPlayer.setMute(muted)
        return this
    }

    fun setMute(mute: Boolean): PostVideoItem = setMuted(mute)

    /** Full screen width (post detail) or half of it for portrait videos (lists). */
    fun setFullScreen(fullScreen: Boolean): PostVideoItem {
        this.fullScreen = fullScreen
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancelIcon -> cancelAction?.invoke()
            R.id.frameView, R.id.innerVideoView -> if (playing) pause() else play()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // VideoDetachListener has stopped the player: the next tap starts it again
        started = false
        playing = false
        playIcon.visibility = View.VISIBLE
        findViewById<TXCloudVideoView>(R.id.innerVideoView).visibility = View.GONE
    }

    private fun play() {
        val url = path
        if (TextUtils.isEmpty(url)) {
            return
        }
        findViewById<TXCloudVideoView>(R.id.innerVideoView).visibility = View.VISIBLE
        if (started) {
            mVodPlayer.resume()
        } else {
            mVodPlayer.startPlay(url)
            started = true
        }
        playing = true
        playIcon.visibility = View.GONE
    }

    private fun pause() {
        mVodPlayer.pause()
        playing = false
        playIcon.visibility = View.VISIBLE
    }

    /** Landscape videos get a 380:213 box, portrait ones a 3:4 box, like the editor's cover. */
    private fun resizeFrame(videoWidth: Int, videoHeight: Int) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val width: Int
        val height: Int
        if (videoWidth >= videoHeight) {
            width = screenWidth
            height = width * 213 / 380
        } else {
            width = if (fullScreen) screenWidth / 2 else screenWidth / 3
            height = width * 4 / 3
        }
        for (id in intArrayOf(R.id.frameView, R.id.innerVideoView)) {
            val view = findViewById<View>(id)
            val params = view.layoutParams
            params.width = width
            params.height = height
            view.layoutParams = params
        }
    }
}
