package app.circle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiServices;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleListActivity;
import com.welrolin.quba.activity.MainActivity;
import com.welrolin.quba.model.CreateCircleInfo;
import com.welrolin.quba.view.common.RefreshLayout;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void myCirclesListsTheCirclesTheUserJoined() throws Exception {
        Backend.login("13940000001");
        long id = createCircle("读书会", 1);
        MainActivity main = myCirclesAfterJoining("13940000002", id, "读书会");

        main.findViewById(R.id.more).performClick();
        CircleListActivity more = Robolectric.buildActivity(CircleListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> findText(more.getWindow().getDecorView(), "读书会") != null);
    }

    @Test
    public void aTypeTabListsItsCirclesAndJoinsFromTheList() throws Exception {
        Backend.login("13940000003");
        createCircle("桌游小组", 2);
        createCircle("家常菜", 3);
        Backend.login("13940000004");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.circle).performClick();
        View root = main.getWindow().getDecorView();
        Backend.waitFor(() -> findText(root, "游戏") != null);
        Backend.clickable(findText(root, "游戏")).performClick();
        Backend.waitFor(() -> findText(root, "桌游小组") != null);
        assertNull(findText(root, "家常菜"));

        View row = Backend.clickable(findText(root, "桌游小组"));
        row.findViewById(R.id.add).performClick();
        Backend.waitFor(() -> "已加入".contentEquals(((TextView) row.findViewById(R.id.add)).getText()));
        assertTrue(Backend.server().requests().stream().anyMatch(r -> r.startsWith("POST /api/group/join")));
    }

    @Test
    public void pullingMyCirclesAfterQuittingTheOnlyOneShowsTheEmptyListWithoutIt() throws Exception {
        Backend.login("13940000021");
        long id = createCircle("跑步团", 1);
        RecyclerView list = myCirclesAfterJoining("13940000022", id, "跑步团").findViewById(R.id.myCircleList);

        ApiServices.getGroupApi().quitGroup(id).blockingFirst();
        View page = list;
        while (!(page instanceof RefreshLayout)) {
            page = (View) page.getParent();
        }
        // A finger pulls the tab down from its top and lets go.
        float x = page.getWidth() / 2f;
        float y = page.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 400, 0));
        View empty = page.findViewById(R.id.empty_list);
        Backend.waitFor(empty::isShown);
        assertNull(findText(list, "跑步团"));
    }

    /** A user who joined the circle opens the circle tab's 我的; gives the screen once the circle is listed. */
    private static MainActivity myCirclesAfterJoining(String phone, long id, String name) throws Exception {
        Backend.login(phone);
        ApiServices.getGroupApi().joinGroup(id).blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.circle).performClick();
        findText(main.getWindow().getDecorView(), "我的").performClick();
        RecyclerView list = main.findViewById(R.id.myCircleList);
        Backend.waitFor(() -> findText(list, name) != null);
        return main;
    }

    public static long createCircle(String name, long typeId) throws Exception {
        CreateCircleInfo info = new CreateCircleInfo();
        info.setName(name);
        info.setTypeId(typeId);
        info.setDescription("一起读书");
        String reply = ApiServices.getGroupApi().createGroup(info).blockingFirst();
        return new JSONObject(reply).getJSONObject("data").getLong("groupId");
    }

    static View findText(View view, String text) {
        return Backend.find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
