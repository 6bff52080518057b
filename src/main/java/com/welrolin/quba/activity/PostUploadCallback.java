package com.welrolin.quba.activity;

import android.util.Log;

import b.a.a.a.a.a.a_2;
import b.a.a.a.a.e.ga;
import b.a.a.a.a.e.ha;
import b.a.a.a.a.f_2;
import app.util.AppUtils;

import com.luck.picture.lib.config.b_2;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.Reply;
import com.welrolin.quba.model.ReplyListItem;

/**
 * One instance per uploaded media file. On success it records the file's public URL under its
 * local path. When all files are done, it sends the reply.
 */
class PostUploadCallback implements a_2 {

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
    public void a(ga request, ha result) {
        // The object name passed in as url becomes the path part of the public URL.
        String fileUrl = String.format("http://%s.%s/%s", "media-bucket", "storage.example", url);
        // The first URL stored for a local path is kept. Later ones never overwrite it, so the map
        // holds one entry per distinct path.
        if (!activity.uploadedImageMap.containsKey(media.a())) {
            activity.uploadedImageMap.put(media.a(), fileUrl);
        }
        // Once every selected media file is uploaded, build the reply content and send it
        if (activity.uploadedImageMap.size() == activity.selectedMediaList.size()) {
            for (LocalMedia mediaItem : activity.selectedMediaList) {
                int mediaType = mediaItem.d();
                PostContentItem replyCotent = new PostContentItem();
                // Media type b_2.c() becomes content type 2 and b_2.d() type 3. Any other type
                // still adds a PostContentItem, with neither set.
                if (mediaType == b_2.c()) {
                    replyCotent.setType(2);
                    replyCotent.setContent((String) activity.uploadedImageMap.get(mediaItem.a()));
                } else if (mediaType == b_2.d()) {
                    replyCotent.setType(3);
                    replyCotent.setContent((String) activity.uploadedImageMap.get(mediaItem.a()));
                }
                reply.getContent().add(replyCotent);
            }
            activity.addReply(reply, replyItem);
        }
        Log.i("QB-PostDetailActivity", "文件上传成功");
    }

    /**
     * Failure only logs and shows a toast. The map is not updated, so the completion check above
     * is not met and the reply is not sent.
     */
    @Override
    public void a(ga request, b.a.a.a.a.b_2 clientEx, f_2 serviceEx) {
        Log.e("QB-PostDetailActivity", "文件上传失败");
        AppUtils.showToastRes(activity, R.string.file_upload_fail);
    }
}
