package com.welrolin.quba.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;

import app.api.ApiServices;
import app.user.UserSession;

import com.welrolin.quba.R;
import com.welrolin.quba.model.Post;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.Reply;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void aRegisteredNumberLogsInWithItsPasswordAndThenPostsAndReplies() throws Exception {
        Backend.register("13800000001", "secret1");
        UserSession.getInstance().setCurrentUser(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.editor)).setText("13800000001");
        activity.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.cipher_code) != null);
        ((EditText) activity.findViewById(R.id.cipher_code)).setText("secret1");
        activity.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(() -> UserSession.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());

        // The session's cookies now carry the login to the backend.
        Post post = new Post();
        post.title = "第一帖";
        PostContentItem text = new PostContentItem();
        text.setType(1);
        text.setContent("你好");
        post.content = new ArrayList<>();
        post.content.add(text);
        long postId = new JSONObject(ApiServices.getPostApi().createPost(post).blockingFirst()).getJSONObject("data").getLong("id");
        Reply reply = new Reply();
        reply.setPostId(postId);
        reply.setContent(post.content);
        ApiServices.getReplyApi().createReply(reply).blockingFirst();
        JSONObject replies = new JSONObject(ApiServices.getReplyApi().listReplies(postId, 1, 10, 1).blockingFirst()).getJSONObject("data");
        assertEquals(1, replies.getJSONArray("replys").length());
    }

    @Test
    public void aWrongPasswordKeepsTheUserLoggedOut() throws Exception {
        Backend.register("13800000002", "secret2");
        UserSession.getInstance().setCurrentUser(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.showVerifyStep("13800000002");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.cipher_code)).setText("wrong");
        activity.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.btn_next).isEnabled());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
