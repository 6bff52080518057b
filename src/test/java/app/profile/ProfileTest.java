package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.user.UserSession;
import app.util.UserUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.AbountQbActivity;
import com.welrolin.quba.activity.CircleDetailActivity;
import com.welrolin.quba.activity.FansUserListActivity;
import com.welrolin.quba.activity.HomePageActivity;
import com.welrolin.quba.activity.HomepageEditInfoActivity;
import com.welrolin.quba.activity.MainActivity;
import com.welrolin.quba.activity.SettingActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.model.UserInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void theProfileTabShowsTheLoggedInUser() throws Exception {
        Backend.login("13960000021");
        long me = UserSession.getInstance().getUser().getUserId();
        String nickName = Backend.stubGet("user/info?id=" + me).getString("nickName");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        main.findViewById(R.id.profile).performClick();
        Backend.waitFor(() -> nickName.equals(text(main, R.id.my_name)));
        assertEquals("Q码：" + me, text(main, R.id.my_num));
        assertEquals(View.GONE, main.findViewById(R.id.unlogin).getVisibility());
        controller.pause().stop().destroy();  // its inbox polls while it lives
    }

    @Test
    public void theProfileTabsRowsAreFoundByTheirTitles() throws Exception {
        Backend.login("13960000026");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.profile).performClick();
        Backend.waitFor(() -> text(main, R.id.my_name).length() > 0);  // my circles need the loaded profile
        String[][] rows = {{"任务中心", "MainTaskActivity"}, {"我的钱包", "WalletActivity"}, {"我的圈子", "CircleListActivity"},
                {"我的收藏", "MyCollectionAndHistoryActivity"}, {"浏览历史", "MyCollectionAndHistoryActivity"}, {"设置", "SettingActivity"}};
        View menu = (View) main.findViewById(R.id.my_task).getParent();
        for (String[] row : rows) {
            Backend.tap(menu, row[0]);
            assertTrue(row[0], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + row[1]));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void theProfileTabLoggedOutOffersTheLogin() throws Exception {
        UserSession.getInstance().setCurrentUser(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        main.findViewById(R.id.profile).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View profile = ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get().getView();
        assertEquals(View.GONE, profile.findViewById(R.id.login_part).getVisibility());
        profile.findViewById(R.id.unlogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void followAndUnfollowOnAHomePageChangeTheFansCountShown() throws Exception {
        JSONObject peer = Backend.peer("13960000032");
        Backend.login("13960000022");

        HomePageActivity page = openHomePage(peer.getLong("userId"));
        assertEquals("0 粉丝", text(page, R.id.fans_num));
        page.findViewById(R.id.followLayout).performClick();
        Backend.waitFor(() -> getString(R.string.cancel_follow).equals(text(page, R.id.tv_follow)));
        HomePageActivity again = openHomePage(peer.getLong("userId"));
        assertEquals("1 粉丝", text(again, R.id.fans_num));

        again.findViewById(R.id.followLayout).performClick();
        Backend.waitFor(() -> getString(R.string.follow).equals(text(again, R.id.tv_follow)));
        assertEquals("0 粉丝", text(openHomePage(peer.getLong("userId")), R.id.fans_num));
    }

    @Test
    public void theFansListLoadsItsNextPageAtTheEnd() throws Exception {
        Backend.login("13960000023");
        long me = UserSession.getInstance().getUser().getUserId();
        for (int i = 0; i < 25; i++) {
            Backend.stub(Backend.peer("139600001" + (10 + i)).getString("token"), "user/add_attention_list", "user_id=" + me);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansUserListActivity.class);
        intent.putExtra("user_id", me);  // as ProfileFragment.openFans sends it
        Activity list = Robolectric.buildActivity(FansUserListActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.v_list);
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == 12);

        recycler.scrollToPosition(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        swipeUp(list.findViewById(R.id.v_refresh));
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == 24);
        recycler.scrollToPosition(23);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        swipeUp(list.findViewById(R.id.v_refresh));
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == 25);
    }

    @Test
    public void aProfileEditFromTheHomePageReachesTheStub() throws Exception {
        Backend.login("13960000024");
        long me = UserSession.getInstance().getUser().getUserId();
        HomePageActivity page = openHomePage(me);
        page.findViewById(R.id.edit_info).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);

        HomepageEditInfoActivity edit = Robolectric.buildActivity(HomepageEditInfoActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_nickname)).setText("新名字");
        edit.getCustomActionBar().actionText.performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals("新名字", Backend.stubGet("user/info?id=" + me).getString("nickName"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aFailedAvatarUploadSaysSoAndHidesTheLoading() throws Exception {
        Backend.login("13960000042");
        HomePageActivity page = openHomePage(UserSession.getInstance().getUser().getUserId());
        page.findViewById(R.id.edit_info).performClick();
        HomepageEditInfoActivity edit = Robolectric.buildActivity(HomepageEditInfoActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.iv_avatar).performClick();
        LocalMedia picture = Backend.picture();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picture)));
        // Deleted from the gallery after it was picked.
        assertTrue(new File(picture.getPath()).delete());

        edit.getCustomActionBar().actionText.performClick();
        Backend.waitFor(() -> "上传图片失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, edit.findViewById(R.id.v_loading).getVisibility());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void logOutClearsTheLogin() throws Exception {
        Backend.login("13960000025");
        String token = UserSession.getInstance().getUser().getToken();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        Backend.waitFor(() -> !UserSession.getInstance().isLoggedIn());
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server().baseUrl() + "user/info").openConnection();
        c.setRequestProperty("Cookie", "token=" + token);
        assertEquals(-100, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("rtnCode"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theLikedTabListsThePostsTheUserLiked() throws Exception {
        String peer = Backend.peer("13960000033").getString("token");
        long liked = Backend.stubJson(peer, "post/new", "{\"title\":\"别人的帖\"}").getLong("id");
        Backend.login("13960000026");
        Backend.textPost("自己的帖", "一");
        Backend.stub(UserSession.getInstance().getUser().getToken(), "post/thrumbs_up", "post_id=" + liked);

        HomePageActivity page = openHomePage(UserSession.getInstance().getUser().getUserId());
        View tab = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserPostsFragment).findFirst().get().getView();
        Backend.waitFor(() -> Backend.texts(tab).contains("别人的帖"));
        assertFalse(Backend.texts(tab).contains("自己的帖"));
    }

    @Test
    public void theUpdatesTabListsATextPostWithoutPictureFrames() throws Exception {
        Backend.login("13960000028");
        Backend.textPost("只有文字", "一");

        HomePageActivity page = openHomePage(UserSession.getInstance().getUser().getUserId());
        View tab = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AttentionFragment).findFirst().get().getView();
        Backend.waitFor(() -> Backend.texts(tab).contains("只有文字"));
        assertNull(tab.findViewById(R.id.ivCoverOne));
        assertNull(tab.findViewById(R.id.videoView));
    }

    @Test
    public void scrollingAtTheEndWhileThePostsSecondPageIsPendingListsEachPostOnce() throws Exception {
        Backend.login("13960000041");
        for (int i = 1; i <= 21; i++) {
            Backend.textPost("动态" + i, "第" + i + "条");
        }
        HomePageActivity page = openHomePage(UserSession.getInstance().getUser().getUserId());
        RecyclerView list = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AttentionFragment).findFirst().get().getView().findViewById(R.id.v_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Two scroll events at the list's end before the second page arrives.
        NestedScrollView scroll = page.findViewById(R.id.v_scroll);
        int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        scroll.scrollTo(0, end - 1);
        scroll.scrollTo(0, end);
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 21);
        Thread.sleep(500);  // time for a second answer, had page 2 been asked for twice
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void theAboutScreenOpensTheOfficialCircle() throws Exception {
        Backend.login("13960000027");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.about).performClick();
        Activity about = Robolectric.buildActivity(AbountQbActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.about_circle).performClick();
        Activity circle = Robolectric.buildActivity(CircleDetailActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> Backend.showing(circle.getWindow().getDecorView(), "官方圈子") != null);
    }

    /** Opens a user's home page through UserUtils.openHomePage, as the lists and posts do. */
    private static HomePageActivity openHomePage(long userId) throws Exception {
        UserInfo info = new UserInfo();
        info.setId(userId);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserUtils.openHomePage(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        Backend.waitFor(() -> text(page, R.id.fans_num).endsWith("粉丝"));
        return page;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A finger pushing the list up from its end (the push-to-load-more gesture). */
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
