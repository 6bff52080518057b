package com.welrolin.quba.view.cityPickerView.model;

import java.io.Serializable;

/**
 * A city of the district picker: its name and code (zipCode), and the code of its province.
 * Kept in the preferences as JSON, so it stays a plain bean.
 */
public class CityModel implements Serializable {

    private String name;
    private String zipCode;
    private String provinceZipCode;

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

    public void setProvinceZipCode(String provinceZipCode) {
        this.provinceZipCode = provinceZipCode;
    }

    /**
     * The province's code: the one read with the city from the province list, else the city
     * code with all but its first two digits set to 0 (110105 -> 110000); -1 when unknown.
     */
    public long getProvinceCode() {
        String code = provinceZipCode;
        if (code == null || code.isEmpty()) {
            if (zipCode == null || zipCode.length() < 2 || !zipCode.matches("\\d+")) {
                return -1;
            }
            StringBuilder sb = new StringBuilder(zipCode.substring(0, 2));
            while (sb.length() < zipCode.length()) {
                sb.append('0');
            }
            code = sb.toString();
        }
        try {
            return Long.parseLong(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
