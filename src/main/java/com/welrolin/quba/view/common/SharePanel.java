/*
 * A share sheet whose five buttons each share the same web link to a different SHARE_MEDIA
 * platform, then dismiss the dialog if one was given. setShareData must run before any tap,
 * because shareTo reads activity, url, title, description and image from the fields it sets. Every
 * result goes to one ShareListener, which reads url, title, shareId and context back from this
 * panel.
 */
package com.welrolin.quba.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.OssHelper;

import com.welrolin.quba.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharePanel extends LinearLayout {

    private Activity activity;

    String url;

    String title;

    private String description;

    private String imagePath;

    private boolean compress;
    Context context;
    private Dialog dialog;

    public SharePanel(Context context) {
        this(context, null);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain to this one. view_share must be inflated into this panel before
     * the findViewById calls that wire the buttons.
     */
    public SharePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_share, this);
        findViewById(R.id.share_wx).setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.WEIXIN);
            if (dialog != null)
                dialog.dismiss();
        });

        findViewById(R.id.share_wxq).setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (dialog != null)
                dialog.dismiss();
        });

        findViewById(R.id.share_qq).setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.QQ);
            if (dialog != null)
                dialog.dismiss();
        });
        findViewById(R.id.share_qzone).setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.QZONE);
            if (dialog != null)
                dialog.dismiss();
        });

        findViewById(R.id.share_wb).setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.SINA);
            if (dialog != null)
                dialog.dismiss();
        });

    }

    /**
     * Overwrites every share field, so reusing the panel for another item needs a new call. dialog
     * may be null; the buttons then share without dismissing anything.
     */
    public void setShareData(Activity activity, Dialog dialog, String url, String title, String description, String imagePath, boolean compress) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
        this.compress = compress;
    }

    /**
     * Same as the full form, with compress set to false.
     */
    public void setShareData(Activity activity, Dialog dialog, String url, String title, String description, String imagePath) {
        setShareData(activity, dialog, url, title, description, imagePath, false);
    }

    public void shareTo(SHARE_MEDIA platform) {

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // A null or empty imagePath leaves the link without a thumbnail. Otherwise OssHelper turns
        // the path into an image URL, using the arguments 0 and 150 and the compress flag.
        if (!TextUtils.isEmpty(imagePath)) {
            UMImage thumb = new UMImage(context, OssHelper.buildOssProcessUrl(imagePath, 0, 150, compress));
            web.setThumb(thumb);
        }

        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    private UMShareListener shareListener = new ShareListener(this);
    public long shareId;
}
