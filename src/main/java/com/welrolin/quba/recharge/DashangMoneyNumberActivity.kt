/*
 * Screen where the user types an amount into an edit field. The amount is parsed fresh on every
 * read, and the action button gets its active colour and background only while the amount is
 * between 1 and 199; otherwise it gets the grey ones. AmountTextWatcher and PayClickListener both
 * receive the activity, so they can read result and call judgeTextNumber. onCreate calls
 * judgeTextNumber once so the button starts in the right state before any typing.
 */
package com.welrolin.quba.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.util.DisplayUtils
import com.welrolin.quba.R
import mvp.BaseMvpActivity
import mvp.BasePresent

class DashangMoneyNumberActivity : BaseMvpActivity<BasePresent>() {

    val result: Int
        get() = try {
            val textView = this.findViewById<EditText>(ViewIds.dashangNumberEdit).text.toString()
            Integer.parseInt(textView)
        } catch (e: java.lang.Exception) {
            0
        }

    val textWatcher: TextWatcher? = null

    companion object {
        const val POST_ID_KEY = "postid"

        fun start(context: Context, postId: Long) {
            val intent = Intent(context, DashangMoneyNumberActivity::class.java)
            // The post id is stored as a Long extra under POST_ID_KEY.
            intent.putExtra(POST_ID_KEY, postId)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashang_number_select)
        val watcher = AmountTextWatcher(this)
        val editView = this.findViewById<EditText>(ViewIds.dashangNumberEdit)
        editView.addTextChangedListener(watcher)

        judgeTextNumber()

        findViewById<TextView>(ViewIds.dashangBtn).setOnClickListener(PayClickListener(this))
    }

    fun judgeTextNumber() {
        // Example: "150" gives the active style; "0", "200" or an empty field give the grey style.
        if (result in 1..199) {
            findViewById<TextView>(ViewIds.dashangBtn).setTextColor(DisplayUtils.getColor2(R.color.black))
            findViewById<TextView>(ViewIds.dashangBtn).setBackgroundResource(R.drawable.bg_pay_dashang_btn)
        } else {
            findViewById<TextView>(ViewIds.dashangBtn).setTextColor(DisplayUtils.getColor2(R.color.gray_25))
            findViewById<TextView>(ViewIds.dashangBtn).setBackgroundResource(R.drawable.bg_un_pay_dashang_btn)
        }
    }
}
