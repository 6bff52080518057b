/*
 * Shows a district picker: a selected-district label restored from preferences, a grid of hot
 * cities, a grid of all regions and a refresh control that finds the device's city through the
 * AMap location client. onCreateView inflates the layout once and caches it. onViewCreated then
 * calls initViews, which wires the listeners and builds the location client, and then
 * loadProvinceData, which parses province XML from assets into provinceList and a
 * city-name-to-zip-code map. A refresh tap goes through requestLocationPermission to
 * startLocating, either at once or through the permission callbacks. onLocationChanged shows the
 * trimmed city or province name, toasts its zip code when one is known and clears the locating
 * flag. onDestroyView stops location and resets the refresh UI, and onDestroy releases the client
 * and empties the zip map.
 */
package app.district

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.welrolin.quba.R.id as ViewIds
import app.util.PermissionUtil
import app.util.PreferenceUtil
import app.util.ToastUtil

import com.example.zhouwei.library.CustomPopWindow

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.welrolin.quba.R
import com.welrolin.quba.adapter.CityPickerAdapter
import com.welrolin.quba.view.cityPickerView.model.CityModel
import com.welrolin.quba.view.cityPickerView.model.Province
import com.welrolin.quba.view.cityPickerView.parser.ProvinceXmlHandler

import org.greenrobot.eventbus.EventBus

import java.io.InputStream

import javax.xml.parsers.SAXParserFactory

/**
 * 市区级联
 */
class DistrictPickerFragment : RefreshableFragment(), AMapLocationListener,
    PoiSearch.OnPoiSearchListener, PermissionUtil.PermissionCallback {
    /**
     * Cached across view re-creation: onCreateView inflates only while this is null, so later
     * calls return the same View.
     */
    private var rootView: View? = null

    /**
     * Set by loadProvinceData and stays null if parsing throws before the assignment.
     */
    var provinceList: List<Province>? = null

    private var locationClient: AMapLocationClient? = null

    /**
     * Last successful fix; it is assigned only when the result's errorCode is 0.
     */
    private var location: AMapLocation? = null

    private var locationPermissions: Array<String>? = null

    private var selectedDistrict: String? = null

    private var refreshAnimation: RotateAnimation? = null

    /**
     * Guards startLocating; it is set at the start and cleared on success, on error or in
     * onDestroyView.
     */
    private var locating: Boolean = false

    var callback: CustomPopWindow? = null

    private val logTag: String = "QB-DistrictPicker"

    /**
     * Adapter items for gv_hot_city, shown in this order.
     */
    private val hotCities: List<String> = listOf(
        "北京", "上海", "广州", "深圳", "成都", "重庆", "杭州", "西安"
    )

    /**
     * Adapter items for gv_all_district, shown in this order.
     */
    private val allDistricts: List<String> =
        listOf(
            "海外", "北京", "上海", "天津", "河北", "黑龙江", "吉林", "辽宁", "广东", "浙江", "内蒙古",
            "江苏", "四川", "福建", "山西", "安徽", "湖北", "甘肃", "重庆", "陕西", "山东", "河南", "湖南",
            "云南", "贵州", "广西", "江西", "海南", "青海", "新疆", "台湾", "香港", "澳门"
        )

    /**
     * Maps a city name from the XML to its zip code as a string; if two cities share a name, the
     * one parsed later wins.
     */
    private var zipCodes: MutableMap<String, String> = HashMap()
    private var districtMap: MutableMap<String, String> = HashMap()

    /**
     * With both location permissions already held, this starts locating at once. Otherwise it asks
     * the system with code 12, and the answer comes back through onRequestPermissionsResult.
     */
    fun requestLocationPermission() {
        locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (!PermissionUtil.hasPermissions(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // The request is made only while the fragment has an activity; when detached, nothing
            // happens.
            activity?.let {
                requestPermissions(locationPermissions!!, permissionRequestCode)
            }
        } else {
            startLocating()
        }
    }

    /**
     * Initialised during construction, so it is already set before any click can call
     * requestLocationPermission.
     */
    private val permissionRequestCode = 12

    /**
     * Any Throwable from opening or parsing is caught and printed, so zipCodes may be empty or
     * partly filled. Of the loop's work, only the zipCodes entries are kept.
     */
    private fun loadProvinceData() {
        try {
            // With no activity the stream is null; SAXParser.parse rejects a null stream with
            // IllegalArgumentException, which the catch absorbs.
            val inputStream: InputStream? = activity?.assets?.open("province_data.xml")
            val saxParserFactory = SAXParserFactory.newInstance()
            val saxParser = saxParserFactory.newSAXParser()
            val provinceXmlHandler = ProvinceXmlHandler()
            saxParser.parse(inputStream, provinceXmlHandler)
            inputStream?.close()
            provinceList = provinceXmlHandler.provinceList
            provinceList?.let { list ->
                val provinceNames = Array(list.size) { "" }
                for (i in list.indices) {
                    val id: String = list[i].name
                    provinceNames[i] = id
                    val cityModels: List<CityModel> = list[i].cityList
                    val cityNames = Array(cityModels.size) { "" }
                    for (j in cityModels.indices) {
                        val name: String = cityModels[j].name
                        cityNames[j] = name
                        // Example: a city named "成都" with its zip code stored as a string under
                        // the key "成都".
                        zipCodes[cityNames[j]] = cityModels[j].zipCode.toString()
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Builds the client in high-accuracy mode with this fragment as listener; it does not start
     * until startLocating runs.
     */
    private fun initLocationClient() {
        locationClient = AMapLocationClient(activity)
        val locationOption = AMapLocationClientOption()
        locationClient?.setLocationListener(this)
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Interval of 2000 ms between fixes; onLocationChanged stops the client after the first
        // callback, so each refresh normally yields one result.
        locationOption.setInterval(2000)
        locationClient?.setLocationOption(locationOption)
    }


    private fun initViews() {
        // Runs only once rootView exists; requireView() is safe here because this is called from
        // onViewCreated.
        rootView?.also { root ->
            selectedDistrict = PreferenceUtil.getString2("selected_dist", "北京")
            val district = requireView().findViewById<TextView>(ViewIds.tv_selected)
            district.text = selectedDistrict
            // A full turn about the icon's own centre every 500 ms, repeating until the animation
            // is cleared.
            refreshAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            refreshAnimation?.duration = 500
            refreshAnimation?.repeatCount = Animation.INFINITE
            requireView().findViewById<GridView>(ViewIds.gv_hot_city)
                .adapter = CityPickerAdapter(activity, hotCities)
            requireView().findViewById<GridView>(ViewIds.gv_all_district)
                .adapter = CityPickerAdapter(activity, allDistricts)
            // One listener shared by the text and the icon, so tapping either starts the
            // permission check.
            val l = View.OnClickListener { requestLocationPermission() }
            requireView().findViewById<TextView>(ViewIds.tv_refresh)
                .setOnClickListener(l)
            requireView().findViewById<ImageView>(ViewIds.iv_refresh)
                .setOnClickListener(l)
            requireView().findViewById<TextView>(ViewIds.tv_selected)
                .setOnClickListener(CurrentCityClickListener(this))
            requireView().findViewById<GridView>(ViewIds.gv_hot_city)
                .setOnItemClickListener(HotCityClickListener(this))
            requireView().findViewById<GridView>(ViewIds.gv_all_district)
                .setOnItemClickListener(DistrictClickListener(root, this))
            requireView().findViewById<ImageView>(ViewIds.iv_close)
                .setOnClickListener(CloseClickListener)
            // Created last; startLocating calls the client with ?., so locating is silently
            // skipped if the client is null.
            initLocationClient()

        }
    }

    private fun startLocating() {
        // The flag stops repeated taps from restarting an attempt in progress; it is cleared when a
        // result arrives.
        if (!locating) {
            locating = true
            val refresh = requireView().findViewById<TextView>(ViewIds.tv_refresh)
            refresh.text = "定位中"
            val rl = requireView().findViewById<ImageView>(ViewIds.iv_refresh)
            rl.startAnimation(refreshAnimation)
            locationClient?.startLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the client and empties the zip map; the cached rootView itself is not cleared
        // here.
        locationClient?.onDestroy()
        zipCodes.clear()
    }

    /**
     * A null result is ignored; errorCode 0 counts as success.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        aMapLocation?.also { amap ->
            if (amap.errorCode == 0) {
                // Stopping on the first fix makes each refresh a single-shot attempt despite the
                // 2000 ms interval.
                locationClient?.stopLocation()
                location = amap
                val refresh = requireView().findViewById<TextView>(ViewIds.tv_refresh)
                refresh.text = activity?.getText(R.string.refresh_location)
                val rl = requireView().findViewById<ImageView>(ViewIds.iv_refresh)
                rl.animation = null
                val tv = requireView().findViewById<TextView>(ViewIds.tv_selected)
                location?.also { aLocation ->
                    when {
                        // With no city, the province is shown without a trailing 省, e.g. "四川省"
                        // becomes "四川".
                        aLocation.city == null -> {
                            var province: String? = aLocation.province
                            province?.also {
                                if (province?.last() == '省') {
                                    province = province?.substring(0, province!!.length-1)
                                }
                            }
                            tv.text = province
                        }
                        // Example: "成都市" becomes "成都"; names without a trailing 市 are shown
                        // unchanged.
                        aLocation.city?.last() == '市' -> {
                            tv.text = aLocation.city?.substring(0, aLocation.city!!.length-1)
                        }
                        else -> tv.text = aLocation.city
                    }
                }
                // Looks up the displayed trimmed name, so a toast appears only when it equals a
                // city name from the XML.
                val zip = zipCodes[tv.text]
                zip?.let { ToastUtil.show2(it) }
                // Cleared after the UI update, so taps made during the attempt were ignored.
                locating = false
            } else {
                Log.e(
                    logTag,
                    "location Error, ErrCode:" + amap.errorCode + ", errInfo:" + amap.errorInfo
                )
                // On failure, this stops the client, restores the refresh label and icon and
                // clears the flag so the user can retry.
                locationClient?.stopLocation()
                val refresh = requireView().findViewById<TextView>(ViewIds.tv_refresh)
                refresh.text = activity?.getText(R.string.refresh_location)
                requireView().findViewById<ImageView>(ViewIds.iv_refresh).animation = null
                locating = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            // The view is inflated without a parent and cached, so later calls return this same
            // view.
            rootView = inflater.inflate(R.layout.fragment_main_dist_picker, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Parses synchronously after the views are wired; location results arrive later through
        // the listener and read zipCodes then.
        loadProvinceData()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionUtil turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial opens the settings dialog; otherwise the rationale dialog asks again
        // with the same code and permissions.
        if (PermissionUtil.hasPermanentlyDenied(activity, perms)) {
            PermissionUtil.showSettingsDialog(activity)
        } else {
            PermissionUtil.showRationaleDialog(
                requestCode,
                activity,
                locationPermissions,
                "需要定位权限"
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>, allGranted: Boolean) {
        // A partial grant does nothing; locating needs every requested permission.
        if (allGranted) {
            startLocating()
        }
    }

    override fun refresh(anim: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because onCreateView hands back the same cached view, the attempt is stopped and the
        // label, icon and flag are reset here so a new view starts idle.
        locationClient?.stopLocation()
        locating = false
        rootView?.findViewById<TextView>(ViewIds.tv_refresh)?.text =
            activity?.getText(R.string.refresh_location)
        rootView?.findViewById<ImageView>(ViewIds.iv_refresh)?.animation = null
    }

    override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {
    }

    override fun onPoiSearched(poiResult: PoiResult, rCode: Int) {
    }
}
