package com.welrolin.quba.view.verticaltablayout;

import android.content.Context;

/**
 * The tab that VerticalTabLayout creates. Listeners written against either TabView or TabView2
 * receive it.
 */
public class TabView2 extends TabView {

    public TabView2(Context context) {
        super(context);
    }
}
