package com.welrolin.quba.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import app.api.ApiServices;
import app.user.UserSession;

import com.luck.picture.lib.PictureSelector;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.activity.ReplyDetailActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.chat.ChatActivity;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.VoiceItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Microphone;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private ActivityController<ChatActivity> chatController;

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @After
    public void closeChat() {
        if (chatController != null) {
            chatController.pause().stop().destroy();  // ends its two-second poll
        }
    }

    @Test
    public void aSentMessageReachesTheStubAndShowsAndThePeersAnswerAppearsAfterThePoll() throws Exception {
        JSONObject peer = Backend.peer("13960000011");
        Backend.login("13960000001");
        ChatActivity chat = openChat(peer);

        EditText edit = chat.findViewById(R.id.edit);
        edit.setText("你好呀");
        int sends = count("POST /api/message/private");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.waitFor(() -> count("POST /api/message/private") > sends);
        Backend.waitFor(() -> shows(chat.findViewById(R.id.recyclerView), "你好呀"));

        Backend.stub(peer.getString("token"), "message/private",
                "user_id=" + UserSession.getInstance().getUser().getUserId() + "&type=1&content=%E5%9C%A8%E7%9A%84");
        Backend.waitFor(() -> shows(chat.findViewById(R.id.recyclerView), "在的"));
        // A new conversation has no older page: each message is listed once.
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aPickedPictureIsUploadedAndSentAsAPictureMessage() throws Exception {
        JSONObject peer = Backend.peer("13960000015");
        Backend.login("13960000005");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.pic).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(Backend.picture())));

        JSONObject sent = lastMessage(peer, 2);
        assertStored(sent.getString("content"));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aRecordedVoiceClipIsUploadedAndSentAsAVoiceMessage() throws Exception {
        JSONObject peer = Backend.peer("13960000016");
        Backend.login("13960000006");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.voiceIcon).performClick();
        View recorder = chat.findViewById(R.id.audioRecordView);
        recorder.findViewById(R.id.recordButton).performClick();
        recorder.findViewById(R.id.recordButton).performClick();
        recorder.findViewById(R.id.send).performClick();

        JSONObject voice = new JSONObject(lastMessage(peer, 4).getString("content"));
        assertStored(voice.getString("path"));

        // The clip plays from the conversation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getString("path")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        VoiceItem clip = (VoiceItem) Backend.find(chat.findViewById(R.id.recyclerView), v -> v instanceof VoiceItem && v.isShown());
        clip.findViewById(R.id.audioWaveView).performClick();
        Backend.waitFor(() -> clip.getAudioPlayer().getMediaPlayer().isPlaying());
    }

    @Test
    public void anEmojiFromThePanelIsTypedAndSent() throws Exception {
        JSONObject peer = Backend.peer("13960000017");
        Backend.login("13960000007");
        ChatActivity chat = openChat(peer);
        EditText edit = chat.findViewById(R.id.edit);
        edit.setText("好");
        edit.setSelection(1);

        chat.findViewById(R.id.emoj).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView emoji = (TextView) Backend.find(panel.getContentView(), v -> v instanceof TextView);
        emoji.performClick();
        assertFalse(panel.isShowing());
        String typed = "好" + emoji.getText();
        assertEquals(typed, edit.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(typed, lastMessage(peer, 1).getString("content"));
    }

    @Test
    public void olderMessagesComeWhenTheConversationIsScrolledToItsEnd() throws Exception {
        JSONObject peer = Backend.peer("13960000019");
        Backend.login("13960000009");
        long me = UserSession.getInstance().getUser().getUserId();
        for (int i = 0; i < 35; i++) {
            Backend.stub(peer.getString("token"), "message/private", "user_id=" + me + "&type=1&content=m" + i);
        }
        ChatActivity chat = openChat(peer);
        RecyclerView history = chat.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> history.getAdapter().getItemCount() == 30);

        history.scrollToPosition(29);
        Backend.waitFor(() -> history.getAdapter().getItemCount() == 35);
    }

    @Test
    public void aConversationThatThePeerBlockedRefusesToSend() throws Exception {
        JSONObject peer = Backend.peer("13960000012");
        Backend.login("13960000002");
        Backend.stub(peer.getString("token"), "message/add_black_list",
                "user_id=" + UserSession.getInstance().getUser().getUserId());
        ChatActivity chat = openChat(peer);
        Backend.waitFor(() -> chat.getUserBlackList() != null);  // the peer's block list has come

        EditText edit = chat.findViewById(R.id.edit);
        edit.setText("还在吗");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("你已经被对方拉黑，不能发送消息", ShadowToast.getTextOfLatestToast());
        assertEquals("还在吗", edit.getText().toString());
        assertFalse(shows(chat.findViewById(R.id.recyclerView), "还在吗"));
    }

    @Test
    public void blockingThePeerWithTheBlockIconRefusesToSend() throws Exception {
        JSONObject peer = Backend.peer("13960000014");
        Backend.login("13960000004");
        ChatActivity chat = openChat(peer);

        chat.findViewById(R.id.blackIcon).performClick();
        Backend.waitFor(() -> "你已拉黑该用户".equals(ShadowToast.getTextOfLatestToast()));
        EditText edit = chat.findViewById(R.id.edit);
        edit.setText("还在吗");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("你已经将对方拉黑，不能发送消息", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(chat.findViewById(R.id.recyclerView), "还在吗"));
    }

    @Test
    public void anAnswerWhosePictureFailsToUploadSaysSo() throws Exception {
        JSONObject peer = Backend.peer("13960000043");
        Backend.login("13960000044");
        long postId = Backend.textPost("求图", "有图吗");
        Backend.stubJson(peer.getString("token"), "reply/new",
                "{\"postId\":" + postId + ",\"content\":[{\"type\":1,\"content\":\"有的\"}]}");

        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        Activity activity = controller.get();
        Backend.waitFor(() -> shows(activity.getWindow().getDecorView(), "有的"));
        RecyclerView list = myMessages(activity).getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.reply).performClick();
        ReplyDialogActvity reply = Robolectric.buildActivity(ReplyDialogActvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("发来看看");
        dialog.findViewById(R.id.addpic).performClick();
        com.luck.picture.lib.entity.LocalMedia picture = Backend.picture();
        shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picture)));
        // Deleted from the gallery after it was picked.
        assertTrue(new java.io.File(picture.getPath()).delete());
        dialog.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();  // its inbox polls while it lives
    }

    @Test
    public void aReceivedReplyListsTakesAnAnswerWithAPictureAndOpensWithItsComments() throws Exception {
        JSONObject peer = Backend.peer("13960000013");
        Backend.login("13960000003");
        long postId = Backend.textPost("求推荐", "有什么好书");
        long replyId = Backend.stubJson(peer.getString("token"), "reply/new",
                "{\"postId\":" + postId + ",\"content\":[{\"type\":1,\"content\":\"楼上说得对\"}]}").getLong("replyId");

        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        Activity activity = controller.get();
        Backend.waitFor(() -> shows(activity.getWindow().getDecorView(), "楼上说得对"));
        RecyclerView list = myMessages(activity).getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.reply).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReplyDialogActvity reply = Robolectric.buildActivity(ReplyDialogActvity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("谢谢");
        dialog.findViewById(R.id.addpic).performClick();
        Intent picker = shadowOf(reply).getNextStartedActivityForResult().intent;
        shadowOf(reply).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(Backend.picture())));
        int comments = count("POST /api/comment/new");
        dialog.findViewById(R.id.send).performClick();
        Backend.waitFor(() -> count("POST /api/comment/new") > comments);
        Backend.waitFor(() -> "回复成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reply.isFinishing());
        JSONArray sent = new JSONObject(ApiServices.getCommentApi().getComments(replyId, 1, 20, 1).blockingFirst())
                .getJSONObject("data").getJSONArray("comments").getJSONObject(0).getJSONArray("content");
        assertEquals(2, sent.getJSONObject(1).getInt("type"));
        assertStored(sent.getJSONObject(1).getString("content"));

        // The action sheet's 查看详情 opens the reply, read again from the backend, with its comments.
        list.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        Backend.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看详情").performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReplyDetailActivity detail = Robolectric.buildActivity(ReplyDetailActivity.class, started).setup().get();
        Backend.waitFor(() -> shows(detail.getWindow().getDecorView(), "谢谢") && count("GET /api/reply/detail") > 0);
        assertTrue(shows(detail.getWindow().getDecorView(), "楼上说得对"));
        controller.pause().stop().destroy();  // its inbox polls while it lives
    }

    @Test
    public void receivedRepliesComeInPagesOfTwentyEachOnce() throws Exception {
        JSONObject peer = Backend.peer("13960000020");
        Backend.login("13960000010");
        long postId = Backend.textPost("投票", "选哪个");
        for (int i = 0; i < 25; i++) {
            Backend.stubJson(peer.getString("token"), "reply/new",
                    "{\"postId\":" + postId + ",\"content\":[{\"type\":1,\"content\":\"选" + i + "\"}]}");
        }
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        MyMessageFragment mine = myMessages(controller.get());
        RecyclerView list = mine.getView().findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 20);

        list.scrollToPosition(19);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // At the end the list asks once more, for the page after the last one.
        int asked = count("GET /api/message/new_list");
        list.scrollToPosition(24);
        Backend.waitFor(() -> count("GET /api/message/new_list") > asked && !mine.getListener().isLoading());
        assertEquals(25, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();  // its inbox polls while it lives
    }

    @Test
    public void aSentReplyListsUnderSentOpensItsPostAndIsDeleted() throws Exception {
        Backend.login("13960000008");
        long postId = Backend.textPost("求助", "电脑开不了机");
        Backend.stubJson(UserSession.getInstance().getUser().getToken(), "reply/new",
                "{\"postId\":" + postId + ",\"content\":[{\"type\":1,\"content\":\"重启试试\"}]}");
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        View page = controller.get().getWindow().getDecorView();
        MyMessageFragment mine = myMessages(controller.get());

        Backend.waitFor(() -> !mine.getListener().isLoading());  // the list drops a choice made while it loads
        mine.getView().findViewById(R.id.topLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mySend).performClick();
        Backend.waitFor(() -> shows(page, "重启试试"));
        View row = ((RecyclerView) mine.getView().findViewById(R.id.recyclerView)).getChildAt(0);
        row.findViewById(R.id.contentLayout).performClick();
        Backend.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看主贴").performClick();
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getLongExtra("id", 0));

        row.findViewById(R.id.reply).performClick();
        Backend.waitFor(() -> count("POST /api/reply/delete") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));  // the list reloads half a second later
        Backend.waitFor(() -> !shows(page, "重启试试"));
        controller.pause().stop().destroy();  // its inbox polls while it lives
    }

    @Test
    public void myMessagesLoggedOutOfferTheLogin() {
        UserSession.getInstance().setCurrentUser(null);
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        View mine = myMessages(controller.get()).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_part).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.recyclerView).getVisibility());

        mine.findViewById(R.id.bt_login).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    private static MyMessageFragment myMessages(Activity activity) {
        for (Fragment pager : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                if (f instanceof MyMessageFragment) {
                    return (MyMessageFragment) f;
                }
            }
        }
        throw new AssertionError("no MyMessageFragment");
    }

    /** Opens the conversation the way the program does, through ChatActivity.launch. */
    private ChatActivity openChat(JSONObject peer) throws Exception {
        UserInfo info = new UserInfo();
        info.setId(peer.getLong("userId"));
        info.setNickName(peer.getString("nickName"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.Companion.launch(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        chatController = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = chatController.get();
        Backend.waitFor(() -> Backend.server().requests().stream().anyMatch(r -> r.startsWith("GET /api/message/private_detail")));
        return chat;
    }

    /** Waits for the newest message of the conversation, as the stub holds it, to be of this type. */
    private static JSONObject lastMessage(JSONObject peer, int type) throws Exception {
        JSONObject[] last = new JSONObject[1];
        Backend.waitFor(() -> {
            try {
                JSONArray list = new JSONObject(ApiServices.getMessageApi().getPrivateDetail(peer.getLong("userId"), 0, 1)
                        .blockingFirst()).getJSONObject("data").getJSONArray("private_messages");
                last[0] = list.length() > 0 ? list.getJSONObject(0) : null;
                return last[0] != null && last[0].getInt("type") == type;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return last[0];
    }

    /** The address is that of an object the stub's OSS stores. */
    private static void assertStored(String url) {
        String prefix = Backend.server().ossBaseUrl() + "/quba-img/";
        assertTrue(url, url.startsWith(prefix));
        assertNotNull(Backend.server().ossObject("quba-img", url.substring(prefix.length())));
    }

    private static int count(String request) {
        return (int) Backend.server().requests().stream().filter(request::equals).count();
    }

    private static boolean shows(View view, String text) {
        return Backend.showing(view, text) != null;
    }
}
