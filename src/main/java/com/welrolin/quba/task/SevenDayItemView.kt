/*
 * Custom view for one day of the seven-day sign strip. bindData stores the day's entry and sets
 * the day label, the claim button or day-seven image, and the connector line toward the next day.
 * A tap on the frame claims only when the bound entry is init and dated today. requestClaim blocks
 * repeat requests with a flag that is cleared when the request ends, and SevenDayClaimCallback
 * handles the reply.
 */
package com.welrolin.quba.task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.DateUtils
import app.util.DisplayUtils
import com.welrolin.quba.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.view_task_seven_day_item.view.*

/**
 * seven day item view
 */
class SevenDayItemView : FrameLayout, View.OnClickListener {
    // Holds the entry last passed to bindData. It is null until then, and while it is null a tap
    // does nothing.
    internal var info: DaySignTaskInfoItem?=null
    // All three constructors inflate the same layout and attach the click listener to frameLayout,
    // so the view behaves the same whether it is built in code or from XML.
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_task_seven_day_item, this)
        frameLayout.setOnClickListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.view_task_seven_day_item, this)
        frameLayout.setOnClickListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        inflate(context, R.layout.view_task_seven_day_item, this)
        frameLayout.setOnClickListener(this)
    }

    // True while a claim request is in flight. doFinally clears it whether the request completes,
    // fails or is disposed.
    private var claiming = false

    private fun requestClaim(){
        if (claiming) return
        claiming = true
        title.isClickable = false
        // With no bound info, the index sent is -1.
        ApiServices.getTaskApi().signSevenDaySignTask(System.currentTimeMillis(), info?.index?:-1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { claiming = false }
            .subscribe(ObserverFactory(SevenDayClaimCallback(this)).createObserver())
    }
    override fun onClick(view: View?) {
        if (view?.id == R.id.frameLayout){
            if (info?.status == "init"){
                if (DateUtils.isToday(info?.taskTime?:0)){
                    requestClaim()
                }
            }
        }
    }

    fun onDayChanged(day:Int){
    }

    fun bindData(data: DaySignTaskInfoItem, next:DaySignTaskInfoItem?){
        this.info = data
        day.text = "第" + data.index + "天"
        // Done days show the claimed amount. From index 7 on, an image replaces the text button.
        if ("done" == data.status){
            title.text = "已领+${data.reward}"
            if (data.index < 7){
                title.visibility = VISIBLE
                dayLastImage.visibility = GONE
                title.setBackgroundResource(R.drawable.bg_seven_day_item_getted)
            } else {
                dayLastImage.visibility = VISIBLE
                dayLastImage.setImageResource(R.drawable.sign_sevent_day_ready)
                title.visibility = GONE
            }
            title.setTextColor(DisplayUtils.getColor2(R.color.white))
        } else {
            title.setTextColor(DisplayUtils.getColor2(R.color.yellow_9d))
            if (data.index < 7){
                title.visibility = VISIBLE
                dayLastImage.visibility = GONE
                // Only today's unclaimed day gets the 签到 label. Every other day shows the reward
                // amount on the un-got background.
                if ("init" == data.status && DateUtils.isToday(data.taskTime)){
                    title.text = "签到"
                    title.setBackgroundResource(R.drawable.bg_seven_day_item_ready_get)
                }
                else {
                    title.setBackgroundResource(R.drawable.bg_seven_day_item_un_get)
                    title.text = "+${data.reward}"
                }
            } else {
                title.visibility = GONE
                dayLastImage.visibility = VISIBLE
                if("init" == data.status && DateUtils.isToday(data.taskTime)){
                    dayLastImage.setImageResource(R.drawable.sign_sevent_day)
                } else {
                    dayLastImage.setImageResource(R.drawable.pic_not_assign_day)
                }
            }
        }

        // The connector line is colored by the next day's status, so it turns yellow once the
        // following day is done. The last item has no next day and hides its line.
        if (next == null){
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
            if ("done" == next.status){
                line.setBackgroundColor(DisplayUtils.getColor2(R.color.yellow_9d))
            } else {
                line.setBackgroundColor(DisplayUtils.getColor2(R.color.color_FFF5EA))
            }
        }
    }
}
