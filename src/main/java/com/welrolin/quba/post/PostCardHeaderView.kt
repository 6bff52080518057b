package com.welrolin.quba.post

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.DateUtils
import app.util.PostUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Top of a post card in the feeds: the author (opens the home page), the time, where the post
 * comes from, and the collect star.
 */
class PostCardHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.view_post_card_header, this)
    }

    fun bind(detail: PostDetail, source: Int, sourceTitle: String?) {
        val avatar = findViewById<ImageView>(R.id.iv_user_icon)
        Glide.with(context).load(detail.userInfo?.avatarUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
                .into(avatar)
        findViewById<TextView>(R.id.tv_user_name).text = detail.userInfo?.nickName
        findViewById<TextView>(R.id.tv_post_time).text = DateUtils.formatSmartTime(detail.createTime)
        val sourceView = findViewById<TextView>(R.id.tv_source)
        sourceView.visibility = if (sourceTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        sourceView.text = sourceTitle
        avatar.setOnClickListener(UserInfoClickListener(this, detail.userInfo))
        findViewById<TextView>(R.id.tv_user_name).setOnClickListener(UserInfoClickListener(this, detail.userInfo))
        val collectIcon = findViewById<ImageView>(R.id.iv_collect)
        collectIcon.setImageResource(if (detail.isCollect) R.drawable.feed_ic_star_highlight else R.drawable.feed_ic_star)
        collectIcon.setOnClickListener(CollectClickListener(this, detail))
        setOnClickListener(DetailClickListener(this, detail))
    }

    companion object {
        fun collect(header: PostCardHeaderView, detail: PostDetail, collectIcon: ImageView) {
            ApiServices.getPostApi().collectPost(detail.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ObserverFactory(UncollectCallback(header, detail, collectIcon)).createObserver())
        }

        fun cancelCollect(header: PostCardHeaderView, detail: PostDetail, collectIcon: ImageView) {
            ApiServices.getPostApi().cancelCollect(detail.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ObserverFactory(CollectCallback(header, detail, collectIcon)).createObserver())
        }

        fun showDetail(header: PostCardHeaderView, detail: PostDetail) {
            PostUtil.openPostDetail(header.context, detail, false)
        }
    }
}
