package com.welrolin.quba.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo
import kotlinx.android.synthetic.main.activity_contribution_detail.*

/**
 * The contribution (活跃值) details of the current user in one circle, opened from the bottom bar
 * of the circle info's contribution tab.
 */
class ContributionDetailActivity : mvp.BaseMvpActivity<mvp.BasePresent>() {

    companion object LAUNCHER {

        fun start(context: Context?, info: CircleInfo?) {
            if (context == null || info == null) return

            val intent = Intent(context, ContributionDetailActivity::class.java)
            intent.putExtra("key_circle_info", info)
            context.startActivity(intent)
        }
    }

    var circleInfo: CircleInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contribution_detail)

        circleInfo = intent?.getSerializableExtra("key_circle_info") as? CircleInfo

        toolbarBack.setOnClickListener(FinishClickListener(this))
        circleInfo?.also {
            circleName.text = it.name
            contributeValue.text = "你的本周累计活跃值${it.contributeValue}"
        }
    }
}
