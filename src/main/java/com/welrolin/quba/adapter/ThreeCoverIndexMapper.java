/*
 * Maps a three-cover row's raw list position to its post index by delegating to the adapter's
 * toDataPosition.
 */
package com.welrolin.quba.adapter;

import kotlin.jvm.functions.Function1;

class ThreeCoverIndexMapper implements Function1<Integer, Integer> {
    final PostListAdapter adapter;

    ThreeCoverIndexMapper(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Integer invoke(Integer position) {
        return adapter.toDataPosition(position);
    }
}
