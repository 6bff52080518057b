/*
 * Builds the two pages of the post action panel shown in an ActionPanelDialog. The first page
 * wires sharing, collect toggling, reporting, deletion and the refine and top moderation actions;
 * the second copies the post's share link to the clipboard. A collect tap updates the shared
 * bottomCollectIcon and postDetail.isCollect at once, then sends the request, and the response
 * callback rolls both back if the server reports an error. Delete and moderation go through a
 * ConfirmDialog first, and on success post an EventBus RequestEvent carrying the post id in JSON.
 */
package com.welrolin.quba.adapter

import android.app.Activity
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.api.EventBusHelper
import app.api.ApiServices
import app.api.ObserverFactory
import app.api.StepCounter
import app.dialog.ConfirmDialog
import app.dialog.DialogAction
import app.util.AppUtils
import app.util.PostUtil
import com.welrolin.quba.R
import com.welrolin.quba.activity.InformActivity
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.view.dialog.ActionPanelDialog
import com.welrolin.quba.view.common.SharePanel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class PostActionPagerAdapter(private val activity: Activity, private val dialog: ActionPanelDialog, private val postDetail: PostDetail, private val bottomCollectIcon: ImageView) : PagerAdapter() {

    /**
     * instantiateItem returns the page view itself as its key, so a page matches its object only
     * by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 0 gets the action page; every other position, which with a count of 2 means
        // position 1, gets the copy-link page.
        val view: View = when (position) {
            0 -> {
                val v = View.inflate(dialog.context, R.layout.view_post_action_manager_page1, null)
                val shareUrl = String.format("http://request.app.example/share/post_share?postId=%s", postDetail.id)
                //分享图标：帖子中的第一张图片，没有则用作者头像
                var shareIconPath : String? = null
                // Takes the content of the first item with type 2 and stops; if there is no such
                // item or its content is null or empty, the author's avatar URL is used.
                for(item in postDetail.content) {
                    if(item.type == 2) {
                        shareIconPath = item.content
                        break
                    }
                }
                if(TextUtils.isEmpty(shareIconPath)) {
                    shareIconPath = postDetail.userInfo.avatarUrl
                }
                v.findViewById<SharePanel>(ViewIds.share_panel)
                        .setShareData(activity, dialog, shareUrl, postDetail.getNotNullTitle(), postDetail.summary, shareIconPath)

                //收藏
                if(postDetail.isCollect) {
                    v.findViewById<TextView>(ViewIds.tv_collect).setText(R.string.collected)
                    //收藏上方的图标
                    val drawable = dialog.context.getResources().getDrawable(R.drawable.ic_star_highlight)!!
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to the intrinsic size here; with zero bounds the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    v.findViewById<TextView>(ViewIds.tv_collect).setCompoundDrawables(null, drawable, null, null)
                }

                // The icon and request follow the state before the toggle below: when already
                // collected, the plain star is shown and sendCollect issues the cancel request;
                // otherwise the highlighted star is shown and sendCancelCollect issues the collect
                // request.
                v.findViewById<TextView>(ViewIds.tv_collect).setOnClickListener {
                    if (postDetail.isCollect) {
                        bottomCollectIcon.setImageDrawable(dialog.context.resources.getDrawable(R.drawable.ic_star))
                        sendCollect()
                    } else {
                        bottomCollectIcon.setImageDrawable(dialog.context.resources.getDrawable(R.drawable.ic_star_highlight))
                        sendCancelCollect()
                    }
                    // The flip happens before the async response arrives, so the callbacks' error
                    // branches restore the earlier value. Example: isCollect true, tap, it becomes
                    // false; a nonzero errCode sets it back to true.
                    postDetail.isCollect = !postDetail.isCollect
                    dialog.dismiss()
                }

                //举报
                v.findViewById<TextView>(ViewIds.tv_inform).setOnClickListener {
                    val intent = Intent(dialog.context, InformActivity::class.java)
                    intent.putExtra("objectType", 3)
                    // The whole PostDetail goes under report_obj, so it must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("report_obj", postDetail)
                    dialog.context.startActivity(intent)
                    dialog.dismiss()
                }
                //删除
                v.findViewById<TextView>(ViewIds.tv_del).setOnClickListener {
                    // The confirm dialog is built from dialog.context before the panel is
                    // dismissed; the delete request only starts after the user confirms.
                    showDeleteConfirm()
                    dialog.dismiss()
                }

                //精华
                if(postDetail.isRefining) {
                    val drawable = v.getResources().getDrawable(R.drawable.ic_best_highlight)
                    drawable?.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    v.findViewById<TextView>(ViewIds.tv_praise).setCompoundDrawables(null, drawable, null, null)
                    v.findViewById<TextView>(ViewIds.tv_praise).setOnClickListener{
                        showModerationDialog(R.string.confirm_cancel_praise_post, "refine", "cancel", StepCounter.EVENT_POST_REFINE, 2)
                    }
                } else {
                    v.findViewById<TextView>(ViewIds.tv_praise).setOnClickListener{
                        showModerationDialog(R.string.confirm_praise_post, "refine", "new", StepCounter.EVENT_POST_REFINE, 1)
                    }
                }

                //置顶
                if(postDetail.isTop) {
                    val drawable = v.getResources().getDrawable(R.drawable.ic_top_highlight)
                    drawable?.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    v.findViewById<TextView>(ViewIds.tv_top).setCompoundDrawables(null, drawable, null, null)
                    v.findViewById<TextView>(ViewIds.tv_top).setOnClickListener{
                        showModerationDialog(R.string.confirm_cancel_top_post, "top", "cancel", StepCounter.EVENT_POST_TOP, 2)
                    }
                } else {
                    v.findViewById<TextView>(ViewIds.tv_top).setOnClickListener{
                        showModerationDialog(R.string.confirm_top_post, "top", "new", StepCounter.EVENT_POST_TOP, 1)
                    }
                }
                v
            }
            else -> {
                val v = View.inflate(dialog.context, R.layout.view_post_action_manager_page2, null)
                v.findViewById<TextView>(ViewIds.copy).setOnClickListener{
                    val context = dialog.context
                    // Builds the same share link as page one, copies it and closes the panel.
                    val shareUrl = String.format("http://request.app.example/share/post_share?postId=%s", postDetail.id)
                    AppUtils.copyToClipboard(context, shareUrl)
                    dialog.dismiss()
                }
                v
            }
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * Sends the cancel-collect request; called when the post was collected before the tap. A
     * nonzero errCode marks the post collected again, restores the highlighted bottom icon and
     * toasts the server message; success toasts and posts the collect event with code 2.
     */
    private fun sendCollect() {
        ApiServices.getPostApi().cancelCollect(postDetail.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ObserverFactory.ResponseCallback {
                    if (it.errCode != 0) {
                        postDetail.isCollect = true
                        bottomCollectIcon.setImageDrawable(dialog.context.getDrawable(R.drawable.bar_ic_star_highlight))
                        AppUtils.showToastText(dialog.context, it.errMsg)
                    } else {
                        AppUtils.showToastRes(dialog.context, R.string.collect_cancel_succeed)
                        PostUtil.postEvent(StepCounter.EVENT_POST_COLLECT, 2, postDetail.id)
                    }

                }).createObserver())
    }

    /**
     * Mirror of sendCollect that sends the collect request: failure marks the post not collected
     * and restores the plain bar icon, success toasts and posts the collect event with code 1.
     */
    private fun sendCancelCollect() {
        ApiServices.getPostApi().collectPost(postDetail.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ObserverFactory.ResponseCallback {
                    if (it.errCode != 0) {
                        postDetail.isCollect = false
                        bottomCollectIcon.setImageDrawable(dialog.context.resources.getDrawable(R.drawable.bar_ic_star))
                        AppUtils.showToastText(dialog.context, it.errMsg)
                    } else {
                        AppUtils.showToastRes(dialog.context, R.string.collect_succeed)
                        PostUtil.postEvent(StepCounter.EVENT_POST_COLLECT, 1, postDetail.id)
                    }
                }).createObserver())
    }

    //删除帖子
    private fun showDeleteConfirm() {
        // Nothing is sent until the user confirms in the dialog.
        ConfirmDialog(dialog.context, R.string.confirm_delete_post, object : DialogAction {
            override fun onAction() {
                ApiServices.getPostApi().deletePost(postDetail.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ObserverFactory(ObserverFactory.ResponseCallback {
                            // The server message is toasted whatever the result; only errCode 0
                            // posts the delete RequestEvent with the post id and finishes the host
                            // activity.
                            AppUtils.showToastText(dialog.context, it.errMsg)
                            if(it.errCode == 0) {
                                try {
                                    val obj = JSONObject()
                                    obj.put("id", postDetail.id)
                                    EventBus.getDefault().post(EventBusHelper.RequestEvent(StepCounter.EVENT_POST_DELETE, 0, "", obj))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                activity.finish()
                            }
                        }).createObserver())
            }

        }).show()
    }

    /**
     * Shared by the refine and top actions: ref and state go to operatePost, while eventType and
     * eventCode label the RequestEvent posted on success.
     */
    private fun showModerationDialog(resId: Int, ref: String, state: String, eventType: Int, eventCode: Int) {
        // The panel closes first, and the confirm dialog is attached to the activity rather than
        // the panel's context.
        dialog.dismiss()
        ConfirmDialog(activity, resId, object : DialogAction {
            override fun onAction() {
                ApiServices.getPostApi().operatePost(postDetail.id, ref, state)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ObserverFactory(ObserverFactory.ResponseCallback {
                            AppUtils.showToastText(dialog.context, it.errMsg)
                            if(it.errCode == 0) {
                                try {
                                    val obj = JSONObject()
                                    obj.put("id", postDetail.id)
                                    EventBus.getDefault().post(EventBusHelper.RequestEvent(eventType, eventCode, "", obj))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // Only a ref of prohibit also finishes the activity; refine and
                                // top keep the screen open.
                                if (TextUtils.equals(ref, "prohibit")) {
                                    activity.finish()
                                }
                            }
                        }).createObserver())
            }
        }).show()
    }
}
