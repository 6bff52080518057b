/*
 * Publishes a post draft: each media file is uploaded to OSS on a background task, and once the
 * last one completes, post() rewrites media blocks to the returned URLs and sends the post to the
 * API. uploadCount counts outstanding uploads under lock, and whichever caller brings it to zero
 * calls post(). uploadList persists between calls, so a retry skips files already sent.
 */
package com.welrolin.quba.post

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.api.ApiServices
import app.api.ObserverFactory
import app.thread.ThreadDispatcher
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.model.Post
import mvp.BasePresent
import mvp.annotation.InjectView

/**
 * 无图或无视频的帖子不上传文件，直接执行提交帖子的接口。
 * 可能需要先上传图片、音频或视频等信息的帖子，该类把以上文件直接上传到阿里云 oss 服务器，上传后，记录响应的url
 * 所有文件都上传后，执行接口提交函数，把大部分信息提交给服务器，包含 url 字段
 *
 */
class EditPostUploadPresent : BasePresent() {

    val endPoint = app.util.OssHelper.getEndpoint()
    val accessKeyId = "YOUR_ACCESS_KEY_ID"
    val accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
    val bucketName = app.util.OssHelper.BUCKET_NAME

    @field:InjectView
    var viewListener: OnUploadViewListener? = null

    var uploadParam: PostDraft? = null

    /**
     * UploadCallback synchronizes on this list, so it is assigned before any upload task is
     * dispatched.
     */
    lateinit var uploadMediaInfo: ArrayList<LocalMedia>
    var uploadCount = 0
    /**
     * Maps a local upload path to its URL; entries are only ever added, never removed.
     */
    internal var uploadList = HashMap<String, String>()
    var lock = Any()

    // Context of the attached view, used by the upload callbacks
    internal val hostContext: Context?
        get() = mvpView?.ctx

    internal fun objectUrl(objectKey: String): String = app.util.OssHelper.objectUrl(objectKey)

    /**
     * A new client is built on each call, so every upload task gets its own.
     */
    internal fun initOss(): com.alibaba.sdk.android.oss.OSS {
        val credentialProvider = OssRequestSigner(this)
        val conf = com.alibaba.sdk.android.oss.ClientConfiguration()
        conf.setConnectionTimeout(15 * 1000)//连接超时
        conf.setSocketTimeout(15 * 1000)//socket超时
        conf.setMaxConcurrentRequest(5)// 最大并发请求数
        conf.setMaxErrorRetry(5)// 失败后最大重试次数
        return com.alibaba.sdk.android.oss.OSSClient(mvpView?.ctx, app.util.OssHelper.proxyThroughServer(conf), credentialProvider, conf)
    }

    private fun upload(fileName: String) {
        ThreadDispatcher.execute(FileUploadTask(this, fileName))
    }

    internal fun post() {
        val post = Post()
        post.title = uploadParam?.content
        post.groupId = uploadParam?.circle?.id ?: 0
        post.type = uploadParam?.type ?: 0
        post.topics = uploadParam?.topics
        Log.i("EditPostUpload", "upload topics is -> " + post.topics)

        val contents = uploadParam?.contents
        if (contents != null) {
            for (content in contents) {
                // media blocks: replace the local path with the uploaded url
                when (content.type) {
                    // A block must hold the same path that was used as the upload key
                    // (compressPath or path); an unknown path sets content to null.
                    2 -> {
                        content.content = uploadList[content.content]
                    }
                    3 -> {
                        content.content = uploadList[content.content]
                    }
                    4 -> {
                        content.content = uploadList[content.content]
                    }
                }
            }
        }
        post.content = contents
        // 填充 poi 信息
        if (uploadParam?.categoryItem?.longitude != 0.0) {
            // This also runs when categoryItem is null, because null != 0.0; the coordinates then
            // stay 0.0 and city and poi are null.
            post.latitude = uploadParam?.categoryItem?.latitude ?: 0.0
            post.longitude = uploadParam?.categoryItem?.longitude ?: 0.0
            post.city = uploadParam?.categoryItem?.address
            post.poi = uploadParam?.categoryItem?.title
        }
        ApiServices.getPostApi().createPost(post)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(PostResultCallback(this, post)).createObserver())
    }

    /**
     * Null drafts are ignored, and drafts without media post at once. Otherwise each item is
     * uploaded unless its path is already in uploadList, which counts it as done immediately.
     * Example: three items, one already known: the count starts at 3, the loop drops it to 2, and
     * the two upload callbacks reach 0 and post.
     */
    fun startUpload(uploadParam: PostDraft?) {
        if (uploadParam == null) return
        this.uploadParam = uploadParam
        viewListener?.onUploadStart()
        if (uploadParam.media?.size ?: 0 <= 0) {
            post()
        } else {
            if (uploadParam.media == null) return
            uploadCount = uploadParam.media?.size ?: 0
            uploadMediaInfo = uploadParam.media!!
            for (file in uploadMediaInfo) {
                // GIFs and items without a compressed file upload the original path. This choice
                // also decides the uploadList key.
                if (!TextUtils.isEmpty(file.compressPath) && !com.luck.picture.lib.config.PictureMimeType.isGif(file.pictureType)) {
                    if (uploadList[file.compressPath] == null) {
                        upload(file.compressPath)
                    } else {
                        // If every item is already known, post() runs here on the caller's thread.
                        synchronized(lock) {
                            --uploadCount
                            if (uploadCount == 0) {
                                post()
                            }
                        }
                    }
                } else {
                    if (uploadList[file.path] == null) {
                        upload(file.path)
                    } else {
                        synchronized(lock) {
                            --uploadCount
                            if (uploadCount == 0) {
                                post()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A standalone upload that ignores uploadCount and uploadList; action receives the URL, or
     * null, on a background thread.
     */
    fun uploadForResult(fileName: String, action: (String?) -> Unit) {
        ThreadDispatcher.execute(ResultUploadTask(this, fileName, action))
    }

    interface OnUploadViewListener {
        fun onUploadFinished()

        fun onUploadStart()

        fun onPostSuccess()
    }

}
