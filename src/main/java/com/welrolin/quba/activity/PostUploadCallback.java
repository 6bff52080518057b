/*
 * OSS upload completion handler for one media file attached to a reply on the post detail screen.
 * Each success records the file's object URL under its compressed local path in the activity's
 * uploadedImageMap. The callbacks for one reply share this map. When the map holds as many entries
 * as selectedMediaList, one content item per selected file is appended to the reply, which is then
 * passed to addReply. A failure logs and shows a toast on the UI thread.
 */
package com.welrolin.quba.activity;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import app.util.AppUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.Reply;
import com.welrolin.quba.model.ReplyListItem;

class PostUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final PostDetailActivity activity;

    final String url;

    final LocalMedia media;

    final Reply reply;

    final ReplyListItem replyItem;

    PostUploadCallback(PostDetailActivity activity, String url, LocalMedia media, Reply reply, ReplyListItem replyItem) {
        this.activity = activity;
        this.url = url;
        this.media = media;
        this.reply = reply;
        this.replyItem = replyItem;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The object name passed in as url is turned into the full URL of the uploaded object.
        String fileUrl = app.util.OssHelper.objectUrl(url);
        // An existing entry for the same path is kept rather than replaced, and the size check
        // below counts distinct paths.
        if (!activity.uploadedImageMap.containsKey(media.getCompressPath())) {
            activity.uploadedImageMap.put(media.getCompressPath(), fileUrl);
        }
        // Once every selected media file is uploaded, build the reply content and send it
        if (activity.uploadedImageMap.size() == activity.selectedMediaList.size()) {
            // Items are appended in selectedMediaList order, not in the order the uploads
            // finished, so the reply shows media in the order it was selected.
            for (LocalMedia mediaItem : activity.selectedMediaList) {
                int mediaType = mediaItem.getMimeType();
                PostContentItem replyCotent = new PostContentItem();
                // Media type PictureMimeType.ofImage() becomes content type 2 and
                // PictureMimeType.ofVideo() type 3. Any other type still adds a PostContentItem,
                // with neither set.
                if (mediaType == PictureMimeType.ofImage()) {
                    replyCotent.setType(2);
                    replyCotent.setContent((String) activity.uploadedImageMap.get(mediaItem.getCompressPath()));
                } else if (mediaType == PictureMimeType.ofVideo()) {
                    replyCotent.setType(3);
                    replyCotent.setContent((String) activity.uploadedImageMap.get(mediaItem.getCompressPath()));
                }
                // Items are added to the reply's existing content list, after anything already in
                // it.
                reply.getContent().add(replyCotent);
            }
            activity.addReply(reply, replyItem);
        }
        Log.i("QB-PostDetailActivity", "文件上传成功");
    }

    @Override
    public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientEx, ServiceException serviceEx) {
        Log.e("QB-PostDetailActivity", "文件上传失败");
        // The toast is posted through runOnUiThread, so it is shown on the main thread whatever
        // thread delivers this callback.
        activity.runOnUiThread(() -> AppUtils.showToastRes(activity, R.string.file_upload_fail));
    }
}
