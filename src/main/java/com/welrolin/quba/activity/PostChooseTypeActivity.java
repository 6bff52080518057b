package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.post.edit.PostFragment;
import app.post.edit.PostTypeFragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;

import java.util.List;

/**
 * The post button's screen: first the type chooser (PostTypeFragment: text, pictures, video,
 * voice), then the post editor (PostFragment) for the chosen type. Pictures or a video picked in
 * the chooser (request 188) are handed to the editor once its views exist (PostChooseTypeTask).
 * The launching intent's extras (circle_info, topicName) become the editor's arguments.
 */
public class PostChooseTypeActivity extends BaseActivity {

    static final int PICK_MEDIA = 188;

    PostFragment mediaFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_choose_type);
        replaceFragment(new PostTypeFragment(), R.id.post_container);
    }

    /**
     * Opens the editor for a post type: 1 text, 2 pictures, 3 video, 4 voice.
     */
    public void openFragment(int type) {
        mediaFragment = new PostFragment();
        mediaFragment.setArguments(getIntent().getExtras());
        mediaFragment.setPostType(type);
        replaceFragment(mediaFragment, R.id.post_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_MEDIA && resultCode == RESULT_OK && data != null && mediaFragment == null) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media == null || media.isEmpty()) {
                return;
            }
            int mimeType = media.get(0).getMimeType();
            openFragment(mimeType == PictureMimeType.ofVideo() ? 3 : 2);
            mediaFragment.setCreateCallback(new PostChooseTypeTask(this, media, mimeType));
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaFragment != null && mediaFragment.onBackProgress()) {
            return;
        }
        super.onBackPressed();
    }
}
