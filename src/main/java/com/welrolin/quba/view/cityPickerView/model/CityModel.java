package com.welrolin.quba.view.cityPickerView.model;

/**
 * A city of the city picker: its name and its code (the six-digit administrative code, e.g. 杭州市
 * 330100, read from assets/province_data.xml), kept as JSON under "city_model".
 */
public class CityModel {
    private String name;
    private String zipCode;

    public CityModel() {
    }

    public CityModel(String name, String zipCode) {
        this.name = name;
        this.zipCode = zipCode;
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

    /**
     * The city code as a number; 0 when it is missing or not a number.
     */
    public long getCityCode() {
        try {
            return Long.parseLong(zipCode);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The province's code: the city code with its last four digits zeroed (330100 gives 330000).
     */
    public long getProvinceCode() {
        return getCityCode() / 10000 * 10000;
    }
}
