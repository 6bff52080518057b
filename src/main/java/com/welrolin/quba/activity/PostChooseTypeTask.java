package com.welrolin.quba.activity;

import g.l.a.a_2;
import g.ua;

import java.util.List;

/**
 * Deferred call that hands the item list and selected position to the media fragment. It returns
 * null as its result.
 */
class PostChooseTypeTask implements a_2<ua> {
    final PostChooseTypeActivity activity;

    final int position;

    final List items;

    PostChooseTypeTask(PostChooseTypeActivity activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public ua n() {
        activity.mediaFragment.setItems(items, position);
        return null;
    }
}
