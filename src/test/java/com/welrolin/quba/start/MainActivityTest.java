package com.welrolin.quba.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.TimeUnit;

import app.api.ApiServices;
import com.welrolin.quba.chat.ChatActivity;
import com.welrolin.quba.model.User;
import com.welrolin.quba.model.UserInfo;
import app.user.UserSession;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.HomePageActivity;
import com.welrolin.quba.activity.MainActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.notice.RedDotView;
import com.welrolin.quba.view.NoScrollViewPager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theLauncherShowsFourTabsAndAsksForPrivacyUntilAgreed() throws Exception {
        UserSession.getInstance().setCurrentUser(null);
        long loads = feedLoads();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, MyApplication.mainActivity);
        NoScrollViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Tapping home again reloads the shown feed.
        Backend.waitFor(() -> feedLoads() == loads + 1);
        activity.findViewById(R.id.main).performClick();
        Backend.waitFor(() -> feedLoads() == loads + 2);
        activity.findViewById(R.id.profile).performClick();
        assertEquals(3, pager.getCurrentItem());

        Dialog refused = ShadowDialog.getLatestDialog();
        refused.findViewById(R.id.tv_cancel).performClick();
        assertEquals("我们竭诚希望为您提供安全的服务", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(refused, dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRecreatedMainScreenStillReloadsTheFeedFromTheHomeTab() throws Exception {
        long loads = feedLoads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitFor(() -> feedLoads() == loads + 1);
        MainActivity activity = controller.recreate().get();
        Backend.waitFor(() -> feedLoads() == loads + 2);
        activity.findViewById(R.id.main).performClick();
        Backend.waitFor(() -> feedLoads() == loads + 3);
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMessagesTabAndThePostButtonAskForALoginFirst() {
        UserSession.getInstance().setCurrentUser(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.task).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((NoScrollViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        activity.findViewById(R.id.topic).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewMessageShowsTheMessagesTabRedPointAtTheNextPoll() throws Exception {
        Backend.login("13910000011");
        User me = UserSession.getInstance().getCurrentUser();
        Backend.login("13910000012");
        User sender = UserSession.getInstance().getCurrentUser();
        ApiServices.getMessageApi().sendPrivateMessage(me.getUserId(), 1, "你好").blockingFirst();
        UserSession.getInstance().setCurrentUser(me);

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // A second MainActivity (a restart) must not add a second poller.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View taskTab = activity.findViewById(R.id.task);
        assertFalse(redPointShown(taskTab));
        long polls = Backend.server().requests().stream().filter(r -> r.endsWith("/user/red_point")).count();

        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Backend.waitFor(() -> redPointShown(taskTab));
        assertEquals(polls + 1, Backend.server().requests().stream().filter(r -> r.endsWith("/user/red_point")).count());

        taskTab.performClick();
        assertFalse(redPointShown(taskTab));

        // The inbox lists the conversation: a tap on it opens the chat, one on the avatar the
        // sender's home page.
        Backend.waitFor(() -> rowShowing(activity.getWindow().getDecorView(), "你好") != null);
        View row = rowShowing(activity.getWindow().getDecorView(), "你好");
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sender.getUserId(), ((UserInfo) chat.getSerializableExtra("userInfo")).getId());
        row.findViewById(R.id.avatarView).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(sender.getUserId(), ((UserInfo) home.getSerializableExtra("user_info")).getId());
    }

    @Test
    public void homesSubTabsShowWholeAndAFollowedUsersPostRaisesTheFollowTabsRedPoint() throws Exception {
        Backend.login("13910000013");
        User me = UserSession.getInstance().getCurrentUser();
        Backend.signInAs("13910000014");
        long author = UserSession.getInstance().getCurrentUser().getUserId();
        Backend.textPost("新帖", "关注的人发帖了");
        UserSession.getInstance().setCurrentUser(me);
        Backend.stub(me.getToken(), "user/add_attention_list", "user_id=" + author);

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View tabs = activity.findViewById(R.id.tab_layout);
        for (String title : new String[] {"关注", "推荐", "话题"}) {
            assertTrue(title, Backend.wholeOnScreen(Backend.showing(tabs, title)));
        }
        assertFalse(redPointShown(tabs));

        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Backend.waitFor(() -> Backend.find(tabs, v -> v instanceof RedDotView && Backend.wholeOnScreen(v)) != null);
    }

    /** The list row (a RecyclerView's child) that shows the text, or null. */
    private static View rowShowing(View view, String text) {
        return Backend.find(view, v -> v.getParent() instanceof RecyclerView && Backend.showing(v, text) != null);
    }

    private static long feedLoads() {
        return Backend.server().requests().stream().filter(r -> r.endsWith("/feed/recommend_list")).count();
    }

    private static boolean redPointShown(View view) {
        return Backend.find(view, v -> v instanceof RedDotView && v.getVisibility() == View.VISIBLE) != null;
    }
}
