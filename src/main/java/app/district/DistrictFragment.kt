/*
 * Hosts one of two child fragments in fragment_dist and swaps them: contentFragment while a city
 * is awaited, pickerFragment once one is set. The saved city_model picks the first, then EventBus
 * drives swaps: CityHolder and CloseEvent leave the awaiting state, PositionEvent taps on position
 * 3 re-enter it, and each swap posts PickerStateEvent 0 or 1. awaitingSelection is set true
 * whenever contentFragment is added and false whenever pickerFragment replaces it. AMap location
 * results only update city_model.
 */
package app.district

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.circle.fragment.PositionEvent
import app.circle.tab.PickerStateEvent
import app.util.GsonUtils
import app.util.PreferenceUtil
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.welrolin.quba.R
import com.welrolin.quba.view.cityPickerView.model.CityModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页区域page
 */
class DistrictFragment : RefreshableFragment(), AMapLocationListener {
    /**
     * Cached across view recreation: the layout and child fragments are built on the first
     * onCreateView only; later calls return this same view and only re-register with EventBus.
     */
    private var rootView: View? = null

    /**
     * Both are created in the first onCreateView before EventBus registration, so the handlers' !!
     * on them holds once events can arrive.
     */
    private var pickerFragment: DistrictContentFragment? = null
    private var contentFragment: DistrictPickerFragment? = null
    private var inited = false
    /**
     * Counts PositionEvents while awaiting; nothing here resets it, so once it passes 2 every
     * later awaiting tap goes straight to the city_model check.
     */
    private var clickCount = 0

    @Volatile
    private var awaitingSelection = false

    /**
     * Needs the fragment attached (requireContext); fixes repeat every 1000 ms until
     * onLocationChanged stops the client on its first fix with errorCode 0.
     */
    private fun initLocation() {
        locationClient = AMapLocationClient(requireContext())
        val option = AMapLocationClientOption()
        locationClient?.setLocationListener(this)//设置定位监听

        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//高精度定位模式
        option.setInterval(1000L)
        locationClient?.setLocationOption(option)
        locationClient?.startLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_dist, container, false)
            pickerFragment = DistrictContentFragment()
            contentFragment = DistrictPickerFragment()
            val preSelectedCityModel =
                GsonUtils.fromJson<CityModel>(
                    PreferenceUtil.getString2(
                        "city_model",
                        null
                    ), CityModel::class.java
                )
            childFragmentManager.beginTransaction().remove(pickerFragment!!).remove(contentFragment!!).commit()
            // No saved city: start on contentFragment with state 0 until one is chosen, and
            // locate the phone, whose city the third tap takes.
            if (preSelectedCityModel == null) {
                awaitingSelection = true
                initLocation()
                Log.d("DBG", "1111111111")
                EventBus.getDefault().post(PickerStateEvent(0))
                childFragmentManager.beginTransaction().add(R.id.fragment_dist, contentFragment!!).commit()
            } else {
                Log.d("DBG", "22222222")
                awaitingSelection = false
                pickerFragment!!.setCity(preSelectedCityModel)
                EventBus.getDefault().post(PickerStateEvent(1))
                childFragmentManager.beginTransaction().add(R.id.fragment_dist, pickerFragment!!).commit()
            }
            container?.postDelayed(EmptyRunnable, 1000)
        }
        // Guarded because onDestroyView unregisters while rootView stays cached and onCreateView
        // runs again; EventBus throws on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }


    /**
     * Outside the awaiting state a CityHolder is ignored, so a city picked then does not reach
     * pickerFragment through this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSelectEvent(cityHolder: CityHolder) {
        if (awaitingSelection) {
            pickerFragment!!.setCity(cityHolder.cityModel)
            EventBus.getDefault().post(PickerStateEvent(1))
            childFragmentManager.beginTransaction().remove(contentFragment!!).add(R.id.fragment_dist, pickerFragment!!).commit()
            awaitingSelection = false
        }
    }

    /**
     * Same swap as the CityHolder handler but without setCity, so pickerFragment keeps whatever
     * city setCity last gave it, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSelectEvent(closeEvent: CloseEvent) {
        if (awaitingSelection) {
            EventBus.getDefault().post(PickerStateEvent(1))
            childFragmentManager.beginTransaction().remove(contentFragment!!).add(R.id.fragment_dist, pickerFragment!!).commit()
            awaitingSelection = false
        }
    }

    // 从其他位置切到 3 时置位，下一次在 3 上的点击因此被忽略
    private var fromSwitch=false

    /**
     * Not awaiting, only position 3 matters: 1→3 sets fromSwitch; a first 3→3 tap just clears it;
     * a second 3→3 tap swaps to contentFragment, posts state 0 and starts awaiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSelectPositionEvent(event: PositionEvent) {
        Log.d("DBG", "========> " + event.toPosition + ", " + event.fromPosition)
        // While awaiting, taps are counted: the first two resend state 0; from the third on, it
        // switches to pickerFragment with the saved city_model, only if one is saved; otherwise it
        // returns and keeps waiting.
        if (awaitingSelection) {
            // From a count of 0, taps one and two give 1 and 2 and repost state 0; tap three gives
            // 3, and if nothing is saved the count stays at 3.
            clickCount++
            if (clickCount > 2) {
                val preSelectedCityModel =
                    GsonUtils.fromJson<CityModel>(
                        PreferenceUtil.getString2(
                            "city_model",
                            null
                        ), CityModel::class.java
                    ) ?: return
                pickerFragment!!.setCity(preSelectedCityModel)
                EventBus.getDefault().post(PickerStateEvent(1))
                childFragmentManager.beginTransaction().remove(contentFragment!!).add(R.id.fragment_dist, pickerFragment!!)
                    .commit()
                awaitingSelection = false
            } else {
                EventBus.getDefault().post(PickerStateEvent(0))
            }
            return
        }
        if(event.fromPosition!=event.toPosition&&event.toPosition==3){
            fromSwitch=true
            return
        }
        if(event.fromPosition==event.toPosition&&event.toPosition==3){
            if(fromSwitch){
                fromSwitch=false
            }else{

                if(!awaitingSelection){
                    EventBus.getDefault().post(PickerStateEvent(0))
                    childFragmentManager.beginTransaction().remove(pickerFragment!!)
                        .add(R.id.fragment_dist, contentFragment!!).commit()
                    awaitingSelection = true
                }

            }
        }

    }

    /**
     * Only sets inited; force plays no part.
     */
    override fun refresh(force: Boolean) {
        if (!inited) {
            inited = true
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
    }

    private var locationClient: AMapLocationClient? = null
    /**
     * A null result or nonzero errorCode saves nothing and the client keeps repeating; the first
     * success stops it even when city is null. Nothing is posted, so the view changes only when an
     * awaiting tap later reads city_model.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {

        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                locationClient?.stopLocation()
                if (amapLocation.city != null) {
                    val city = CityModel()
                    // Drops one trailing 市, so "杭州市" becomes "杭州"; names without it are kept as
                    // they are.
                    city.name = if (amapLocation.city != null && amapLocation.city
                            .last() == '市'
                    ) amapLocation.city
                        .substring(0, amapLocation.city.length - 1) else amapLocation.city
                    // The city's six-digit code is the district's (adCode) with its last two
                    // digits zeroed, 110105 giving 110100; getCityCode is the phone area code.
                    city.zipCode = amapLocation.adCode.substring(0, 4) + "00"
                    PreferenceUtil.putStringNow(
                        "city_model", GsonUtils.toJson(
                            city
                        )
                    )
                }

            }
        }
    }

    companion object {

        private const val TAG = "QB-" + "DistrictFragment"
    }

}
