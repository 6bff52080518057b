package com.welrolin.quba.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiServices;
import app.circle.tab.CircleFragment;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    /** Opens the task center as the profile's task row does, from a screen of the app. */
    private static MainTaskActivity openTaskCenter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainTaskActivity.Companion.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainTaskActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainTaskActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ViewGroup sevenDays(Activity a) {
        return a.findViewById(R.id.taskSevenDayView).findViewById(R.id.contentLayout);
    }

    /** The row of the shown task list whose title is the given one, or null. */
    private static View taskRow(Activity a, String title) {
        RecyclerView list = a.findViewById(R.id.fragmentContainer).findViewById(R.id.recyclerView);
        if (list == null) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTaskCenterShowsTheBalanceAndTheSevenDays() throws Exception {
        Backend.signInAs("13972000001");
        String code = Backend.inviteCode();
        Backend.login("13972000002");
        ApiServices.getTaskApi().fillInvitationCode(code).blockingFirst(); // 100 coins

        MainTaskActivity center = openTaskCenter();
        Backend.waitFor(() -> text(center, R.id.goldValue).equals("100"));
        Backend.waitFor(() -> sevenDays(center).getChildCount() == 7);
        assertEquals("签到", ((TextView) sevenDays(center).getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("+20", ((TextView) sevenDays(center).getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void signingTodayReachesTheBackendAndShowsSigned() throws Exception {
        Backend.login("13972000003");
        MainTaskActivity center = openTaskCenter();
        Backend.waitFor(() -> sevenDays(center).getChildCount() == 7);

        sevenDays(center).getChildAt(0).findViewById(R.id.frameLayout).performClick();
        Backend.waitFor(() -> Backend.server().requests().contains("POST /api/task/signSevenDaySignTask"));
        Backend.waitFor(() -> ((TextView) sevenDays(center).getChildAt(0).findViewById(R.id.title)).getText().toString().equals("已领+10"));
        Backend.waitFor(() -> text(center, R.id.goldValue).equals("10"));
    }

    @Test
    public void claimingAReachedRewardRaisesTheBalance() throws Exception {
        Backend.login("13972000004");
        Backend.textPost("第一帖", "你好");

        MainTaskActivity center = openTaskCenter();
        Backend.waitFor(() -> taskRow(center, "首次发帖") != null);
        Backend.waitFor(() -> text(center, R.id.goldValue).equals("0"));
        taskRow(center, "首次发帖").findViewById(R.id.rightBtn).performClick();
        Backend.waitFor(() -> text(center, R.id.goldValue).equals("100"));
    }

    @Test
    public void anInvitationCodeTheBackendDoesNotKnowIsRefused() throws Exception {
        Backend.login("13972000005");
        MainTaskActivity center = openTaskCenter();
        Backend.waitFor(() -> taskRow(center, "填写邀请码") != null);

        taskRow(center, "填写邀请码").findViewById(R.id.rightBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.contentLayout)).setText("NOSUCH");
        dialog.findViewById(R.id.submit).performClick();
        Backend.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.server().requests().contains("POST /api/task/fillInvitationCode"));
    }

    private static long taskListLoads() {
        return Backend.server().requests().stream().filter(r -> r.endsWith("/task/getTaskList")).count();
    }

    private static View category(Activity a, String title) {
        return Backend.find(a.getWindow().getDecorView(), v -> v instanceof TaskTitleItemView && Backend.texts(v).equals(title + "\n"));
    }

    /** Taps the button of a task in the given category and gives the circle tab's page that shows. */
    private static int circlePageAfter(String title, String task, String phone) throws Exception {
        Backend.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long lists = taskListLoads();
        MainTaskActivity.Companion.start(main);
        MainTaskActivity center = Robolectric.buildActivity(MainTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The center loads its categories twice (at view creation and resume), and each load
        // selects a category again; the tap comes after both. The tapped category's list is a new
        // one, which loads its tasks once it is shown.
        Backend.waitFor(() -> taskListLoads() >= lists + 2);
        Backend.waitFor(() -> category(center, title) != null);
        category(center, title).performClick();
        Backend.waitFor(() -> taskListLoads() >= lists + 3);
        Backend.waitFor(() -> taskRow(center, task) != null);

        taskRow(center, task).findViewById(R.id.rightBtn).performClick();
        ViewPager circles = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CircleFragment).findFirst().get().getView().findViewById(R.id.viewpager);
        assertTrue(center.isFinishing());
        return circles.getCurrentItem();
    }

    @Test
    public void goingToCheckInOpensTheCircleTabsMyTab() throws Exception {
        assertEquals(0, circlePageAfter("日常任务", "圈子打卡", "13972000006"));
    }

    @Test
    public void goingToJoinOpensInterestCircles() throws Exception {
        assertEquals(1, circlePageAfter("新手任务", "加入5个圈子", "13972000008"));
    }

    @Test
    public void closingTheAchievementsBeforeTheyLoadDoesNotCrash() throws Exception {
        Backend.login("13972000007");
        MainTaskActivity center = openTaskCenter();
        int asked = Collections.frequency(Backend.server().requests(), "GET /api/user/info");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        RxJavaPlugins.setErrorHandler(crash::set); // what would end the app on a phone
        try {
            center.findViewById(R.id.chengjiu).performClick();
            center.getSupportFragmentManager().executePendingTransactions();
            ((AchievementDialogFragment) center.getSupportFragmentManager()
                    .findFragmentByTag(AchievementDialogFragment.class.getSimpleName())).dismiss();
            center.getSupportFragmentManager().executePendingTransactions();
            Backend.waitFor(() -> Collections.frequency(Backend.server().requests(), "GET /api/user/info") == asked + 1);
            Thread.sleep(300); // the answer on its way back to the main thread
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertNull(String.valueOf(crash.get()), crash.get());
    }
}
