package com.welrolin.quba.activity;

import android.util.Log;

import app.util.AppUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.model.Comment;
import com.welrolin.quba.model.CommentListItem;
import com.welrolin.quba.model.PostContentItem;

import java.util.ArrayList;

/**
 * One picture of a comment on a reply reached OSS. Its public URL is kept per local path; when
 * every selected picture has one, the pictures are added to the comment after its text and the
 * comment is sent. The same as PostUploadCallback does for replies.
 */
class PostMediaUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final PostDetailActivity activity;
    final String url;
    final LocalMedia media;
    final Comment comment;
    final CommentListItem commentItem;
    final int position;

    PostMediaUploadCallback(PostDetailActivity activity, String url, LocalMedia media, Comment comment,
                            CommentListItem commentItem, int position) {
        this.activity = activity;
        this.url = url;
        this.media = media;
        this.comment = comment;
        this.commentItem = commentItem;
        this.position = position;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        String fileUrl = app.util.OssHelper.objectUrl(url);
        if (!activity.uploadedImageMap.containsKey(media.getCompressPath())) {
            activity.uploadedImageMap.put(media.getCompressPath(), fileUrl);
        }
        if (activity.uploadedImageMap.size() == activity.selectedMediaList.size()) {
            if (comment.content == null) {
                comment.content = new ArrayList<>();
            }
            for (LocalMedia mediaItem : activity.selectedMediaList) {
                PostContentItem item = new PostContentItem();
                item.setType(mediaItem.getMimeType() == PictureMimeType.ofVideo() ? 3 : 2);
                item.setContent(activity.uploadedImageMap.get(mediaItem.getCompressPath()));
                comment.content.add(item);
            }
            activity.runOnUiThread(() -> activity.addComment(comment, commentItem, position));
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        Log.e("QB-PostDetailActivity", "文件上传失败");
        activity.runOnUiThread(() -> AppUtils.showToastRes(activity, R.string.file_upload_fail));
    }
}
