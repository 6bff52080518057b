/*
 * Lists circles for the city saved in preferences. onCreate wires the back and create buttons,
 * then initView attaches a CircleListAdapter to the RecyclerView and calls loadListInfo. That
 * method requests groups by the city's province and city codes on the io thread and hands the
 * result to LocalCircleListCallback. refreshView then pushes the returned groups into the adapter.
 */
package com.welrolin.quba.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import app.api.ObserverFactory
import app.api.ApiServices
import app.util.GsonUtils
import app.util.PreferenceUtil
import com.welrolin.quba.R
import com.welrolin.quba.adapter.CircleListAdapter
import com.welrolin.quba.view.cityPickerView.model.CityModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LocalCirclListActivity: AppCompatActivity(){
    var mCircleListAdapter:CircleListAdapter?=null
    var mCreateCircle:TextView?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_circle_list)
        var closeBtn:ImageView = findViewById(R.id.toolbarBack)!!
        closeBtn.setOnClickListener(CloseClickListener(this))

        var createCircleBtn:TextView = findViewById(R.id.create_circle)!!
        createCircleBtn.setOnClickListener(LocalCircleCreateClickListener(this))
        this.initView()
    }
    fun initView(){
        this.mCircleListAdapter = CircleListAdapter(this,8)
        var linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.circleList)!!.setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.circleList)!!.adapter = this.mCircleListAdapter
        this.loadListInfo()
    }

    fun loadListInfo(){
        val key = PreferenceUtil.getString2("city_model",null)
        // The city is read from JSON stored under city_model. When no CityModel is obtained, a
        // hard-coded default city is used instead.
        var cityModel=  GsonUtils.fromJson(key,CityModel::class.java) as CityModel?
        if(cityModel == null){
            cityModel = CityModel("北京", "1000000")
        }
        val zipCode = cityModel.zipCode
        // Requests page 1 with a size of 50. Only this first page is ever loaded.
        ApiServices.getGroupApi().getGroupsByCityCode(cityModel.provinceCode, cityModel.cityCode, 1,50).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                ObserverFactory(LocalCircleListCallback(this)).createObserver()
        )
    }

    fun refreshView(cityGroup: CityGroup?){
        if(cityGroup != null){
            val groups = cityGroup.groups
            // An empty list returns early, so the adapter keeps whatever it already showed. A null
            // list is still passed to setCircleList.
            if(groups != null && groups.isEmpty()){
                return
            }
            this.mCircleListAdapter?.setCircleList(cityGroup.groups)
        }
    }
}
