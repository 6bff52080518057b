package com.welrolin.quba.view.cityPickerView.parser;

import com.welrolin.quba.view.cityPickerView.model.CityModel;
import com.welrolin.quba.view.cityPickerView.model.Province;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml:
 * {@code <root><province name="" zipcode=""><city name="" zipcode=""><district name="" zipcode=""/>
 * </city></province></root>}. A city without its own zipcode takes its first district's.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private final List<Province> provinceList = new ArrayList<>();
    private Province province;
    private CityModel city;

    public List<Province> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new Province();
            province.setName(attributes.getValue("name"));
            province.setZipCode(attributes.getValue("zipcode"));
        } else if ("city".equals(tag) && province != null) {
            city = new CityModel(attributes.getValue("name"), attributes.getValue("zipcode"));
            city.setProvinceZipCode(province.getZipCode());
        } else if ("district".equals(tag) && city != null) {
            if (city.getZipCode() == null || city.getZipCode().isEmpty()) {
                city.setZipCode(attributes.getValue("zipcode"));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("city".equals(tag) && province != null && city != null) {
            province.getCityList().add(city);
            city = null;
        } else if ("province".equals(tag) && province != null) {
            provinceList.add(province);
            province = null;
        }
    }
}
