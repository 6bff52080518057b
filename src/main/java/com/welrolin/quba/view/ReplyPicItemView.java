/*
 * Thumbnail cell for an image attached to a reply: a horizontal LinearLayout inflating
 * reply_pic_item with a picture and a delete icon. setImage loads either a remote URL or a
 * LocalMedia from the picture library through Glide. The delete view is exposed so the caller
 * attaches its own click handling.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;

import java.io.File;

public class ReplyPicItemView extends LinearLayout {

    Context context;

    ImageView image;

    ImageView imageDel;

    public ReplyPicItemView(Context context) {
        this(context, null);
    }

    public ReplyPicItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyPicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Orientation is set before inflating so the picture and the delete icon sit side by side.
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.reply_pic_item, this);
        image = findViewById(R.id.iv_pic);
        imageDel = findViewById(R.id.iv_delete);
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getImageDel() {
        return imageDel;
    }

    public void setImage(String imageUrl) {
        com.bumptech.glide.Glide.with(context).load(imageUrl).into(image);
    }

    public void setImage(LocalMedia media) {
        String path;
        media.getMimeType();
        PictureMimeType.ofImage();
        // The second condition reduces to !media.isCompressed(). So isCompressed() true uses
        // getCompressPath(), isCompressed() false with isCut() true uses getCutPath(), and both
        // false uses getPath().
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
            path = media.getPath();
        } else {
            path = media.getCompressPath();
        }
        // The size log uses whole kilobytes by integer division, e.g. a 204800-byte file logs
        // "200k" and 1500 bytes logs "1k".
        if (media.isCompressed()) {// 开启压缩了
            String msg = new File(media.getCompressPath()).length() / 1024L + "k";
            Log.i("compress image result:", msg);
            Log.i("压缩地址::", media.getCompressPath());
        }
        // The original and cut paths are only logged; the picture shown uses the path chosen
        // above.
        Log.i("原图地址::", media.getPath());
        PictureMimeType.isPictureType(media.getPictureType());
        if (media.isCut()) {
            Log.i("裁剪地址::", media.getCutPath());
        }
        // Loads the chosen local file path into the picture view.
        com.bumptech.glide.Glide.with(context)
                .load(path)
                .into(image);
    }
}
