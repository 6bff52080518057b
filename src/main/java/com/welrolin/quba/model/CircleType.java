package com.welrolin.quba.model;

import java.io.Serializable;

/**
 * A circle type from group/type_list ({id, name}). A chosen type travels in an intent under
 * "circle_type", with the place codes that a new circle gets.
 */
public class CircleType implements Serializable {

    long id;
    String name;
    int postalCode;
    int provinceCode;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPostalCode() {
        return postalCode;
    }

    public int getProvinceCode() {
        return provinceCode;
    }
}
