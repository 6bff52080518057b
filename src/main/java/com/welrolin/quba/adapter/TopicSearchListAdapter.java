package com.welrolin.quba.adapter;

import android.content.Context;

/**
 * Adapter of the searched-topics list screen (TopicListActivity): the same rows and keyword
 * highlight as the search result list, TopicSearchAdapter.
 */
public class TopicSearchListAdapter extends TopicSearchAdapter {

    public TopicSearchListAdapter(Context context) {
        super(context);
    }
}
