package com.welrolin.quba.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import app.api.ApiServices;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.SearchActivity;
import com.welrolin.quba.activity.TopicListActivity;
import com.welrolin.quba.model.CreateCircleInfo;
import com.welrolin.quba.model.Post;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.topic.detail.TopicDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class TopicSearchTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    private static void post(String title, String topic, int type, String content) {
        Post post = new Post();
        post.title = title;
        PostContentItem item = new PostContentItem();
        item.setType(type);
        item.setContent(content);
        post.content = new ArrayList<>(Collections.singletonList(item));
        post.topics = new ArrayList<>(Collections.singletonList(topic));
        ApiServices.getPostApi().createPost(post).blockingFirst();
    }

    private static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.updateList);
        return list.getAdapter().getItemCount();
    }

    private static int rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The search screen as the feeds' search boxes open it. */
    private static SearchActivity openSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, SearchActivity.class));
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTopicOpensWithItsPostsPerTab() throws Exception {
        Backend.login("13973000001");
        post("文字帖", "七号话题", 1, "只有文字");
        post("图片帖", "七号话题", 2, "http://127.0.0.1/pic.png");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicDetailActivity.Companion.startWithName(host, "七号话题");
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = topic.findViewById(R.id.bigTopicTitle);
        Backend.waitFor(() -> title.getText().toString().contains("七号话题"));
        Backend.waitFor(() -> topic.getFragments().size() == 5 && topic.getFragments().get(4).getView() != null);

        Backend.waitFor(() -> rows(topic.getFragments().get(0)) == 2);   // 热门
        Backend.waitFor(() -> rows(topic.getFragments().get(4)) == 1);   // 图片
        assertEquals(0, rows(topic.getFragments().get(3)));              // 视频
        assertTrue(Backend.server().requests().contains("POST /api/topic/browse"));
    }

    @Test
    public void aSearchFindsACircleATopicAUserAndAPost() throws Exception {
        Backend.login("13973000002");
        UserInfo me = new UserInfo();
        me.setNickName("寻七者");
        ApiServices.getUserApi().editUser(me).blockingFirst();
        CreateCircleInfo circle = new CreateCircleInfo();
        circle.setName("寻七圈");
        circle.setTypeId(1);
        ApiServices.getGroupApi().createGroup(circle).blockingFirst();
        post("寻七的帖子", "寻七话题", 1, "正文");

        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("寻七");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> rows(search, R.id.v_post_list) == 1);
        assertEquals(1, rows(search, R.id.v_circle_list));
        assertEquals(1, rows(search, R.id.v_topic_list));
        assertEquals(1, rows(search, R.id.v_user_list));
    }

    @Test
    public void anEmptyKeywordIsRefused() throws Exception {
        Backend.login("13973000003");
        SearchActivity search = openSearch();
        int before = Collections.frequency(Backend.server().requests(), "GET /api/search/list");
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(200);
        Backend.waitFor(() -> true);
        assertEquals(before, Collections.frequency(Backend.server().requests(), "GET /api/search/list"));
        assertNull(search.findViewById(R.id.v_post_list));
    }

    @Test
    public void moreTopicsOpenTheTopicListWithItsFirstPage() throws Exception {
        Backend.login("13973000004");
        for (int i = 1; i <= 13; i++) {
            post("帖" + i, "八号话题" + i, 1, "正文");
        }
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("八号话题");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> rows(search, R.id.v_topic_list) == 10);

        search.findViewById(R.id.tv_topic_more).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), intent.getComponent().getClassName());
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        Backend.waitFor(() -> rows(list, R.id.v_list) == 12);   // 12 a page, of the 13 found
    }
}

