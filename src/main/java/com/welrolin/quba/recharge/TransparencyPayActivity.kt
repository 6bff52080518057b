/*
 * Translucent pay screen that loads an order for a good, and optionally a post, through the
 * injected PayPresent. It closes itself when a PayEvent arrives on the default EventBus. start
 * packs both ids as Long extras. onCreate reads them, finishes at once if the good id is missing
 * or negative, makes a tap on the content view close the screen, registers for events and asks the
 * presenter to load the order. Intents delivered to the running instance go to the presenter's
 * handleIntent, and callOnNewIntent records that one arrived.
 */
package com.welrolin.quba.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.util.Log
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import mvp.BaseMvpActivity
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransparencyPayActivity : BaseMvpActivity<BasePresent>() {

    companion object {
        const val GOOD_ID_KEY = "key_good_id"

        const val POST_ID_KEY = "key_post_id"

        fun start(context: Context, goodId: Long, postId: Long) {
            val intent = Intent(context, TransparencyPayActivity::class.java)
            intent.putExtra(GOOD_ID_KEY, goodId)
            intent.putExtra(POST_ID_KEY, postId)
            context.startActivity(intent)
        }
    }

    @field:InjectPresenter
    var present: PayPresent? = null
    var callOnNewIntent: Boolean = false

    /**
     * Delivered on the main thread. Any PayEvent closes the screen, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleResultEvent(payEvent: PayEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_trnsparency)
        val goodId: Long = intent?.getLongExtra(GOOD_ID_KEY, -1) ?: -1
        // A missing extra reads as -1, so the screen closes before registering with EventBus or
        // loading anything.
        if (goodId < 0) {
            finish()
            return
        }
        findViewById<ConstraintLayout>(ViewIds.contentView).setOnClickListener(TransparencyCloseListener(this))
        EventBus.getDefault().register(this)
        // A missing post id reaches loadOrder as -1.
        val postId: Long = intent?.getLongExtra(POST_ID_KEY, -1) ?: -1
        present?.loadOrder(goodId, postId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("DEVTAG", "onNewIntent TransparencyPayActivity------->")
        present?.handleIntent(intent)
        callOnNewIntent = true
    }
}
