package com.welrolin.quba.view.cityPickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.welrolin.quba.view.cityPickerView.model.CityModel;
import com.welrolin.quba.view.cityPickerView.model.Province;
import com.welrolin.quba.view.cityPickerView.parser.ProvinceXmlHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Two wheels, province and city, filled from assets/province_data.xml. getProvince, getCity and
 * getZipCode give the current choice (empty strings when the list could not be read).
 */
public class CityPickerView extends LinearLayout {

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private List<Province> provinces = new ArrayList<>();

    public CityPickerView(Context context) {
        this(context, null);
    }

    public CityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        provincePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        loadProvinces(context);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal));
    }

    private void loadProvinces(Context context) {
        try {
            InputStream input = context.getAssets().open("province_data.xml");
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            parser.parse(input, handler);
            input.close();
            provinces = handler.getProvinceList();
        } catch (Exception e) {
            Log.e("CityPickerView", "province_data.xml", e);
        }
        if (provinces.isEmpty()) {
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        provincePicker.setDisplayedValues(null);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setDisplayedValues(names);
        provincePicker.setValue(0);
        showCities(0);
    }

    private void showCities(int provinceIndex) {
        List<CityModel> cities = provinces.get(provinceIndex).getCityList();
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(Math.max(0, cities.size() - 1));
        if (!cities.isEmpty()) {
            String[] names = new String[cities.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = cities.get(i).getName();
            }
            cityPicker.setDisplayedValues(names);
        }
        cityPicker.setValue(0);
    }

    private CityModel currentCity() {
        if (provinces.isEmpty()) {
            return null;
        }
        List<CityModel> cities = provinces.get(provincePicker.getValue()).getCityList();
        return cities.isEmpty() ? null : cities.get(cityPicker.getValue());
    }

    public String getProvince() {
        return provinces.isEmpty() ? "" : provinces.get(provincePicker.getValue()).getName();
    }

    public String getCity() {
        CityModel city = currentCity();
        return city == null ? "" : city.getName();
    }

    public String getZipCode() {
        CityModel city = currentCity();
        return city == null || city.getZipCode() == null ? "" : city.getZipCode();
    }
}
