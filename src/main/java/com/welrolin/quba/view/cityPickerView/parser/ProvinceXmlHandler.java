package com.welrolin.quba.view.cityPickerView.parser;

import com.welrolin.quba.view.cityPickerView.model.CityModel;
import com.welrolin.quba.view.cityPickerView.model.Province;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml:
 * {@code <root><province name="浙江省"><city name="杭州市" zipcode="330100"/>…</province>…</root>}.
 */
public class ProvinceXmlHandler extends DefaultHandler {
    private final List<Province> provinceList = new ArrayList<>();
    private Province province;

    public List<Province> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new Province(attributes.getValue("name"));
        } else if ("city".equals(tag) && province != null) {
            province.getCityList().add(new CityModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag) && province != null) {
            provinceList.add(province);
            province = null;
        }
    }
}
