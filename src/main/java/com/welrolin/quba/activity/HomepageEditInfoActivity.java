package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.OssHelper;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.TagView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 编辑资料 (the home page's edit button, request 201, with "user_info"): avatar and background
 * through the picture picker and OSS (ImageUploadCallback), nickname, sex, birthday through the
 * time picker (BirthdaySelectListener), brief (EditBriefInfoActivity) and tags (UserTagEditActivity,
 * removed with TagRemoveListener / TagDeleteListener). Saving sends the user to user/edit and hands
 * the edited user back as "user_info".
 */
public class HomepageEditInfoActivity extends BaseActivity implements View.OnClickListener {

    static final int REQUEST_AVATAR = 1;
    static final int REQUEST_BACKGROUND = 2;
    static final int REQUEST_BRIEF = 3;
    static final int REQUEST_TAG = 4;

    UserInfo userInfo;
    List<String> tags;
    final Map<String, String> uploadedUrls = new HashMap<>();
    String newAvatarPath;
    String newBackgroundPath;

    ImageView avatarView;
    ImageView backgroundView;
    EditText nickNameEdit;
    RadioGroup sexGroup;
    TextView birthdayText;
    TextView briefText;
    ViewGroup tagContainer;
    View loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_edit_info);
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (userInfo.getTags() == null) {
            userInfo.setTags(new ArrayList<>());
        }
        // The same list as the user's, so removing a tag here removes it from the user.
        tags = userInfo.getTags();
        getCustomActionBar().setTitle(R.string.edit_info);
        getCustomActionBar().actionText.setText(R.string.save);
        getCustomActionBar().actionText.setOnClickListener(v -> save());
        avatarView = findViewById(R.id.iv_avatar);
        backgroundView = findViewById(R.id.iv_background);
        nickNameEdit = findViewById(R.id.edit_nickname);
        sexGroup = findViewById(R.id.rg_sex);
        birthdayText = findViewById(R.id.tv_birthday);
        briefText = findViewById(R.id.tv_brief);
        tagContainer = findViewById(R.id.tag_container);
        loadingView = findViewById(R.id.v_loading);
        avatarView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        briefText.setOnClickListener(this);
        findViewById(R.id.tv_add_tag).setOnClickListener(this);
        showUserInfo();
    }

    void showUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            Glide.with(this).load(userInfo.getAvatarUrl()).into(avatarView);
        }
        if (!TextUtils.isEmpty(userInfo.getBackUrl())) {
            Glide.with(this).load(userInfo.getBackUrl()).into(backgroundView);
        }
        nickNameEdit.setText(userInfo.getNickName());
        if (userInfo.getSex() == 1) {
            sexGroup.check(R.id.rb_male);
        } else if (userInfo.getSex() == 2) {
            sexGroup.check(R.id.rb_female);
        }
        birthdayText.setText(userInfo.getBirthday());
        briefText.setText(userInfo.getBrief());
        tagContainer.removeAllViews();
        for (String tag : tags) {
            addTagView(tag, true);
        }
        tagContainer.setVisibility(tags.size() == 0 ? View.GONE : View.VISIBLE);
    }

    void addTagView(String tag, boolean existing) {
        TagView tagView = new TagView(this);
        tagView.setTag(tag);
        tagView.setHighLight(tagContainer.getChildCount());
        tagView.getDelImage().setOnClickListener(existing
                ? new TagRemoveListener(this, tagView, tag)
                : new TagDeleteListener(this, tagView, tag));
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dpToPx(8.0F);
        tagContainer.addView(tagView, params);
    }

    String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    void pickImage(int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(1)
                .forResult(requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            pickImage(REQUEST_AVATAR);
        } else if (id == R.id.iv_background) {
            pickImage(REQUEST_BACKGROUND);
        } else if (id == R.id.tv_birthday) {
            Calendar start = Calendar.getInstance();
            start.set(1900, 0, 1);
            new TimePickerBuilder(this, new BirthdaySelectListener(this))
                    .setTimeSelectChangeListener(new TimeSelectLogger(this))
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(start, Calendar.getInstance())
                    .setTitleText(getString(R.string.birthday))
                    .build()
                    .show();
        } else if (id == R.id.tv_brief) {
            Intent intent = new Intent(this, EditBriefInfoActivity.class);
            intent.putExtra(EditBriefInfoActivity.BRIEF_KEY, userInfo.getBrief());
            startActivityForResult(intent, REQUEST_BRIEF);
        } else if (id == R.id.tv_add_tag) {
            startActivityForResult(new Intent(this, UserTagEditActivity.class), REQUEST_TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_AVATAR || requestCode == REQUEST_BACKGROUND) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media == null || media.isEmpty()) {
                return;
            }
            String path = media.get(0).getPath();
            if (requestCode == REQUEST_AVATAR) {
                newAvatarPath = path;
                Glide.with(this).load(path).into(avatarView);
            } else {
                newBackgroundPath = path;
                Glide.with(this).load(path).into(backgroundView);
            }
        } else if (requestCode == REQUEST_BRIEF) {
            String brief = data.getStringExtra(EditBriefInfoActivity.BRIEF_KEY);
            userInfo.setBrief(brief);
            briefText.setText(brief);
        } else if (requestCode == REQUEST_TAG) {
            String tag = data.getStringExtra("tag");
            if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
                tags.add(tag);
                addTagView(tag, false);
                tagContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * New pictures go to OSS first; the last upload to finish calls saveUserInfo.
     */
    void save() {
        String nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            AppUtils.showToastText(this, getString(R.string.nickname_empty));
            return;
        }
        userInfo.setNickName(nickName);
        int sexId = sexGroup.getCheckedRadioButtonId();
        userInfo.setSex(sexId == R.id.rb_male ? 1 : sexId == R.id.rb_female ? 2 : 0);
        loadingView.setVisibility(View.VISIBLE);
        boolean uploading = false;
        String userPrefix = "user/" + userInfo.getId() + "_";
        if (!TextUtils.isEmpty(newAvatarPath) && TextUtils.isEmpty(uploadedUrls.get(newAvatarPath))) {
            String key = userPrefix + UUID.randomUUID() + ".jpg";
            OssHelper.uploadImageAsync(newAvatarPath, new ImageUploadCallback(this, key, newAvatarPath), key, this);
            uploading = true;
        }
        if (!TextUtils.isEmpty(newBackgroundPath) && TextUtils.isEmpty(uploadedUrls.get(newBackgroundPath))) {
            String key = userPrefix + UUID.randomUUID() + ".jpg";
            OssHelper.uploadImageAsync(newBackgroundPath, new ImageUploadCallback(this, key, newBackgroundPath), key, this);
            uploading = true;
        }
        if (!uploading) {
            saveUserInfo();
        }
    }

    void saveUserInfo() {
        if (!TextUtils.isEmpty(newAvatarPath)) {
            userInfo.setAvatarUrl(uploadedUrls.get(newAvatarPath));
        }
        if (!TextUtils.isEmpty(newBackgroundPath)) {
            userInfo.setBackUrl(uploadedUrls.get(newBackgroundPath));
        }
        ApiServices.getUserApi().editUser(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    loadingView.setVisibility(View.GONE);
                    if (!event.isSuccess()) {
                        AppUtils.showToastText(this, event.getErrMsg());
                        return;
                    }
                    UserSession.getInstance().saveUserInfo(new Gson().toJson(userInfo));
                    Intent data = new Intent();
                    data.putExtra("user_info", userInfo);
                    setResult(RESULT_OK, data);
                    finish();
                }).createObserver());
    }
}
