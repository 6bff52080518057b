package com.welrolin.quba.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiServices;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.PrivacyActivity;
import com.welrolin.quba.adapter.MultiTypePostAdapter;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.post.SearchTopicActivity;
import com.welrolin.quba.view.main.PostViewHolder;
import com.welrolin.quba.view.main.SingleCoverViewHolder;
import com.welrolin.quba.view.main.ThreeCoverViewHolder;
import com.welrolin.quba.view.main.VideoPostViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SharedUiTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    /** The topic picker's presenter is injected, loads the hot topics and hands them to its screen. */
    @Test
    public void anMvpScreenGetsItsPresenterWhichShowsTheHotTopics() throws Exception {
        Backend.login("13910000031");
        Backend.textPost("带话题的帖子", "正文", "共享界面话题");

        // Topics of other tests may be hotter; the screen shows the backend's hottest one.
        String hottest = new org.json.JSONObject(ApiServices.getTopicApi().getSimpleHotList(1, 1).blockingFirst())
                .getJSONObject("data").getJSONArray("topics").getJSONObject(0).getString("name");

        SearchTopicActivity activity = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        Backend.waitFor(() -> showsText(activity.getWindow().getDecorView(), hottest));
    }

    /** Each post gets the row of its kind, and binding one of the last rows asks for the next page. */
    @Test
    public void aPostListPicksTheRowOfEachPostAndAsksForMoreAtItsEnd() {
        Activity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypePostAdapter adapter = new MultiTypePostAdapter(activity);
        AtomicInteger pages = new AtomicInteger();
        adapter.loadMoreListener = pages::incrementAndGet;
        List<PostDetail> posts = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            posts.add(post(i + 1, i % 4));
        }
        adapter.setPosts(posts);
        list.setAdapter(adapter);
        layout(list);
        assertEquals(PostViewHolder.class, list.findViewHolderForAdapterPosition(0).getClass());
        assertEquals(SingleCoverViewHolder.class, list.findViewHolderForAdapterPosition(1).getClass());
        assertEquals(VideoPostViewHolder.class, list.findViewHolderForAdapterPosition(2).getClass());
        assertEquals(ThreeCoverViewHolder.class, list.findViewHolderForAdapterPosition(3).getClass());
        assertEquals(0, pages.get());

        list.scrollToPosition(11);
        layout(list);
        assertTrue(pages.get() > 0);
    }

    /** Every layout of the app opens (the views it names exist and take their attributes). */
    @Test
    public void everyLayoutOpens() throws Exception {
        Activity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            FrameLayout parent = new FrameLayout(activity);
            try {
                try {
                    inflater.inflate(f.getInt(null), parent, false);
                } catch (android.view.InflateException e) {
                    if (!String.valueOf(e.getMessage()).contains("merge")) {
                        throw e;
                    }
                    inflater.inflate(f.getInt(null), parent, true);
                }
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(f.getName() + ": " + cause);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** kind 0 text, 1 one picture, 2 video, 3 three pictures. */
    private static PostDetail post(long id, int kind) {
        PostDetail detail = new PostDetail();
        detail.setId(id);
        detail.setTitle("帖子" + id);
        UserInfo author = new UserInfo();
        author.setNickName("作者");
        detail.setUserInfo(author);
        ArrayList<PostContentItem> content = new ArrayList<>();
        content.add(item(1, "正文"));
        if (kind == 2) {
            content.add(item(3, "http://127.0.0.1:9/v.mp4"));
        }
        for (int i = 0; i < (kind == 1 ? 1 : kind == 3 ? 3 : 0); i++) {
            content.add(item(2, "http://127.0.0.1:9/p" + i + ".png"));
        }
        detail.setContent(content);
        return detail;
    }

    private static PostContentItem item(int type, String value) {
        PostContentItem item = new PostContentItem();
        item.setType(type);
        item.setContent(value);
        return item;
    }

    private static boolean showsText(View view, String text) {
        return Backend.find(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null;
    }
}
