/*
 * Click handler bound to one TagView: it removes that view from the tag container and its text
 * from the activity's tags, which keeps the shown tags and the stored tags in step.
 */
package com.welrolin.quba.activity;

import android.view.View;

import com.welrolin.quba.view.TagView;

class TagDeleteListener implements View.OnClickListener{
    final HomepageEditInfoActivity activity;
    final TagView tagView;
    final String tagText;

    TagDeleteListener(HomepageEditInfoActivity activity, TagView view, String tagText){
        this.activity = activity;
        this.tagView = view;
        this.tagText = tagText;
    }

    public void onClick(View view){
        activity.tagContainer.removeView(tagView);
        activity.tags.remove(tagText);
    }
}
