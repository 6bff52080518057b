package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.OssHelper;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.model.InformObject;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.ReplyListItem;
import com.welrolin.quba.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 举报: opened with "objectType" (1 user, 3 post, 4 reply, 6 topic) and the reported object as
 * "report_obj". The user picks a reason, may describe it (InformTextWatcher counts to 100) and add
 * one picture as evidence; the picture goes to OSS first (InformImageUploadCallback), then the
 * report is posted to report/new (InformVerifyCallback).
 */
public class InformActivity extends BaseActivity {

    static final int PICK_IMAGE = 188;

    int objectType;
    long objectId;
    UserInfo reportedUser;
    RadioGroup reasonGroup;
    EditText reasonInput;
    TextView countView;
    ImageView addIconView;
    View loadingView;
    String localImagePath;
    String uploadedImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        objectType = getIntent().getIntExtra("objectType", 0);
        readReportObject(getIntent().getSerializableExtra("report_obj"));
        getCustomActionBar().setTitle(R.string.report);
        getCustomActionBar().actionText.setText(R.string.submit);
        getCustomActionBar().actionText.setOnClickListener(v -> submit());
        reasonGroup = findViewById(R.id.rg_reason);
        reasonInput = findViewById(R.id.edit_reason);
        countView = findViewById(R.id.tv_count);
        addIconView = findViewById(R.id.iv_add_pic);
        loadingView = findViewById(R.id.v_loading);
        reasonInput.addTextChangedListener(new InformTextWatcher(this));
        addIconView.setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(1)
                .forResult(PICK_IMAGE));
        TextView targetView = findViewById(R.id.tv_target);
        if (reportedUser != null) {
            String name = "@" + reportedUser.getNickName();
            SpannableString text = new SpannableString(getString(R.string.report) + " " + name);
            text.setSpan(new UserClickableSpan(this, reportedUser), text.length() - name.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetView.setText(text);
            targetView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Takes the id (and, where it has one, the author) from whatever object the caller passed.
     */
    void readReportObject(Serializable obj) {
        if (obj instanceof UserInfo) {
            reportedUser = (UserInfo) obj;
            objectId = reportedUser.getId();
        } else if (obj instanceof PostDetail) {
            objectId = ((PostDetail) obj).getId();
            reportedUser = ((PostDetail) obj).getUserInfo();
        } else if (obj instanceof ReplyListItem) {
            objectId = ((ReplyListItem) obj).getId();
            reportedUser = ((ReplyListItem) obj).getUser();
        } else if (obj != null) {
            // A topic: its id is under getTopicId.
            try {
                Object id = obj.getClass().getMethod("getTopicId").invoke(obj);
                objectId = id == null ? 0 : ((Number) id).longValue();
            } catch (Exception e) {
                objectId = 0;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media != null && media.size() > 0) {
                localImagePath = media.get(0).getPath();
                uploadedImageUrl = null;
                Glide.with(this).load(localImagePath).into(new InformImageTarget(this));
            }
        }
    }

    void submit() {
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, com.welrolin.quba.activity.login.LoginActivity.class));
            return;
        }
        if (reasonGroup.getCheckedRadioButtonId() == -1) {
            AppUtils.showToastText(this, getString(R.string.choose_report_reason));
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(localImagePath) && uploadedImageUrl == null) {
            String objectKey = "report/" + UserSession.getInstance().getCurrentUser().getUserId() + "_" + System.currentTimeMillis() + ".jpg";
            OssHelper.uploadImageAsync(localImagePath, new InformImageUploadCallback(this, objectKey), objectKey, this);
        } else {
            submitReport();
        }
    }

    void submitReport() {
        InformObject inform = new InformObject();
        inform.setType(objectType);
        inform.setId(objectId);
        RadioButton reason = findViewById(reasonGroup.getCheckedRadioButtonId());
        inform.setReason(reason.getText().toString());
        inform.setDescription(reasonInput.getText().toString());
        List<String> evidences = new ArrayList<>();
        if (uploadedImageUrl != null) {
            evidences.add(uploadedImageUrl);
        }
        inform.setEvidences(evidences);
        ApiServices.getGroupApi().submitReport(inform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new InformVerifyCallback(this)).createObserver());
    }
}
