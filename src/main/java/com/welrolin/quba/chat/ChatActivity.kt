/*
 * Runs a private chat screen with one partner user. The partner comes from the launching intent;
 * the screen loads the newest 30 messages, pages older ones by a timestamp cursor and sends text,
 * picture and voice messages after checking block state in both directions. Each request goes
 * through ApiServices on the io scheduler and hands its result, on the main thread, to a callback
 * object built with this activity. Public methods such as notifyMessageChange, addMoreMessage and
 * handleNewMessage apply message lists to the adapter. They share currentPage, isLoading,
 * currentBlack and userBlackList with the paging and send methods. onCreate must run first, since
 * it sets userInfo and wires the views; a 2-second interval started there is disposed in
 * onDestroy.
 */
package com.welrolin.quba.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo

import com.apradanas.prismoji.PrismojiPopup
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.post.EditPostUploadPresent
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import app.util.GsonUtils
import app.util.KeyboardUtils
import app.util.PictureStyle
import app.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_chat.*

import java.util.concurrent.TimeUnit

class ChatActivity : BaseActivity(), View.OnClickListener, EditPostUploadPresent.OnUploadViewListener {
    /**
     * Filled by annotation injection; onActivityResult calls it with ?. so a null presenter
     * quietly skips the image upload.
     */
    @mvp.annotation.InjectPresenter
    var uploadPresent: EditPostUploadPresent? = null
    /**
     * Read from the "userInfo" extra in onCreate; while it is null, every request uses partner id
     * 0 through the ?:0 fallbacks.
     */
    var userInfo: UserInfo? = null
    private var layoutManager: LinearLayoutManager? = null
    private var dispose: Disposable? = null
    /**
     * Timestamp cursor for older pages. It is 0 before any page arrives and -1 once a page comes
     * back empty or null, which makes loadMoreDetailMessage stop.
     */
    private var currentPage = 0L
    /**
     * True when the current user has blocked the partner; it picks remove versus add on the block
     * icon and makes every send method refuse.
     */
    var currentBlack = false
    /**
     * Ids checked against the current user's id before each send; while null, that check is
     * skipped.
     */
    var userBlackList:List<Long>? = null
    /**
     * Set to true by loadMoreDetailMessage so that a second page request is not issued while one
     * is pending.
     */
    var isLoading = false
    var i = 0
    var emojPopUp: PrismojiPopup? = null
    companion object {
        /**
         * A null partner opens nothing; otherwise the UserInfo travels under the "userInfo" key
         * that onCreate reads back.
         */
        fun launch(context: Context, userInfo: UserInfo?) {
            if (null == userInfo) {
                return
            }

            context.startActivity(Intent(context, ChatActivity::class.java).apply {
                putExtra("userInfo", userInfo)
            })
        }

        // HomePageActivity opens the conversation under this name.
        fun start(context: Context, userInfo: UserInfo?) = launch(context, userInfo)
    }
    /**
     * Both branches of the voice toggle hide the keyboard and dismiss the emoji popup, so the
     * record panel never shows together with them.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.voiceIcon -> {
                if(audioRecordView.visibility == View.VISIBLE){
                    audioRecordView.visibility = View.GONE
                    KeyboardUtils.hideKeyboard(this@ChatActivity)
                    emojPopUp?.dismiss()
                } else {
                    audioRecordView.visibility = View.VISIBLE
                    KeyboardUtils.hideKeyboard(this@ChatActivity)
                    emojPopUp?.dismiss()
                }
            }
            // The request follows the current state, removing the block when currentBlack is true
            // and adding it otherwise.
            R.id.blackIcon -> {
                if(currentBlack){
                    ApiServices.getMessageApi()
                            .removeBlackList(userInfo?.id?:0L)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ObserverFactory(CancelBlackCallback(this)).createObserver())
                } else {
                    ApiServices.getMessageApi()
                            .addBlackList(userInfo?.id?:0L)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ObserverFactory(AddBlackCallback(this)).createObserver())
                }
            }

            R.id.emoj -> {

                // The popup is built on the first tap, tied to contentView and the edit field, and reused after.
                if (emojPopUp == null) emojPopUp = PrismojiPopup.Builder.fromRootView(contentView)
                        .setOnSoftKeyboardCloseListener(EmojiPopupCallback(this))
                        .setOnEmojiBackspaceClickListener(EmojiClickCallback(this))
                        .setOnEmojiClickedListener(EmojiItemCallback(this))
                        .into(edit)
                        .build()

                // Hides the record panel before toggling, so the emoji popup and record panel are
                // not shown at once.
                audioRecordView.visibility = View.GONE
                emojPopUp?.toggle()
            }

            R.id.pic -> {

                KeyboardUtils.hideKeyboard(this@ChatActivity)
                audioRecordView.visibility = View.GONE
                emojPopUp?.dismiss()
                // Opens a picker for a single image, with camera capture and compression enabled;
                // the choice comes back to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this@ChatActivity)
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .selectionMode(1)
                        .isCamera(true)
                        .setPictureStyle(PictureStyle.defaultStyle())
                        .compressQuality(90)
                        .minimumCompressSize(200)
                        .previewImage(true)
                        .compress(true)
                        .isGif(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            R.id.recyclerView -> {
                Log.d("aaaaaa", "onclick reyclerView , just hide hideSoftKeyboard")
                KeyboardUtils.hideKeyboard(this@ChatActivity)
            }
        }
    }

    override fun onUploadStart() {

    }

    override fun onUploadFinished() {

    }

    override fun onPostSuccess() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks end here, before the request code is checked.
        if(resultCode != Activity.RESULT_OK)
            return

        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                ToastUtil.showToast("选择成功。")
                // Only the first selected path is uploaded, and ImageUploadCallback receives the
                // upload result.
                uploadPresent?.uploadForResult(selectList[0].path, ImageUploadCallback(this))
            }

        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        voiceIcon.setOnClickListener(this)
        // The as? cast yields null when the extra is missing or of another type, and then the
        // title stays unset.
        userInfo = intent.getSerializableExtra("userInfo") as? UserInfo
        pic.setOnClickListener(this)
        userInfo?.run {
            userTitle.text = nickName
        }
        emoj.setOnClickListener(this)
        // A single-line text input with the send action lets EditorActionListener treat the
        // keyboard's send key as the send trigger.
        edit.imeOptions = EditorInfo.IME_ACTION_SEND
        edit.inputType = InputType.TYPE_CLASS_TEXT
        edit.setOnClickListener(AudioRecordCloseListener(this))
        blackIcon.setOnClickListener(this)

        edit.setOnEditorActionListener(EditorActionListener(this))

        audioRecordView.setOnRecordSucceed(VoiceRecordCallback(this))


        // reverseLayout is true, so adapter position 0 is drawn at the bottom, and newest-first
        // data shows the latest message there.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        recyclerView.layoutManager = layoutManager
        // adapter is a property initializer, so it already exists here even though it is declared
        // further down.
        recyclerView.adapter = adapter
        recyclerView.setOnClickListener(this)
        // Requests the newest page, then the block lists for both users.
        loadDetailMessage(false)
        loadBlackList()


        // Ticks every 2 seconds on RxJava's default computation scheduler, because no observeOn is
        // applied to this chain.
        dispose = Observable.interval(2, TimeUnit.SECONDS)
                .subscribe(DelayedEnableConsumer(this))

    }

    private var adapter = ChatAdapter(this@ChatActivity)

    override fun onDestroy() {
        super.onDestroy()
        // Only the interval subscription is held and disposed; the one-shot requests are not
        // tracked.
        dispose?.dispose()
    }

    fun notifyMessageChange(privateMessageInfoList: PrivateMessageInfoList?) {
        Log.d("DEV", "notifyMessageChange .... " + GsonUtils.toJson(privateMessageInfoList))
        privateMessageInfoList?.run {
            // The oldest (last, as pages come newest first) message's timestamp becomes the cursor
            // for loadMoreDetailMessage. For
            // example, timestamp 5000 makes the next page request getPrivateDetail(id, 5000, 30).
            // An empty or null list leaves no older messages to load: -1, as in addMoreMessage.
            currentPage = privateMessages?.lastOrNull()?.timestamp ?: -1L
            // setData is given the whole page, while addMoreMessage uses addMoreData for older
            // pages.
            adapter.setData(privateMessages)
            recyclerView?.postDelayed(ScrollToTopTask(this@ChatActivity), 100)
        }
    }

    fun addMoreMessage(privateMessageInfoList: PrivateMessageInfoList?) {
        Log.d("DEV", "notifyMessageChange .... " + GsonUtils.toJson(privateMessageInfoList))
        privateMessageInfoList?.run {
            // -1 means there are no older messages left to load
            currentPage = privateMessages?.lastOrNull()?.timestamp ?: -1L
            adapter.addMoreData(privateMessages)
        }
    }


    /**
     * Always asks for cursor 0 with page size 30, so each call fetches the newest page; loop is
     * only passed on to ChatDataCallback.
     */
    fun loadDetailMessage(loop:Boolean) {

        ApiServices.getMessageApi()
                .getPrivateDetail(userInfo?.id?:0, 0, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ChatDataCallback(this, loop)).createObserver())

    }

    private fun loadBlackList() {
        // The first list is the current user's own block list and the second is the partner's,
        // each handled by a different callback.
        ApiServices.getMessageApi()
                .getBlackList(UserSession.getInstance().user.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(BlackListCheckCallback(this)).createObserver())

        ApiServices.getMessageApi()
                .getBlackList(userInfo?.id?:0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(BlackListIdsCallback(this)).createObserver())

    }
    fun loadMoreDetailMessage() {

        // For example, a cursor of 5000 with no pending load requests getPrivateDetail(id, 5000,
        // 30); a cursor of -1 returns at once.
        if (isLoading || currentPage == -1L)
            return

        isLoading = true
        ApiServices.getMessageApi()
                .getPrivateDetail(userInfo?.id?:0, currentPage, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ChatLoadCallback(this)).createObserver())

    }

    // Only messages sent by the chat partner are taken as new ones
    fun handleNewMessage(privateMessageInfoList: PrivateMessageInfoList?) {
        val list = privateMessageInfoList?.privateMessages?.filter {
            // Items with a null fromUser are dropped, and if userInfo is null, every item is
            // dropped.
            it.fromUser != null && userInfo != null && it.fromUser!!.id == userInfo!!.id
        }
        list?.forEach {
            // Every kept item is given messageType 1 before it reaches the adapter.
            it.messageType = 1
        }

        // Scrolls only when tryAddNewData reports that it took the items.
        if(adapter.tryAddNewData(list)) {
            recyclerView?.postDelayed(ScrollToTopRunnable2(this@ChatActivity), 100)
        }
    }

    fun sendMessage() {
        val text = edit.text.toString()
        // Checks run in a fixed order: empty text, then blocked by the partner, then blocking the
        // partner; the first one that fails shows its toast and stops.
        if(TextUtils.isEmpty(text)) {
            ToastUtil.showToast("不允许发送空消息")
            return
        }
        
        userBlackList?.apply {
            if(contains(UserSession.getInstance().user.userId)) {
                ToastUtil.showToast("你已经被对方拉黑，不能发送消息")
                return
            }
        }
        
        if(currentBlack){
            ToastUtil.showToast("你已经将对方拉黑，不能发送消息")
            return
        }

        // The field is cleared and the item added locally before the request is sent, so the
        // bubble stays even if sending then fails.
        edit.setText("")

        // The local item carries the device clock time rather than a server timestamp.
        adapter.addData(PrivateMessageInfo(fromUser = UserSession.getInstance().userInfo,
                type = 1, timestamp = System.currentTimeMillis(), content = text, messageType = getMessageType()))

        ApiServices
                .getMessageApi()
                .sendPrivateMessage(userInfo?.id?:0L,1,text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SendResultListener).createObserver())

        recyclerView?.postDelayed(ScrollToTopRunnable(this@ChatActivity), 100)

    }
    fun sendImageMessage(content:String) {

        userBlackList?.apply {
            if(contains(UserSession.getInstance().user.userId)) {
                ToastUtil.showToast("你已经被对方拉黑，不能发送消息")
                return
            }
        }

        if(currentBlack){
            ToastUtil.showToast("你已经将对方拉黑，不能发送消息")
            return
        }
        // Unlike text messages, the request here goes out before the local item is added. Type 2 is a
        // picture, as both viewers read it.
        ApiServices
                .getMessageApi()
                .sendPrivateMessage(userInfo?.id?:0L,2,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SendFailureToastListener).createObserver())

        adapter.addData(PrivateMessageInfo(fromUser = UserSession.getInstance().userInfo,
                type = 2, timestamp = System.currentTimeMillis(), content = content, messageType = getMessageType()),
                ShortScrollDelayLambda(this))



    }
    /**
     * Returns 1 for every message sent locally from this screen.
     */
    private fun getMessageType():Int {
        return 1
    }
    /**
     * Type 4 marks voice content as produced by the record view; the block checks match the text
     * and image paths.
     */
    fun sendVoiceMessage(content:String) {

        userBlackList?.apply {
            if(contains(UserSession.getInstance().user.userId)) {
                ToastUtil.showToast("你已经被对方拉黑，不能发送消息")
                return
            }
        }

        if(currentBlack){
            ToastUtil.showToast("你已经将对方拉黑，不能发送消息")
            return
        }
                
        ApiServices
                .getMessageApi()
                .sendPrivateMessage(userInfo?.id?:0L, 4, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SendResultCallback2).createObserver())

        adapter.addData(PrivateMessageInfo(fromUser = UserSession.getInstance().userInfo,
                type = 4, timestamp = System.currentTimeMillis(), content = content, messageType = getMessageType()),
                ScrollDelayLambda(this))



    }

}
