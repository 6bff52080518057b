package com.welrolin.quba.view.cityPickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.welrolin.quba.view.cityPickerView.model.CityModel;
import com.welrolin.quba.view.cityPickerView.model.Province;
import com.welrolin.quba.view.cityPickerView.parser.ProvinceXmlHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Province and city wheels over assets/province_data.xml (the picker of CityPickerDialog); the
 * chosen province, city and city code are read back through getProvince, getCity and getZipCode.
 */
public class CityPickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {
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
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        loadProvinces();
        String[] names = new String[Math.max(provinces.size(), 1)];
        names[0] = "";
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).getName();
        }
        provincePicker.setDisplayedValues(names);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setOnValueChangedListener(this);
        showCities(0);
    }

    private void loadProvinces() {
        try (InputStream in = getContext().getAssets().open("province_data.xml")) {
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
            provinces = handler.getProvinceList();
        } catch (Exception e) {
            provinces = new ArrayList<>();
        }
    }

    private void showCities(int provinceIndex) {
        List<CityModel> cities = provinceIndex < provinces.size()
                ? provinces.get(provinceIndex).getCityList() : new ArrayList<CityModel>();
        String[] names = new String[Math.max(cities.size(), 1)];
        names[0] = "";
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getName();
        }
        // The old values must go before the range shrinks, or NumberPicker indexes past them.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(names.length - 1);
        cityPicker.setDisplayedValues(names);
        cityPicker.setValue(0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        showCities(newVal);
    }

    private CityModel selectedCity() {
        int p = provincePicker.getValue();
        if (p >= provinces.size()) {
            return null;
        }
        List<CityModel> cities = provinces.get(p).getCityList();
        int c = cityPicker.getValue();
        return c < cities.size() ? cities.get(c) : null;
    }

    public String getProvince() {
        int p = provincePicker.getValue();
        return p < provinces.size() ? provinces.get(p).getName() : "";
    }

    public String getCity() {
        CityModel city = selectedCity();
        return city == null ? "" : city.getName();
    }

    public String getZipCode() {
        CityModel city = selectedCity();
        return city == null || city.getZipCode() == null ? "" : city.getZipCode();
    }
}
