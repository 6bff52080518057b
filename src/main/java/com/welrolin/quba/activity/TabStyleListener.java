/*
 * Tab listener installed by CircleTypeLoadCallback: its a callback sets the given tab's title text
 * to black, and its b callback does nothing.
 */
package com.welrolin.quba.activity;

import android.graphics.Color;

import m.a.b.c.e_2;
import m.a.b.j_2;

class TabStyleListener implements j_2.b_2 {

    final CircleTypeLoadCallback parent;

    TabStyleListener(CircleTypeLoadCallback parent){this.parent = parent;}

    @Override
    public void a(e_2 tab, int position) {
        tab.getTitleView().setTextColor(Color.BLACK);
    }

    @Override
    public void b(e_2 tab, int position) {

    }
}
