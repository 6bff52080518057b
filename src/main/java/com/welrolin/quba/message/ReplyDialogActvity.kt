/*
 * Lets the user reply to a comment or a reply through an editable bottom dialog holding text and
 * gallery pictures. Sending builds two objects: a local CommentListItem for display and a Comment
 * request for the server. With no media picked the request is posted directly; otherwise picture
 * uploads start first. The listener classes share the dialog, the media list and the upload map,
 * and they reach the private map and send method through companion functions. onCreate must set
 * replyData before send runs.
 */
package com.welrolin.quba.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.OssHelper
import app.util.PreferenceUtil
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.R
import com.welrolin.quba.model.Comment
import com.welrolin.quba.model.CommentListItem
import com.welrolin.quba.model.IComment
import com.welrolin.quba.model.PostContentItem
import com.welrolin.quba.model.ReplyListItem
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.view.ReplyPicItemView
import com.welrolin.quba.view.dialog.EditableBottomDialog
import mvp.BaseMvpActivity
import mvp.BasePresent
import java.util.UUID

class ReplyDialogActvity : BaseMvpActivity<BasePresent>() {
    companion object {
        const val EXTRA_REPLY = "reply"
        const val DUMMY_ID = "111"
        /**
         * Only a ReplyListItem or a CommentListItem is stored under EXTRA_REPLY, and onCreate
         * reads it back as IComment.
         */
        fun launch(context: Context, reply: IComment?) {
            val intent = Intent(context, ReplyDialogActvity::class.java)
            if (reply is ReplyListItem) {
                intent.putExtra(EXTRA_REPLY, reply)
            }
            if (reply is CommentListItem) {
                intent.putExtra(EXTRA_REPLY, reply)
            }

            context.startActivity(intent)
        }

        // Access to private members for the listener classes of this screen
        fun getUploadMap(actvity:ReplyDialogActvity):HashMap<String, String>{
            return actvity.mUploadList
        }
        fun setUploadMap(actvity: ReplyDialogActvity,map:HashMap<String, String>){
            actvity.mUploadList=map
        }
        fun sendComment(actvity:ReplyDialogActvity,content:String)=actvity.send(content)
    }
    private lateinit var replyData: IComment
    var mCommentDialog: EditableBottomDialog? = null
    lateinit var boxLayout: FlexboxLayout
    /**
     * Keyed by each picked item's compressPath; upload skips keys already present, and
     * ReplyResultCallback clears the map after a successful post.
     */
    private var mUploadList = HashMap<String, String>()
    /**
     * Each gallery result replaces this list in onActivityResult instead of adding to it.
     */
    var mMediaList: MutableList<LocalMedia> = ArrayList()

    private fun send(content: String) {
        val contentList = ArrayList<PostContentItem>()

        // Empty text adds no item, so contentList starts empty for a message without text.
        if (!TextUtils.isEmpty(content)) {
            val item = PostContentItem()
            item.type = 1
            item.content = content
            contentList.add(item)
        }

        val comment = CommentListItem()
        var commentUser: UserInfo
        // When no cached user JSON is stored, the reply shows a bare UserInfo with only a
        // nickname; otherwise the cached JSON is parsed.
        val userInfo = PreferenceUtil.getStringFrom("pref_user_data", "key_user_info", null)
        if (TextUtils.isEmpty(userInfo)) {
            commentUser = UserInfo()
            commentUser.nickName = "我"
        } else {
            val gson = Gson()
            commentUser = gson.fromJson(userInfo, UserInfo::class.java)
        }

        comment.commentUser = commentUser
        comment.repliedUser = replyData.user
        comment.replyId = replyData.id
        comment.content = contentList
        comment.createTime = System.currentTimeMillis()
        comment.updateTime = comment.createTime
        // The floor is one past the replied item's count, e.g. a commonCount of 7 gives floor 8.
        comment.floor = replyData.commonCount + 1
        // comment is the local display copy and replyComment is the request body; both hold the
        // same contentList instance.
        val replyComment = Comment()
        replyComment.replyId = replyData.id
        replyComment.replyUserId = replyData.user.id
        replyComment.content = contentList
        // When media is picked the upload path takes over, so addComment is called here only when
        // nothing was picked.
        if (mMediaList.size > 0) {
            upload(replyComment, comment)
        } else {
            addComment(replyComment, comment)
        }
    }

    fun showEditDialog() {
        // Each call builds a new dialog and stores it in mCommentDialog, where ReplyLayoutListener
        // and SendClickListener read it.
        mCommentDialog = EditableBottomDialog(this)
        mCommentDialog?.dismissListener = DialogDismissListener(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val pic = dialogView.findViewById<ImageView>(R.id.addpic)
        val edit = dialogView.findViewById<EditText>(R.id.edit)
        val send = dialogView.findViewById<TextView>(R.id.send)
        val num = dialogView.findViewById<TextView>(R.id.num)
        // boxLayout is lateinit and first assigned here, so updateMediaView must not run before
        // showEditDialog.
        boxLayout = dialogView.findViewById(R.id.box) as FlexboxLayout
        mCommentDialog!!.setContentView(dialogView)
        pic.setOnClickListener(SelectPicClickListener(this))
        send.setOnClickListener(SendClickListener(this,edit))
        edit.addTextChangedListener(CommentTextWatcher(num, send))
        mCommentDialog!!.show()

        // Posted 50 ms after show() so the keyboard request runs once the dialog's EditText is in
        // place.
        Handler().postDelayed(ShowKeyboardRunnable(edit),50)
    }


    /**
     * Rebuilds the preview row from mMediaList. Only picture items get a view. An
     * empty list leaves the box untouched rather than hiding it.
     */
    fun updateMediaView() {
        if (mMediaList.size > 0) {
            boxLayout.visibility = View.VISIBLE
            boxLayout.removeAllViews()
            for (item in mMediaList) {
                // Non-image items get no preview but stay in mMediaList, so upload still handles
                // them.
                if (item.mimeType == PictureMimeType.ofImage()) {
                    val itemView = ReplyPicItemView(this)
                    itemView.setImage(item.compressPath)
                    boxLayout.addView(itemView)
                    itemView.imageDel.setOnClickListener(ReplyMediaRemoveListener(this,itemView,item))
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the request code that SelectPicClickListener passes to forResult.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            mMediaList = PictureSelector.obtainMultipleResult(data)
            updateMediaView()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast needs launch to have stored EXTRA_REPLY, and replyData must be set before
        // anything calls send.
        replyData = intent.getSerializableExtra(EXTRA_REPLY) as IComment
        showEditDialog()
        val decorView = findViewById<View>(android.R.id.content)
        // Runs on every global layout change of the content view so the dialog panel can be
        // resized around the keyboard.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(ReplyLayoutListener(this))
    }





    fun addComment(comment: Comment, newComment: CommentListItem) {
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // ReplyResultCallback handles success or error.
        ApiServices.getCommentApi().createComment(comment)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ReplyResultCallback(this,newComment)).createObserver())
    }
    /**
     * Starts one upload per picked item, each with a fresh UUID. Items whose compressPath is already in
     * mUploadList are skipped.
     */
    fun upload(comment: Comment, item: CommentListItem){
        for(local in mMediaList){
            val id = UUID.randomUUID().toString()
            if (TextUtils.isEmpty(id)) {
                return
            }
            val callback=OssUploadCallback(this,id,local,comment,item)
            val key = local.compressPath
            // For example, calling send twice with the same picked list starts uploads only for
            // paths not already in mUploadList.
            if (!mUploadList.containsKey(key)) {
                OssHelper.uploadImageAsync(key, callback, id, this)
            }
        }
    }
}
