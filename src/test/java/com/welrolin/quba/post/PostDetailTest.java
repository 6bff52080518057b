package com.welrolin.quba.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import app.api.ApiServices;
import app.circle.CircleTabTest;
import app.user.UserSession;
import app.util.PostUtil;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.InformActivity;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.activity.ReplyDetailActivity;
import com.welrolin.quba.model.Post;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.Reply;
import com.welrolin.quba.model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    private static final String PHONE = "13950000001";

    @Before
    public void logIn() throws Exception {
        Backend.login(PHONE);
    }

    @Test
    public void aPostOpensWithItsContentAndReplies() throws Exception {
        long postId = newPost("周末爬山", "山顶的风景很好");
        reply(postId, "我也想去");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostUtil.openPostDetailById(host, postId, false);
        PostDetailActivity detail = open(shadowOf(host).getNextStartedActivity());
        RecyclerView list = detail.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);

        assertEquals("周末爬山", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Backend.texts(detail.findViewById(R.id.content)).contains("山顶的风景很好"));
        assertTrue(Backend.texts(list).contains("我也想去"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_reply_count)).getText().toString());
        Backend.waitFor(() -> Backend.server().requests().contains("POST /api/post/browse"));
    }

    @Test
    public void aReplyWithAPictureIsUploadedAndAppearsInTheList() throws Exception {
        PostDetailActivity detail = openNewPost("晒图", "今天的晚霞");
        detail.findViewById(R.id.tv_bottom_reply).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit).getRootView();
        ((EditText) dialog.findViewById(R.id.edit)).setText("我拍的");
        dialog.findViewById(R.id.addpic).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("sunset", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        LocalMedia media = new LocalMedia(picture.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg");
        media.setCompressPath(picture.getPath());
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        dialog.findViewById(R.id.send).performClick();

        RecyclerView list = detail.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(Backend.texts(list).contains("我拍的"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.v_pics).getVisibility());
        // The picture went to the stub's OSS, and the reply points at the uploaded object.
        String url = new JSONObject(ApiServices.getReplyApi().listReplies(detailId(detail), 1, 5, 1).blockingFirst())
                .getJSONObject("data").getJSONArray("replys").getJSONObject(0).getJSONArray("content")
                .getJSONObject(1).getString("content");
        String prefix = Backend.server().ossBaseUrl() + "/quba-img/";
        assertTrue(url, url.startsWith(prefix));
        assertNotNull(Backend.server().ossObject("quba-img", url.substring(prefix.length())));
    }

    @Test
    public void aReplyWhosePictureFailsToUploadSaysSo() throws Exception {
        PostDetailActivity detail = openNewPost("晒图", "图呢");
        detail.findViewById(R.id.tv_bottom_reply).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit).getRootView();
        ((EditText) dialog.findViewById(R.id.edit)).setText("看这张");
        dialog.findViewById(R.id.addpic).performClick();
        LocalMedia picture = Backend.picture();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picture)));
        // Deleted from the gallery after it was picked.
        assertTrue(new File(picture.getCompressPath()).delete());

        dialog.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> detail.getString(R.string.file_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void twoRepliesInARowBothShow() throws Exception {
        PostDetailActivity detail = openNewPost("连着回", "回两次");
        RecyclerView list = detail.findViewById(R.id.list);
        for (String text : new String[] {"第一句", "第二句"}) {
            sendReply(detail, text);
            Backend.waitFor(() -> Backend.texts(list).contains(text));
        }
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void commentsWrittenOnAReplysScreenShowUnderThatReply() throws Exception {
        PostDetailActivity detail = openNewPost("楼中楼", "说说看");
        RecyclerView list = detail.findViewById(R.id.list);
        sendReply(detail, "我先说");
        Backend.waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        ReplyDetailActivity replyScreen = Robolectric.buildActivity(ReplyDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        for (String text : new String[] {"评论一", "评论二"}) {
            ((EditText) replyScreen.findViewById(R.id.edit_comment)).setText(text);
            replyScreen.findViewById(R.id.send).performClick();
            Backend.waitFor(() -> Backend.texts(replyScreen.findViewById(R.id.comment_list)).contains(text));
        }
        for (String text : new String[] {"评论一", "评论二"}) {
            Backend.waitFor(() -> Backend.find(list, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().endsWith(text)) != null);
        }
    }

    @Test
    public void likeAndCollectReachTheBackendAndShowOnScreen() throws Exception {
        PostDetailActivity detail = openNewPost("点赞", "给我点个赞吧");
        TextView likeCount = detail.findViewById(R.id.tv_like_count);
        assertEquals("0", likeCount.getText().toString());

        detail.findViewById(R.id.iv_bottom_like).performClick();
        assertEquals("1", likeCount.getText().toString());
        Backend.waitFor(() -> Backend.server().requests().contains("POST /api/post/thrumbs_up"));

        detail.findViewById(R.id.iv_bottom_store).performClick();
        Backend.waitFor(() -> detail.getString(R.string.collect_succeed).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject post = new JSONObject(ApiServices.getPostApi().getPostDetail(detailId(detail)).blockingFirst()).getJSONObject("data");
        assertTrue(post.getBoolean("fav"));
        assertTrue(post.getBoolean("collect"));
    }

    @Test
    public void theAuthorDeletesThePostFromTheMorePanel() throws Exception {
        PostDetailActivity detail = openNewPost("删除我", "这条帖子要删掉");
        Backend.tap(detail.getCustomActionBar().actionIcon);
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_del));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        Backend.waitFor(detail::isFinishing);
        assertTrue(Backend.server().requests().contains("POST /api/post/delete"));
        JSONObject answer = new JSONObject(ApiServices.getPostApi().getPostDetail(detailId(detail)).blockingFirst());
        assertTrue(answer.getInt("rtnCode") != 0);
    }

    @Test
    public void aVisitorReportsThePostFromTheMoreButton() throws Exception {
        InformActivity inform = reportForm("13950000002", "广告", "加我微信买东西");
        Backend.tap(inform.getCustomActionBar().actionText);
        Backend.waitFor(() -> Backend.server().requests().contains("POST /api/report/new"));
    }

    @Test
    public void aReportWhosePictureFailsToUploadSaysSoAndHidesTheLoading() throws Exception {
        InformActivity inform = reportForm("13950000003", "刷屏", "天天发广告");
        inform.findViewById(R.id.iv_add_pic).performClick();
        LocalMedia picture = Backend.picture();
        shadowOf(inform).receiveResult(shadowOf(inform).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picture)));
        // Deleted from the gallery after it was picked.
        assertTrue(new File(picture.getPath()).delete());

        Backend.tap(inform.getCustomActionBar().actionText);
        Backend.waitFor(() -> "上传图片失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, inform.findViewById(R.id.v_loading).getVisibility());
    }

    @Test
    public void aCircleLeaderRefinesAndTopsAPostFromTheMorePanel() throws Exception {
        PostDetailActivity detail = openPost(newPost("好照片", "值得加精", CircleTabTest.createCircle("摄影圈", 1)));

        ImageView best = detail.findViewById(R.id.iv_best);
        ImageView top = detail.findViewById(R.id.iv_top);
        for (int action : new int[] {R.id.tv_praise, R.id.tv_top}) {
            Backend.tap(detail.getCustomActionBar().actionIcon);
            Backend.tap(ShadowDialog.getLatestDialog().findViewById(action));
            Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        }
        Backend.waitFor(() -> best.isShown() && top.isShown());
        assertNotNull(best.getDrawable());
        assertNotNull(top.getDrawable());
        JSONObject answer = new JSONObject(ApiServices.getPostApi().getPostDetail(detailId(detail)).blockingFirst()).getJSONObject("data");
        assertTrue(answer.getBoolean("refining") && answer.getBoolean("top"));
    }

    @Test
    public void theSortButtonOffersItsOrdersAndTheNewestRepliesComeFirst() throws Exception {
        long postId = newPost("排序", "先回复的在前面吗");
        for (String text : new String[] {"第一条", "第二条"}) {
            reply(postId, text);
        }
        PostDetailActivity detail = openPost(postId);
        RecyclerView list = detail.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 2 && Backend.texts(list.getChildAt(0)).contains("第一条"));

        View screen = detail.getWindow().getDecorView();
        Backend.tap(screen, RuntimeEnvironment.getApplication().getString(R.string.reply_sort_hottest));
        Backend.tap(screen, "最新");
        Backend.waitFor(() -> list.getChildCount() == 2 && Backend.texts(list.getChildAt(0)).contains("第二条"));
        assertEquals("最新", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void answeringASecondCommentAfterClosingTheFirstsDialogNamesTheSecondCommenter() throws Exception {
        long postId = newPost("两条评论", "回哪一条");
        JSONObject first = Backend.peer("13950000031");
        JSONObject second = Backend.peer("13950000032");
        long replyId = Backend.stubJson(first.getString("token"), "reply/new",
                "{\"postId\":" + postId + ",\"content\":[{\"type\":1,\"content\":\"沙发\"}]}").getLong("replyId");
        for (JSONObject peer : new JSONObject[] {first, second}) {
            Backend.stubJson(peer.getString("token"), "comment/new",
                    "{\"replyId\":" + replyId + ",\"content\":[{\"type\":1,\"content\":\"同意\"}]}");
        }
        PostDetailActivity detail = openPost(postId);
        RecyclerView list = detail.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_comment2).isShown());

        String hint = null;
        for (int id : new int[] {R.id.tv_comment1, R.id.tv_comment2}) {
            // A long press on the comment, off the names; its answer dialog is then closed unsent.
            View comment = list.getChildAt(0).findViewById(id);
            float x = comment.getWidth() - 2, y = comment.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            comment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            Thread.sleep(ViewConfiguration.getLongPressTimeout() + 50);
            comment.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y, 0));
            Dialog dialog = ShadowDialog.getLatestDialog();
            hint = ((EditText) dialog.findViewById(R.id.edit)).getHint().toString();
            dialog.dismiss();
        }
        assertEquals(detail.getString(R.string.reply_someone, second.getString("nickName")), hint);
    }

    @Test
    public void anEmptyReplyCannotBeSent() throws Exception {
        PostDetailActivity detail = openNewPost("空回复", "不能发空的回复");
        detail.findViewById(R.id.tv_bottom_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("   ");
        assertFalse(dialog.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void aPostThatFailsToLoadShowsTheErrorView() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostUtil.openPostDetailById(host, 999999, true);
        PostDetailActivity detail = open(shadowOf(host).getNextStartedActivity());

        Backend.waitFor(() -> detail.findViewById(R.id.v_net_error).getVisibility() == View.VISIBLE);
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static long newPost(String title, String text) {
        return newPost(title, text, 0);
    }

    /** A new post of this user, in the circle when groupId is above 0. */
    private static long newPost(String title, String text, long groupId) {
        Post post = new Post();
        post.title = title;
        post.content = items(text);
        post.groupId = groupId;
        String answer = ApiServices.getPostApi().createPost(post).blockingFirst();
        return new Gson().fromJson(answer, JsonAnswer.class).data.id;
    }

    private static void reply(long postId, String text) {
        Reply reply = new Reply();
        reply.setPostId(postId);
        reply.setContent(items(text));
        ApiServices.getReplyApi().createReply(reply).blockingFirst();
    }

    /** Writes the text in the post's reply dialog and sends it. */
    private static void sendReply(PostDetailActivity detail, String text) {
        detail.findViewById(R.id.tv_bottom_reply).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit).getRootView();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.send).performClick();
    }

    /** A new post of this user, opened as a feed opens it. */
    /** The report form on another user's new post, opened from its more button, with 广告 as the reason. */
    private static InformActivity reportForm(String author, String title, String text) throws Exception {
        User me = UserSession.getInstance().getCurrentUser();
        Backend.signInAs(author);
        long postId = newPost(title, text);
        UserSession.getInstance().setCurrentUser(me);
        PostDetailActivity detail = openPost(postId);

        Backend.tap(detail.getCustomActionBar().actionIcon);
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_inform));
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
        InformActivity inform = Robolectric.buildActivity(InformActivity.class, report).setup().get();
        Backend.tap(inform.findViewById(R.id.rb_reason_ad));
        return inform;
    }

    private static PostDetailActivity openNewPost(String title, String text) throws Exception {
        return openPost(newPost(title, text));
    }

    /** A post opened as a feed opens it: PostUtil.openPostDetail with the post. */
    private static PostDetailActivity openPost(long id) throws Exception {
        String answer = new JSONObject(ApiServices.getPostApi().getPostDetail(id).blockingFirst()).getJSONObject("data").toString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostUtil.openPostDetail(host, new Gson().fromJson(answer, PostDetail.class), false);
        PostDetailActivity detail = open(shadowOf(host).getNextStartedActivity());
        Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.reply_num)).getText().length() > 0);
        return detail;
    }

    private static PostDetailActivity open(Intent intent) {
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    private static long detailId(PostDetailActivity detail) {
        Intent intent = detail.getIntent();
        PostDetail post = (PostDetail) intent.getSerializableExtra("post_info");
        return post != null ? post.getId() : intent.getLongExtra("id", 0);
    }

    private static ArrayList<PostContentItem> items(String text) {
        PostContentItem item = new PostContentItem();
        item.setType(1);
        item.setContent(text);
        ArrayList<PostContentItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private static final class JsonAnswer {
        Data data;

        static final class Data {
            long id;
        }
    }
}
