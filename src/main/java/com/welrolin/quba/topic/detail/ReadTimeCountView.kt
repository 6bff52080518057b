package com.welrolin.quba.topic.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The read award of the post detail: while the reader keeps scrolling, a ring fills one step a
 * second; after 30 steps a tap picks the post's coins (WalletApi pick_read_award). Hidden when no
 * read award is left for today (read_award_list).
 */
class ReadTimeCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Time of the last scroll; ticks stop 8 s after it (ReadTimeTickConsumer). */
    var recordScrollStartTime: Long = 0
    private var post: PostDetail? = null
    private var callback: DoneCallback? = null
    private var disposable: Disposable? = null
    private var finished = false
    private var reached = false
    private var requesting = false
    private var awardInfo: ReadAwardInfo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_read_time_count, this, true)
        setOnClickListener(ReadTimeCountClickListener(this))
        // Shown once the award list says an award can still be picked today.
        visibility = View.GONE
    }

    fun setPostInfo(post: PostDetail?) {
        this.post = post
        if (!UserSession.getInstance().isLoggedIn) return
        ApiServices.getWalletApi().getAwardList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ReadTimeCountLoadListener(this)).createObserver())
    }

    /** Told when the award of this post has been picked. */
    fun setCallback(callback: DoneCallback?) {
        this.callback = callback
    }

    fun setAwardInfo(info: ReadAwardInfo?) {
        awardInfo = info
        // No read awards left for today: nothing to count.
        visibility = if ((info?.lastTimes ?: 0) <= 0) View.GONE else View.VISIBLE
    }

    /** Called on every scroll of the detail page: starts or keeps the count going. */
    fun onScrolled() {
        recordScrollStartTime = System.currentTimeMillis()
        if (finished || reached || disposable != null || awardInfo == null || visibility != View.VISIBLE) {
            return
        }
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReadTimeTickConsumer(this))
    }

    /** The reader stopped scrolling: the count pauses until the next scroll. */
    fun onTimeout() {
        disposable?.dispose()
        disposable = null
    }

    fun setReached(reached: Boolean) {
        this.reached = reached
        if (reached) {
            callback?.onDone()
        }
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun getDisposable(): Disposable? = disposable

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onTimeout()
    }

    companion object {
        fun isCountFinished(view: ReadTimeCountView): Boolean = view.finished && !view.reached

        fun isRequesting(view: ReadTimeCountView): Boolean = view.requesting

        fun requestAward(view: ReadTimeCountView) {
            val postId = view.post?.id ?: return
            view.requesting = true
            ApiServices.getWalletApi().pickReadAward(postId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { view.requesting = false }
                    .subscribe(ObserverFactory(ReachRewardCallback(view)).createObserver())
        }
    }
}
