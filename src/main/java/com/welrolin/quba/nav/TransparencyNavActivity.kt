package com.welrolin.quba.nav

import android.content.Intent
import android.os.Bundle
import app.util.CircleUtils
import app.util.PostUtil
import app.util.UserUtils
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.task.AdviceFriendActivity
import com.welrolin.quba.topic.detail.TopicDetailActivity
import mvp.BaseMvpActivity
import mvp.BasePresent

class TransparencyNavActivity : BaseMvpActivity<BasePresent>() {


    companion object {
        const val TARGET_POST: String = "post"
        const val TARGET_TOPIC: String = "topic"
        const val TARGET_CIRCLE: String = "circle"
        const val TARGET_USER: String = "user"
        const val TARGET_ADVICE_FRIEND = "adviceFriend"
        const val EXTRA_TARGET_TYPE: String = "targetType"
        const val EXTRA_TARGET_ID: String = "targetId"
    }

    private fun handleIntent(intent: Intent?) {
        if (null == intent) {
            finish()
            return
        }
        val data = intent.data
        if (null != data) {
            val targetType = data.getQueryParameter(EXTRA_TARGET_TYPE)
            val targetId = data.getQueryParameter(EXTRA_TARGET_ID)
            var id = -1L
            if (targetId != null) {
                id = targetId.toLongOrNull()?:-1L
            }
            
            when (targetType) {
                TARGET_POST -> PostUtil.openPostDetailById(this, id, false)
                TARGET_TOPIC -> TopicDetailActivity.startWithId(this, id)
                TARGET_CIRCLE -> {
                    val circleInfo = CircleInfo()
                    circleInfo.id = id
                    CircleUtils.openCircleDetail(this, circleInfo)
                }
                TARGET_USER -> {
                    val userInfo = UserInfo()
                    userInfo.id = id
                    UserUtils.openHomePage(this, userInfo)
                }
                TARGET_ADVICE_FRIEND -> startActivity(Intent(this,AdviceFriendActivity::class.java))
            }

            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_trnsparency)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

}
