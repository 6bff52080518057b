package com.welrolin.quba.adapter;

import g.l.a.l_2;

/**
 * Maps a list row to a posts index, dropping the banner row.
 */
class DividerIndexMapper implements l_2<Integer, Integer> {
    final PostListAdapter adapter;

    DividerIndexMapper(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Integer b(Integer position) {
        return adapter.toDataPosition(position);
    }
}
