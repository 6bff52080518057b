/*
 * Click handler bound to one TagView: it removes the view from the container and its text from
 * tags.
 */
package com.welrolin.quba.activity;

import android.view.View;

import com.welrolin.quba.view.TagView;

class TagRemoveListener implements View.OnClickListener{

    final HomepageEditInfoActivity activity;
    final TagView tagView;
    final String tagText;

    TagRemoveListener(HomepageEditInfoActivity activity, TagView view, String tagText){
        this.activity = activity;
        this.tagView = view;
        this.tagText = tagText;
    }

    public void onClick(View view){
        activity.tagContainer.removeView(tagView);
        activity.tags.remove(tagText);
        // The container is hidden once userInfo reports an empty tag list, so no blank tag area
        // stays on screen.
        if(activity.userInfo.getTags().size() == 0){
            activity.tagContainer.setVisibility(View.GONE);
        }
    }
}
