/*
 * Nine-grid image layout that loads its cells through Glide with images resized by OssHelper, and
 * opens the image preview screen on a tap. For each cell it is asked to load, it sizes the child
 * to 480 by 480 and loads a 480-wide image into a NineGridImageTarget; onImageReady later reloads
 * the same URL resized to cellSize straight into the view. previewId and previewTag are public and
 * go to the preview screen, so callers set them before a tap.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.util.AttributeSet;

import app.util.OssHelper;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.PreviewImageActivity;

import java.util.ArrayList;

public class MyNineGridLayout extends NineGridBase {
    public String previewTag;
    public long previewId;
    protected final static int imageSize = 480;


    public MyNineGridLayout(Context context) {
        super(context);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldLoadImage(RatioImageView im, String url, int size) {
        setChildSize(im, imageSize, imageSize);
        url = OssHelper.buildResizedUrl(url, imageSize, 0);
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.feed2))
                .into(new NineGridImageTarget(this, im));
        // The load is handed to the Glide target here, and false is returned to the base.
        return false;
    }

    @Override
    protected void onImageReady(RatioImageView im, String url) {
        url = OssHelper.buildResizedUrl(url, cellSize, 0);
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.feed2))
                .into(im);
    }

    @Override
    protected void onItemClick(int index, String url, ArrayList<String> urlList) {
        // A null or empty list opens nothing.
        if (urlList != null && !urlList.isEmpty()) {
            PreviewImageActivity.startFromUrlsAndPost(getContext(), index, urlList, previewId, previewTag);
        }
    }

}
