/*
 * Deferred task that, when invoked, passes its stored media items and position to the activity's
 * mediaFragment to update the media view.
 */
package com.welrolin.quba.activity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.List;

class PostChooseTypeTask implements Function0<Unit> {
    final PostChooseTypeActivity activity;

    final int position;

    final List items;

    PostChooseTypeTask(PostChooseTypeActivity activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public Unit invoke() {
        activity.mediaFragment.updateMediaView(items, position);
        // Returns null as its Unit result.
        return null;
    }
}
