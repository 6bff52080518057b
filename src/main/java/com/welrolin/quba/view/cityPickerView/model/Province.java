package com.welrolin.quba.view.cityPickerView.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the city picker and its cities, as read from assets/province_data.xml.
 */
public class Province {
    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public Province() {
    }

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
