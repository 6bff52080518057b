/*
 * Shows a dialog with the user's achievement points. The value comes either from setPointsValue,
 * called before the view is created, or, while points is still negative, from the user API. In
 * that case the request runs on an IO thread and AchievementListener writes the result into the
 * text view on the main thread. Both show methods first remove any fragment already under the
 * class simple-name tag, then add this one under that tag. The close icon and the close layout
 * each call dismiss().
 */
package com.welrolin.quba.task

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import app.user.UserSession
import com.welrolin.quba.activity.BaseActivity
import app.api.ApiServices
import app.api.ObserverFactory
import com.welrolin.quba.group.info.appeal.BaseDialogFragment
import com.welrolin.quba.model.PostDetail
import app.util.DisplayUtils
import app.util.TouchAreaUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_chengjiu.*

class AchievementDialogFragment : BaseDialogFragment() {

    var postDetail: PostDetail? = null
    // -1 means no value was given. Any negative value makes onViewCreated fetch the count instead
    // of showing it.
    var points: Long =-1

    override fun getLayoutId(): Int {
        return R.layout.dialog_chengjiu
    }

  // Sets the dialog to MATCH_PARENT in both width and height, with dim removed and padding
  // enabled.
  override  fun configureDialog() {
        val params = dialogParams
        params.hasCustomView = false
        params.dialogMode = true
        params.dimRemoved = true
      params.width = ViewGroup.LayoutParams.MATCH_PARENT
      params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.paddingEnabled = true
    }

    // A null activity does nothing. Any fragment already under this class-name tag is removed
    // before this one is added under the same tag.
    fun showInActivity(baseActivity: BaseActivity?) {
        if (baseActivity == null) {
            return
        }
        val transaction = baseActivity.supportFragmentManager.beginTransaction()
        val oldFragment: Fragment? = baseActivity.supportFragmentManager.findFragmentByTag(AchievementDialogFragment::class.java.simpleName)
        if (oldFragment != null) {
            transaction.remove(oldFragment)
        }
        transaction.add(this, AchievementDialogFragment::class.java.simpleName)
        transaction.commit()
    }



    // Replaces any fragment under the same tag, adds the transaction to the back stack with a null
    // name, and shows the dialog through show(), which commits it.
    fun showWithoutBackStack(baseActivity: BaseActivity?) {
        if (baseActivity == null) {
            return
        }
        val transaction = baseActivity.supportFragmentManager.beginTransaction()
        val oldFragment: Fragment? = baseActivity.supportFragmentManager.findFragmentByTag(AchievementDialogFragment::class.java.simpleName)
        if (oldFragment != null) {
            transaction.remove(oldFragment)
        }
        transaction.addToBackStack(null)
        show(transaction, AchievementDialogFragment::class.java.simpleName)
    }



    // Only has an effect if called before onViewCreated runs. A value of 0 or more is shown
    // directly, and no request is made.
    fun setPointsValue(points: Long) {
        this.points = points
    }

    // Requests the info for the user id in the current UserSession. The observer built from
    // AchievementListener receives the response on the main thread.
    fun loadAchievement() {
        val userApi = ApiServices.getUserApi()
        val userManager = UserSession.getInstance()
        val userId = userManager.user.userId
        userApi.getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(AchievementListener(this)).createObserver())
    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Grows the close icon's touch area by 40dp, converted to pixels, so the small icon is
        // easier to hit.
        TouchAreaUtils.expandTouchAreaUniform(closeIcon, DisplayUtils.dpToPx(40f))
        closeIcon.setOnClickListener(CloseIconClickListener(this))
        closeLayout.setOnClickListener(CloseLayoutClickListener(this))
        // For example, points = 12 shows "12点成就", while points = -1 starts loadAchievement and
        // leaves the text as laid out until the response arrives.
        if (points < 0) {
            loadAchievement()
        } else {
            text.text = points.toString() + "点成就"
        }
        val options = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dpToPx(5f)))
        // Throws if the fragment is not attached when the view is created.
        val activity = this.activity!!
        Glide.with(activity).load(R.drawable.pic_pop_bg).apply(options).into(topImage)
    }
}
