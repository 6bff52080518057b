/*
 * Feeds the tab strip one tab per entry in the activity's circleTypes, which it reaches through
 * the load callback. b(position) builds a descriptor that holds only the type's name as its title,
 * and the other per-position hooks return 0 or null.
 */
package com.welrolin.quba.activity;

import m.a.b.a.b_2;

class CircleTabProvider implements b_2 {

    final CircleTypeLoadCallback parent;

    CircleTabProvider(CircleTypeLoadCallback parent){this.parent = parent;}

    @Override
    public int getCount() {
        return parent.activity.circleTypes == null ? 0 : parent.activity.circleTypes.size();
    }

    @Override
    public int a(int position) {
        return 0;
    }

    @Override
    public m.a.b.c.b_2.b_3 c(int position) {
        return null;
    }

    @Override
    public m.a.b.c.b_2.a_2 d(int position) {
        return null;
    }

    @Override
    public m.a.b.c.b_2.c_2 b(int position) {
        return new m.a.b.c.b_2.c_2.a_2().a(parent.activity.circleTypes.get(position).getName()).a();
    }
}
