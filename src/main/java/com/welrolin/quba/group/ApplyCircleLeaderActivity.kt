/*
 * Screen where a user writes a reason and applies to lead the circle passed to start. onCreate
 * reads the CircleInfo extra and then runs initView. initView wires listener objects that receive
 * this activity and read or change its editText, circleInfo and submitEnabled.
 */
package com.welrolin.quba.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo
import kotlinx.android.synthetic.main.layout_apply_circle_leader.*

class ApplyCircleLeaderActivity : mvp.BaseMvpActivity<mvp.BasePresent>() {

    companion object LAUNCHER {

        fun start(context: Context?, info: CircleInfo?) {
            // Does nothing when either argument is null, so no screen opens.
            if (context == null || info == null) return

            val intent = Intent(context, ApplyCircleLeaderActivity::class.java)
            intent.putExtra("key_circle_info", info)
            context.startActivity(intent)
        }
    }

    var circleInfo: CircleInfo? = null
    // SubmitApplyClickListener clears this while a request is pending, and SubmitLeaderCallback
    // sets it back.
    var submitEnabled = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_apply_circle_leader)

        intent?.also {
            circleInfo = it.getSerializableExtra("key_circle_info") as? CircleInfo
        }

        initView()
    }

    private fun initView() {
        editText.setOnEditorActionListener(HideKeyboardOnDoneListener(this))
        toolbarBack.setOnClickListener(CloseOnClickListener(this))

        circleInfo?.also {
            circleName.text = it.name
        }

        startApply.setOnClickListener(SubmitApplyClickListener(this))
    }
}
