package app.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import app.api.ApiServices;
import app.user.UserSession;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.HomePageActivity;
import com.welrolin.quba.activity.MainActivity;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.model.CreateCircleInfo;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.topic.detail.TopicDetailActivity;
import com.welrolin.quba.topic.search.TopicDetail;
import com.welrolin.quba.view.main.TabLayout;
import com.welrolin.quba.view.main.TopicViewHolder;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void theRecommendedFeedShowsTheStubsPostsBannersAndHotTopicsAndLoadsTheNextPage() throws Exception {
        Backend.login("13930000001");
        for (int i = 1; i <= 12; i++) {
            post("t3推荐帖" + i, "t3热议");
        }
        UserSession.getInstance().setCurrentUser(null);
        MainFragment main = mainFragment();
        View feed = child(main, RecommendFragment.class).getView();

        Backend.waitFor(() -> shows(feed, "t3推荐帖12") && shows(feed, "#t3热议"));
        assertFalse(shows(feed, "t3推荐帖1"));
        // Posts that other tests made hot may come first, so pages are loaded until the oldest shows.
        com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout layout = feed.findViewById(R.id.v_refresh);
        for (int i = 0; i < 4 && !shows(feed, "t3推荐帖1"); i++) {
            pushUp(feed);
            assertTrue(layout.isLoadMore());
            Backend.waitFor(() -> !layout.isLoadMore());
        }
        assertTrue(shows(feed, "t3推荐帖1"));
    }

    @Test
    public void aRefreshOfTheRecommendedFeedListsEachPostOnce() throws Exception {
        Backend.login("13930000003");
        // The app as first installed for this user: no feed cached by another user's test.
        app.util.PreferenceUtil.putString2("recommend_feed_list", "");
        for (int i = 1; i <= 12; i++) {
            post("t3刷新帖" + i);
        }
        RecommendFragment feed = child(mainFragment(), RecommendFragment.class);
        Backend.waitFor(() -> shows(feed.getView(), "t3刷新帖12") && !feed.swipeRefresh.isRefreshing());

        feed.refresh(true);
        Backend.waitFor(() -> !feed.swipeRefresh.isRefreshing());
        java.util.List<Long> ids = feed.feeds.stream().map(PostDetail::getId).filter(id -> id != 0).collect(java.util.stream.Collectors.toList());
        assertEquals(ids.size(), new java.util.HashSet<>(ids).size());
    }

    @Test
    public void aBannerOpensThePostItPointsAt() throws Exception {
        Backend.login("13930000002");
        long id = post("t3横幅帖");
        for (int i = 0; i < 200; i++) {
            ApiServices.getPostApi().browsePost(id).blockingFirst();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = child(find(activity.getSupportFragmentManager(), MainFragment.class), RecommendFragment.class).getView();
        Backend.waitFor(() -> feed.findViewById(R.id.bannerImage) != null);

        feed.findViewById(R.id.bannerImage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("id", 0));
    }

    @Test
    public void theFollowFeedShowsTheFollowedUsersPostsAndLoadsOlderOnes() throws Exception {
        Backend.login("13930000011");
        long author = UserSession.getInstance().getCurrentUser().getUserId();
        for (int i = 1; i <= 12; i++) {
            post("t3关注帖" + i);
        }
        Backend.login("13930000012");
        ApiServices.getUserApi().addAttentionList(author).blockingFirst();
        MainFragment main = mainFragment();
        View feed = child(main, FollowFragment.class).getView();

        tab(main, 0);
        Backend.waitFor(() -> shows(feed, "t3关注帖12"));
        assertFalse(shows(feed, "t3关注帖2"));
        pushUp(feed);
        Backend.waitFor(() -> shows(feed, "t3关注帖1"));

        click(feed, "t3关注帖1");
        Intent next = shadowOf(main.getActivity()).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheFollowTabOffersLoginAndAFollowGoesToLogin() throws Exception {
        Backend.register("13930000051", "secret");
        UserSession.getInstance().setCurrentUser(null);
        MainFragment main = mainFragment();
        View feed = child(main, FollowFragment.class).getView();
        tab(main, 0);
        RecyclerView users = feed.findViewById(R.id.recommend_grid);
        Backend.waitFor(() -> users.getChildCount() > 0);
        assertTrue(feed.findViewById(R.id.login_part).isShown());

        int sent = Collections.frequency(Backend.server().requests(), "POST /api/user/add_attention_list");
        users.getChildAt(0).findViewById(R.id.follow).performClick();
        Intent next = shadowOf(main.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sent, Collections.frequency(Backend.server().requests(), "POST /api/user/add_attention_list"));
        feed.findViewById(R.id.bt_login).performClick();
        next = shadowOf(main.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFollowFromTheRecommendedUsersReachesTheStub() throws Exception {
        Backend.login("13930000021");
        MainFragment main = mainFragment();
        View feed = child(main, FollowFragment.class).getView();
        tab(main, 0);
        RecyclerView users = feed.findViewById(R.id.recommend_grid);
        com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout layout = feed.findViewById(R.id.v_refresh);
        // Users cached by an earlier test show first; the server's list replaces them when the refresh ends.
        Backend.waitFor(() -> users.getChildCount() > 0 && !layout.isRefreshing());

        TextView follow = users.getChildAt(0).findViewById(R.id.follow);
        follow.performClick();
        Backend.waitFor(() -> Backend.server().requests().contains("POST /api/user/add_attention_list"));
        Backend.waitFor(() -> !follow.isEnabled());
    }

    @Test
    public void theTopicTabListsHotTopicsLoadsMoreAndOpensOne() throws Exception {
        Backend.login("13930000031");
        String[] names = new String[12];
        for (int i = 0; i < 12; i++) {
            names[i] = "t3话题" + (char) ('A' + i);
        }
        for (int i = 0; i < 3; i++) {
            post("t3话题帖" + i, names);
        }
        UserSession.getInstance().setCurrentUser(null);
        MainFragment main = mainFragment();
        View list = child(main, TopicFragment.class).getView();

        tab(main, 2);
        RecyclerView topics = list.findViewById(R.id.topic_list);
        Backend.waitFor(() -> topics.getAdapter().getItemCount() == 10);
        pushUp(list);
        Backend.waitFor(() -> topics.getAdapter().getItemCount() >= 12);

        topics.getChildAt(0).performClick();
        Intent next = shadowOf(main.getActivity()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDistrictPickerShowsAProvincesCitiesAndAPickShowsThatCitysCircles() throws Exception {
        Backend.login("13930000041");
        CreateCircleInfo circle = new CreateCircleInfo();
        circle.setName("t3杭州圈");
        circle.setTypeId(1);
        circle.setProvinceCode(330000);
        circle.setCityCode(330100);
        ApiServices.getGroupApi().createGroup(circle).blockingFirst();
        MainFragment main = mainFragment();
        DistrictFragment district = child(main, DistrictFragment.class);

        tab(main, 3);
        GridView provinces = district.getView().findViewById(R.id.gv_all_district);
        int zhejiang = 0;
        while (!"浙江".equals(provinces.getAdapter().getItem(zhejiang))) {
            zhejiang++;
        }
        provinces.performItemClick(null, zhejiang, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shows(popup.getContentView(), "杭州市"));
        assertTrue(shows(popup.getContentView(), "宁波市"));

        click(popup.getContentView(), "杭州市");
        Backend.waitFor(() -> shows(district.getView(), "t3杭州圈"));
        assertTrue(Backend.server().requests().contains("GET /api/group/list_by_city"));

        // The pick is kept: the next start of the home tab opens on that city's content.
        View again = child(mainFragment(), DistrictFragment.class).getView();
        Backend.waitFor(() -> shows(again, "t3杭州圈"));
        assertFalse(again.findViewById(R.id.gv_all_district) != null && again.findViewById(R.id.gv_all_district).isShown());
    }

    @Test
    public void locatingInThePickerShowsTheDevicesCityAndATapPicksIt() throws Exception {
        Backend.stubJson(Backend.peer("13930000042").getString("token"), "group/create",
                "{\"name\":\"t3西湖圈\",\"typeId\":1,\"provinceCode\":330000,\"cityCode\":330100}");
        UserSession.getInstance().setCurrentUser(null);
        allowLocating();
        Backend.gpsFix(30.2589, 120.1518);
        MainFragment main = mainFragment();
        View picker = child(main, DistrictFragment.class).getView();
        tab(main, 3);

        picker.findViewById(R.id.tv_refresh).performClick();
        TextView selected = picker.findViewById(R.id.tv_selected);
        Backend.waitFor(() -> "杭州".contentEquals(selected.getText()));
        selected.performClick();
        Backend.waitFor(() -> shows(picker, "t3西湖圈"));
    }

    @Test
    public void locatingWithoutAFixStopsAndOffersToLocateAgain() throws Exception {
        UserSession.getInstance().setCurrentUser(null);
        allowLocating();
        MainFragment main = mainFragment();
        View picker = child(main, DistrictFragment.class).getView();
        tab(main, 3);

        TextView refresh = picker.findViewById(R.id.tv_refresh);
        refresh.performClick();
        assertEquals("定位中", refresh.getText().toString());
        Backend.waitFor(() -> main.getString(R.string.refresh_location).contentEquals(refresh.getText()));
        assertEquals(null, picker.findViewById(R.id.iv_refresh).getAnimation());
    }

    @Test
    public void afterThePickerIsOpenedAndClosedTheCityPageStillShowsALikeMadeOnThePost() throws Exception {
        String token = Backend.peer("13930000062").getString("token");
        long circle = Backend.stubJson(token, "group/create",
                "{\"name\":\"t3拱墅圈\",\"typeId\":1,\"provinceCode\":330000,\"cityCode\":330100}").getLong("groupId");
        long id = Backend.stubJson(token, "post/new", "{\"title\":\"t3拱墅帖\",\"groupId\":" + circle + "}").getLong("id");
        Backend.login("13930000061");
        MainFragment main = mainFragment();
        View district = child(main, DistrictFragment.class).getView();
        tab(main, 3);
        ((GridView) district.findViewById(R.id.gv_hot_city)).performItemClick(null, 6, 0); // 杭州
        Backend.waitFor(() -> shows(district, "t3拱墅帖"));

        tab(main, 3);
        Backend.waitFor(() -> district.findViewById(R.id.iv_close) != null && district.findViewById(R.id.iv_close).isShown());
        district.findViewById(R.id.iv_close).performClick();
        Backend.waitFor(() -> shows(district, "t3拱墅帖"));
        // The post is liked on its own screen, opened by id as a notification opens it.
        app.util.PostUtil.openPostDetailById(main.getActivity(), id, false);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(main.getActivity()).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.reply_num)).getText().length() > 0);
        detail.findViewById(R.id.iv_bottom_like).performClick();
        RecyclerView posts = district.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> "1".contentEquals(((TextView) posts.getChildAt(0).findViewById(R.id.iv_feed_like_count)).getText()));
    }

    @Test
    public void aFollowFromTheAuthorsPageMarksEachOfTheirPostsInTheRecommendedFeed() throws Exception {
        JSONObject author = Backend.peer("13930000072");
        for (String title : new String[] {"t3同作者帖1", "t3同作者帖2"}) {
            Backend.stubJson(author.getString("token"), "post/new", "{\"title\":\"" + title + "\"}");
        }
        Backend.login("13930000071");
        MainFragment main = mainFragment();
        RecommendFragment feed = child(main, RecommendFragment.class);
        Backend.waitFor(() -> shows(feed.getView(), "t3同作者帖1") && shows(feed.getView(), "t3同作者帖2"));

        Backend.tap(feed.recyclerView.findContainingItemView(Backend.showing(feed.getView(), "t3同作者帖2")).findViewById(R.id.user));
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(main.getActivity()).getNextStartedActivity()).setup().get();
        TextView follow = page.findViewById(R.id.tv_follow);
        Backend.waitFor(() -> page.getString(R.string.follow).contentEquals(follow.getText()));
        page.findViewById(R.id.followLayout).performClick();
        Backend.waitFor(() -> page.getString(R.string.cancel_follow).contentEquals(follow.getText()));
        long uid = author.getLong("userId");
        assertEquals(2, feed.feeds.stream().filter(p -> p.getUserInfo() != null && p.getUserInfo().getId() == uid && p.getUserInfo().isAttention()).count());
    }

    @Test
    public void aTopicRowRecycledBeforeItsPostsArriveKeepsShowingItsNewTopicsPosts() throws Exception {
        Backend.login("13930000081");
        post("t3甲帖", "t3甲话题");
        post("t3乙帖", "t3乙话题");
        TopicViewHolder row = firstTopicRow();
        TopicDetail shown = new TopicDetail();
        shown.setTopicName("t3乙话题");
        row.bind(shown);
        Backend.waitFor(() -> shows(row.itemView, "t3乙帖"));

        // A quick scroll binds the row to a topic whose posts are still to come, then back.
        TopicDetail passed = new TopicDetail();
        passed.setTopicName("t3甲话题");
        row.bind(passed);
        row.bind(shown);
        Backend.waitFor(() -> passed.getPosts() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shows(row.itemView, "t3乙帖"));
    }

    @Test
    public void aLikeCountsOnlyForThePostLikedAmongTheTopicRowsCards() throws Exception {
        Backend.login("13930000083");
        long id = post("t3赞甲", "t3赞甲话题");
        post("t3赞乙", "t3赞乙话题");
        RuntimeEnvironment.setQualifiers("w360dp-h800dp-xxhdpi");
        TopicViewHolder first = firstTopicRow();
        RecyclerView topics = (RecyclerView) first.itemView.getParent();
        TopicViewHolder second = (TopicViewHolder) topics.getChildViewHolder(topics.getChildAt(1));
        TopicDetail liked = new TopicDetail();
        liked.setTopicName("t3赞甲话题");
        first.bind(liked);
        TopicDetail other = new TopicDetail();
        other.setTopicName("t3赞乙话题");
        second.bind(other);
        Backend.waitFor(() -> shows(first.itemView, "t3赞甲") && shows(second.itemView, "t3赞乙"));

        android.app.Activity main = (android.app.Activity) first.itemView.getContext();
        app.util.PostUtil.openPostDetailById(main, id, false);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.reply_num)).getText().length() > 0);
        detail.findViewById(R.id.iv_bottom_like).performClick();
        Backend.waitFor(() -> liked.getPosts().get(0).getFavCount() == 1);
        assertEquals(0, other.getPosts().get(0).getFavCount());
    }

    @Test
    public void withNoCityPickedTheThirdTapOnDistrictShowsTheCityThePhoneIsIn() throws Exception {
        Backend.stubJson(Backend.peer("13930000085").getString("token"), "group/create",
                "{\"name\":\"t3朝阳圈\",\"typeId\":1,\"provinceCode\":110000,\"cityCode\":110100}");
        UserSession.getInstance().setCurrentUser(null);
        allowLocating();
        Backend.gpsFix(39.9334, 116.4548);
        MainFragment main = mainFragment();
        View district = child(main, DistrictFragment.class).getView();
        Backend.waitFor(() -> app.util.PreferenceUtil.getString2("city_model", null) != null);

        // The picker gives way on the third tap the tab strip counts, its default selection included.
        for (int i = 0; i < 3 && shows(district, main.getString(R.string.refresh_location)); i++) {
            tab(main, 3);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Backend.waitFor(() -> shows(district, "t3朝阳圈"));
    }

    // ---------------------------------------------------------------- steps

    /** The home tab as the program starts it: MainActivity, its first bottom tab. */
    private static MainFragment mainFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return find(activity.getSupportFragmentManager(), MainFragment.class);
    }

    /** The first row of the 话题 tab, once its page and that row's posts are in. */
    private static TopicViewHolder firstTopicRow() throws InterruptedException {
        MainFragment main = mainFragment();
        TopicFragment page = child(main, TopicFragment.class);
        tab(main, 2);
        RecyclerView topics = page.getView().findViewById(R.id.topic_list);
        Backend.waitFor(() -> page.pageIndex > 1 && topics.getChildCount() > 0 && page.topics.get(0).getPosts() != null);
        return (TopicViewHolder) topics.getChildViewHolder(topics.getChildAt(0));
    }

    /** The user lets the app locate the phone. */
    private static void allowLocating() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void tab(MainFragment main, int index) {
        TabLayout tabs = main.getView().findViewById(R.id.tab_layout);
        tabs.tabContainer.getChildAt(index).performClick();
    }

    private static long post(String title, String... topics) throws Exception {
        return Backend.textPost(title, title + "的内容", topics);
    }

    private static <T> T child(Fragment parent, Class<T> type) {
        return find(parent.getChildFragmentManager(), type);
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the page's content to its end and pushes it up, as a finger does to load more. */
    private static void pushUp(View page) {
        com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout layout = page.findViewById(R.id.v_refresh);
        View content = layout.getChildAt(2);
        for (int i = 0; i < 20 && content.canScrollVertically(1); i++) {
            content.scrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    private static boolean shows(View v, String text) {
        return Backend.showing(v, text) != null;
    }

    private static void click(View root, String text) {
        View v = Backend.showing(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
