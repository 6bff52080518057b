package com.welrolin.quba.view.cityPickerView.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the district picker and its cities, as read from province_data.xml.
 */
public class Province {

    private String name;
    private String zipCode;
    private List<CityModel> cityList = new ArrayList<>();

    public Province() {
    }

    public Province(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
