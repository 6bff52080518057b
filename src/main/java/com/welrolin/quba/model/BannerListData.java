package com.welrolin.quba.model;

import java.util.List;

/** The data of banner/list_by_type. */
public class BannerListData {

    List<BannerData> banners;

    public List<BannerData> getBanners() {
        return banners;
    }
}
