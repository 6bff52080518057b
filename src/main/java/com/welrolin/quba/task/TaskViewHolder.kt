/*
 * Binds a TaskValueInfo to a task row and acts when the row's button is used. bind stores the item
 * in task, fills in the title, subtitle, reward and progress, styles the button by taskStatus and
 * attaches a TaskStatusClickListener. The companion exposes static entry points to the private
 * task and actions. handleTaskClick maps taskType to a screen, dialog or MainActivity tab,
 * fetchTask submits an invitation code and submitTask requests a reward credit. handleTaskClick
 * and submitTask read task, which stays null until bind receives a non-null item.
 */
package com.welrolin.quba.task

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import app.util.DisplayUtils
import app.util.UserUtils
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.activity.MainActivity
import com.welrolin.quba.activity.SearchActivity
import com.welrolin.quba.base.MyApplication
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.view.dialog.ActionPanelDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Row holder for one TaskValueInfo: shows its title, reward and progress, and routes the action by
 * taskType.
 */
class TaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Only bind sets this. While it is null, handleTaskClick matches no branch, and submitTask
     * sends null ids with a reward of 0.
     */
    private var task: TaskValueInfo? = null

    /**
     * Dispatches on taskType, and a null or unlisted type falls through every branch without doing
     * anything. Several branches switch a MainActivity tab and then finish the BaseActivity
     * hosting this row.
     */
    private fun handleTaskClick() {
        // This may be null or something other than a MainActivity, in which case the as? casts
        // below skip their calls.
        val mainActivity = MyApplication.mainActivity
        when (task?.taskType) {
            // 邀请徒弟相关任务  打开 AdviceFriendActivity
            "yaoqingtudi",
            "findStudentTask",
            "studentGroupGrowTask" -> {
                // Starts AdviceFriendActivity from the row's own context rather than from the main
                // activity.
                val intent = Intent(itemView.context, AdviceFriendActivity::class.java)
                itemView.context.startActivity(intent)
            }

            // 上传头像，修改昵称，完善资料  打开当前用户主页
            "changeNicknameTask",
            "uploadAvatarTask",
            "improvePersonalDataTask" -> {
                // Only the id is copied from the session user before the home page opens.
                val userInfo = UserInfo()
                val us = UserSession.getInstance()
                val user = us.user
                userInfo.id = user.userId
                UserUtils.openHomePage(mainActivity, userInfo)
            }

            // 群打卡任务、建立联盟任务
            "groupCheckInTask",
            "buildLeagueTask" -> {
                (mainActivity as? MainActivity)?.showCircleNew()
                (itemView.context as? BaseActivity)?.finish()
            }

            // 最佳评论、评论、阅读、分享动态及关注类任务
            "bestCommentsTask",
            "commentPostTask",
            "readPostTask",
            "sharePostTask",
            "followFivePeopleTask",
            "famousPeopleTask" -> {
                (mainActivity as? MainActivity)?.showMainNew()
                (itemView.context as? BaseActivity)?.finish()
            }

            // 发布动态、管理员、获赞任务  打开发布面板
            "deliverPostTask",
            "qubaAdminTask",
            "muchLikesTask",
            "firstPostTask" -> {
                (mainActivity as? MainActivity)?.openPostChooser()
            }

            // 加入圈子、兴趣、爱好、领袖任务
            "joinFiveGroupTask",
            "muchInterestTask",
            "manyHobbiesTask",
            "qubaLeaderTask" -> {
                (mainActivity as? MainActivity)?.showCircleRefresh()
                (itemView.context as? BaseActivity)?.finish()
            }

            // 加入话题任务
            "joinInTopicsTask" -> {
                (mainActivity as? MainActivity)?.showMainLatest()
                (itemView.context as? BaseActivity)?.finish()
            }

            // 填写拜师码  弹出拜师码输入框
            "findTeacherTask" -> {
              // Builds the invitation-code dialog from an inflated layout, with the edit field
              // taken from that layout.
              val  dialog = ActionPanelDialog(itemView.context)

                val mview = LayoutInflater.from(itemView.context).inflate(R.layout.dialog_fill_advice_code, null)
                dialog.setContentView(mview)
                val inviteCodeEdit = mview.findViewById<EditText>(R.id.contentLayout)
                val submit = mview.findViewById<View>(R.id.submit)
                // The submit listener receives this holder together with the edit field and the
                // dialog.
                submit.setOnClickListener(InviteCodeClickListener(this,inviteCodeEdit,dialog))
                dialog.show()
                //监听全局布局变化
                mainActivity?.let {
                    // Registers a KeyboardLayoutListener, tied to the dialog and the main
                    // activity, on the content view's tree observer so it is called on global
                    // layout changes.
                    it.findViewById<View>(android.R.id.content)
                            ?.viewTreeObserver
                            ?.addOnGlobalLayoutListener(KeyboardLayoutListener(dialog,it as MainActivity))
                }
            }

            // 分享任务
            "getBudletAndShareTask" -> {
                val dialog = SeedShareDialog()
                // The reward string is reused as the text to share.
                dialog.shareText = task?.taskReward
                dialog.show(mainActivity as? BaseActivity)
            }

            // 搜索关键词任务
            "searchKeyWordsTask" -> {
                val intent = Intent(mainActivity, SearchActivity::class.java)
                mainActivity?.startActivity(intent)
            }
        }
    }

    /**
     * These views are looked up once, when the holder is built, and then reused by every bind.
     */
    private val contentLayout = view.findViewById<RelativeLayout>(ViewIds.contentLayout)
    private val rewardLayout = view.findViewById<LinearLayout>(ViewIds.rewardLayout)
    private val title = view.findViewById<TextView>(ViewIds.title)
    private val subTitle = view.findViewById<TextView>(ViewIds.subTitle)
    private val rewardTypeImage = view.findViewById<ImageView>(ViewIds.rewardTypeImage)
    private val rewardNumber = view.findViewById<TextView>(ViewIds.rewardNumber)
    private val limitValue = view.findViewById<TextView>(ViewIds.limitValue)
    private val reachValue = view.findViewById<TextView>(ViewIds.reachValue)
    private val rightBtn = view.findViewById<TextView>(ViewIds.rightBtn)
    
    /**
     * A null item returns at once and leaves both task and the views as they were, so a recycled
     * row keeps its previous content.
     */
    fun bind(item: TaskValueInfo?) {
        if (item == null) {
            return
        }
        task = item

        title.text = item.taskTitle

        // With no subtitle, the content layout gets a 10dp top padding. With a subtitle, the
        // padding is reset to zero so a reused row does not keep the extra space.
        if (TextUtils.isEmpty(item.taskSubTitle)) {
            subTitle.visibility = View.GONE
            contentLayout.setPadding(0, DisplayUtils.dpToPx(10f), 0, 0)
        } else {
            subTitle.visibility = View.VISIBLE
            subTitle.text = item.taskSubTitle
            contentLayout.setPadding(0, 0, 0, 0)
        }
        
        rightBtn.text = item.operationDesc
        
        // goldCoin shows the reward as it is, and money appends 元, so a reward of 5 reads 5元. Any
        // other reward type hides the whole reward block.
        if (item.taskRewardType == "goldCoin") {
            rewardLayout.visibility = View.VISIBLE
            rewardTypeImage.setImageResource(R.drawable.ic_coin_small)
            rewardNumber.text = item.taskReward
        } else if (item.taskRewardType == "money") {
            rewardLayout.visibility = View.VISIBLE
            rewardTypeImage.setImageResource(R.drawable.pic_read_pack)
            rewardNumber.text = item.taskReward + "元"
        } else {
            rewardLayout.visibility = View.GONE
        }

        // 任务进度显示
        if (item.showProcess == "false") {
            reachValue.visibility = View.GONE
            limitValue.visibility = View.GONE
        } else if (item.limitType == "oneDayTimesLimit" && item.limitValue.isNullOrEmpty().not()) {
            // Progress appears only when showProcess is not the string "false", limitType is one
            // of the two listed keys and limitValue is non-empty. For example, a submit value of 2
            // with a limit of 5 reads 2/5. Both limit types render in the same way.
            reachValue.visibility = View.VISIBLE
            limitValue.visibility = View.VISIBLE
            reachValue.text = item.taskSubmitValue
            limitValue.text = "/${item.limitValue}"
        } else if (item.limitType == "totalTimesLimit" && item.limitValue.isNullOrEmpty().not()) {
            reachValue.visibility = View.VISIBLE
            limitValue.visibility = View.VISIBLE
            reachValue.text = item.taskSubmitValue
            limitValue.text = "/${item.limitValue}"
        } else {
            reachValue.visibility = View.GONE
            limitValue.visibility = View.GONE
        }

        // "done", "reach" and any other status each select their own background and text colour.
        // The click listener is replaced on every bind, so it refers to the item bound last.
        if (item.taskStatus == "done") {
            // 已完成
            rightBtn.setBackgroundResource(R.drawable.bg_task_info_done_btn)
            rightBtn.setTextColor(DisplayUtils.getColor2(R.color.gray_e6))
        } else if (item.taskStatus == "reach") {
            // 完成
            rightBtn.setBackgroundResource(R.drawable.bg_task_info_reach_btn)
            rightBtn.setTextColor(DisplayUtils.getColor2(R.color.white))
        } else {
            // 未完成
            rightBtn.setBackgroundResource(R.drawable.bg_task_info_btn)
            rightBtn.setTextColor(DisplayUtils.getColor2(R.color.yellow_9d))
        }
        // 点击事件
        rightBtn.setOnClickListener(TaskStatusClickListener(this,item))
    }

    /**
     * A null code returns without a request. SubmitResultListener is referenced as an object
     * rather than constructed, so every submission shares it.
     */
    private fun fetchTask(code: String?) {
        code ?: return
        ApiServices.getTaskApiService().fillInvitationCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SubmitResultListener).createObserver())
    }

    private fun submitTask() {
        // A reward that is null or does not parse as a Long is sent as 0. For example, "20" sends
        // 20, while "0.5" sends 0.
        val reward = if (task?.taskReward?.toLongOrNull() != null) {
            task?.taskReward?.toLongOrNull()!!
        } else {
            0L
        }
        // Task fields are passed through as they are, even when null. The response goes to a
        // RewardResultListener built around this holder.
        ApiServices.getTaskApiService().updateGoldCoinBalance(task?.taskId, task?.taskType, "", reward, task?.relateId, task?.taskRewardId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(RewardResultListener(this)).createObserver())
    }

    // The listeners of this holder reach its task and actions through these.
    companion object {
        /**
         * These take the holder as an argument, so each call acts on whatever task that holder
         * last bound.
         */
        fun getTask(holder: TaskViewHolder): TaskValueInfo? = holder.task

        fun submitFor(holder: TaskViewHolder) = holder.submitTask()

        fun handleClickFor(holder: TaskViewHolder) = holder.handleTaskClick()

        fun fetchTaskFor(holder: TaskViewHolder, code: String?) = holder.fetchTask(code)
    }
}
