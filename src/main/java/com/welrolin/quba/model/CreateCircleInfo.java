/*
 * Mutable holder for the values used to create a circle: avatar and background image URLs, name,
 * description, province, city and postal codes, and a type id. It only stores values, through a
 * no-argument constructor and plain getters and setters.
 */
package com.welrolin.quba.model;

public class CreateCircleInfo {
    String avatarUrl;
    String backUrl;
    /**
     * Unset int codes stay 0, as does typeId, until their setters run.
     */
    int cityCode;
    String description;
    String name;
    int postalCode;
    int provinceCode;
    long typeId;

    public CreateCircleInfo() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getDescription() {
        return description;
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

    public long getTypeId() {
        return typeId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostalCode(int postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
