/*
 * Form screen for creating a circle. The user enters a name and an intro, picks a type from
 * ChooseCircleTypeActivity, picks an icon and an optional background through PictureSelector, and
 * taps create. After the form is checked, each chosen image is uploaded asynchronously through
 * OssHelper with an OssUploadCallback. uploadedUrls maps local paths to uploaded URLs, and
 * createCircle builds a CreateCircleInfo from that map and the form, sends it to the group API,
 * and closes the screen on success. Opening the screen also starts CreateCirclePopActivity on top
 * of it with no transition.
 */
package com.welrolin.quba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;
import app.util.OssHelper;
import app.util.PictureStyle;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleType;
import com.welrolin.quba.model.CreateCircleInfo;
import com.welrolin.quba.view.GifView;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CreateCircleActivity extends BaseActivity implements View.OnClickListener {

    EditText editName;
    RelativeLayout chooseTypeLayout;
    TextView typeText;
    FrameLayout addBgLayout;
    FrameLayout addIconLayout;

    Button createButton;

    /**
     * Request codes that route picker and type results in onActivityResult; they must stay
     * distinct from each other.
     */
    int iconRequestCode = 1001;
    int bgRequestCode = 1002;
    int typeRequestCode = 1003;

    ImageView iconView;
    ImageView bgView;
    EditText briefEdit;

    View loadingView;
    GifView refreshGif;

    /**
     * Local compressed file paths of the chosen icon and background, not server URLs; they also
     * serve as the keys into uploadedUrls.
     */
    String avatarUrl;
    String backgroundUrl;

    // local image path -> uploaded image URL
    HashMap<String, String> uploadedUrls = new HashMap<>();

    /**
     * Set only from the ChooseCircleTypeActivity result; createCircle reads its id, postal and
     * province codes, so it must be non-null by then.
     */
    CircleType circleType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        bindListeners();
        initViews();
        // The pop screen is started right after the form is built, so it opens over the form, and
        // overridePendingTransition(0, 0) suppresses the switch animation.
        Intent intent = new Intent(this, CreateCirclePopActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    void bindListeners() {
        getCustomActionBar().setOnClickListener(new CreateCircleClickListener(this));
    }

    void initViews() {
        editName = (EditText) findViewById(R.id.edit_name);
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.chooseType);
        typeText = (TextView) findViewById(R.id.type);
        addBgLayout = (FrameLayout) findViewById(R.id.add_bg);
        addIconLayout = (FrameLayout) findViewById(R.id.add_icon);
        createButton = (Button) findViewById(R.id.create);
        iconView = (ImageView) findViewById(R.id.icon);
        bgView = (ImageView) findViewById(R.id.bg);
        briefEdit = (EditText) findViewById(R.id.circlebrief);
        loadingView  = findViewById(R.id.v_loading);
        refreshGif = (GifView) findViewById(R.id.gif_refresh);
        refreshGif.setImageResource(R.drawable.loading);
        chooseTypeLayout.setOnClickListener(this);
        addBgLayout.setOnClickListener(this);
        addIconLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        AppUtils.bindEnterToHideKeyboard(editName);
        AppUtils.bindEnterToHideKeyboard(briefEdit);
        // The keyboard request is deferred by 200 ms so it runs after setup has returned, rather
        // than during onCreate.
        new Handler().postDelayed(() -> AppUtils.showKeyboard(editName), 200);
    }

    /**
     * Each upload gets a fresh random UUID as its object name, and OssUploadCallback receives both
     * that name and the local path.
     */
    void uploadImage(String localUrl) {
        String ossObjectName = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(ossObjectName)) {
            return;
        }
        OssHelper.uploadImageAsync(localUrl, new OssUploadCallback(this, ossObjectName, localUrl), ossObjectName, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current selection untouched.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == iconRequestCode) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList != null && mediaList.size() > 0) {
                    LocalMedia media = mediaList.get(0);
                    // The compressed path is used because both pickers are opened with
                    // compress(true); an empty path keeps the previous choice.
                    String path = media.getCompressPath();
                    if (!TextUtils.isEmpty(path)) {
                        this.avatarUrl = path;
                        // The preview shows the local file with 14-pixel rounded corners; nothing
                        // is uploaded until create is tapped.
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(14));
                        Glide.with(this).load(path).apply(requestOptions).into(iconView);
                    }
                }
            } else if (requestCode == bgRequestCode) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList != null && mediaList.size() > 0) {
                    LocalMedia media = mediaList.get(0);
                    String path = media.getCompressPath();
                    if (!TextUtils.isEmpty(path)) {
                        this.backgroundUrl = path;
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(14));
                        Glide.with(this).load(path).apply(requestOptions).into(bgView);
                    }
                }
            } else if (requestCode == typeRequestCode) {
                // The chosen CircleType comes back in the circle_type extra, and its name fills
                // the type label that the create check tests.
                this.circleType = (CircleType) data.getExtras().get("circle_type");
                if (this.chooseTypeLayout != null) {
                    typeText.setText(circleType.getName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bg: {
                // The background and icon pickers use the same setup: one image, a square crop,
                // preview, camera allowed, compression at quality 90; only the request code
                // differs.
                PictureSelector.create(this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).maxSelectNum(1)
                        .selectionMode(1).enableCrop(true).withAspectRatio(1, 1).previewImage(true).setPictureStyle(PictureStyle.defaultStyle()).compressQuality(90)
                        .minimumCompressSize(200).compress(true).isCamera(true)
                        .forResult(bgRequestCode);
            }
            break;
            case R.id.add_icon: {
                PictureSelector.create(this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).maxSelectNum(1)
                        .selectionMode(1).enableCrop(true).withAspectRatio(1, 1).previewImage(true).setPictureStyle(PictureStyle.defaultStyle()).compressQuality(90)
                        .minimumCompressSize(200).compress(true).isCamera(true)
                        .forResult(iconRequestCode);
            }
            break;
            case R.id.chooseType: {
                Intent intent = new Intent(this, ChooseCircleTypeActivity.class);
                startActivityForResult(intent, typeRequestCode);
            }
            break;
            case R.id.create: {
                AppUtils.hideKeyboard(editName);
                AppUtils.hideKeyboard(briefEdit);
                String name = editName.getText().toString();
                // Checks run in the order name, type label, icon, intro, and the first empty one
                // stops with a toast; the background image is optional.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "圈子名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(typeText.getText())) {
                    Toast.makeText(this, "请圈子圈子类型", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(avatarUrl)) {
                    Toast.makeText(this, "请选择圈子头像", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(briefEdit.getText().toString())) {
                    Toast.makeText(this, "请填写圈子介绍", Toast.LENGTH_LONG).show();
                    return;
                }
                // The loading overlay stays up until the create request answers in createCircle.
                loadingView.setVisibility(View.VISIBLE);
                // The icon upload always starts; the background upload starts only if one was
                // chosen. Both are started without waiting on each other.
                this.uploadImage(this.avatarUrl);
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    this.uploadImage(this.backgroundUrl);
                }
            }
            break;
        }
    }

    void createCircle() {
        CreateCircleInfo info = new CreateCircleInfo();
        info.setName(editName.getText().toString());
        // URLs are looked up by local path, so a missing entry leaves that field unset; with no
        // background picked, backgroundUrl is null and get(null) gives null, so no back URL is
        // sent.
        if (!TextUtils.isEmpty(uploadedUrls.get(this.avatarUrl))) {
            info.setAvatarUrl(uploadedUrls.get(this.avatarUrl));
        }

        if (!TextUtils.isEmpty(uploadedUrls.get(this.backgroundUrl))) {
            info.setBackUrl(uploadedUrls.get(this.backgroundUrl));
        }
        info.setTypeId(circleType.getId());
        info.setPostalCode(circleType.getPostalCode());
        info.setDescription(briefEdit.getText().toString());
        info.setProvinceCode(circleType.getProvinceCode());
        info.setCityCode(circleType.getPostalCode());
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views below may be touched.
        ApiServices.getGroupApi().createGroup(info).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObserverFactory(result -> {
                    loadingView.setVisibility(View.GONE);
                    if (result.getErrCode() == 0) {
                        AppUtils.showToastText(CreateCircleActivity.this, getString(R.string.toast_create_circle_success));
                        // On success the picker's cache files are deleted before closing, so the
                        // compressed local copies are removed.
                        com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(CreateCircleActivity.this);
                        finish();
                    } else {
                        // On failure the form stays open with its data, and the overlay is already
                        // hidden, so create can be tapped again.
                        AppUtils.showToastText(CreateCircleActivity.this, result.getErrMsg());
                    }
                }).createObserver());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden for both text fields when the screen is destroyed.
        AppUtils.hideKeyboard(editName);
        AppUtils.hideKeyboard(briefEdit);
    }
}
