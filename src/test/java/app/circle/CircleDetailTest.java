package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiServices;
import app.util.CircleUtils;

import com.google.gson.Gson;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleDetailActivity;
import com.welrolin.quba.model.CircleInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void aVisitorJoinsAndQuitsFromTheCircleDetail() throws Exception {
        Backend.login("13940000011");
        long id = CircleTabTest.createCircle("跑步团", 5);
        Backend.login("13940000012");
        CircleDetailActivity detail = openDetail(id);
        TextView join = detail.findViewById(R.id.clockIn);
        Backend.waitFor(() -> join.getVisibility() == View.VISIBLE && join.isEnabled());

        join.performClick();
        Backend.waitFor(() -> join.getVisibility() == View.GONE);
        TextView counts = detail.findViewById(R.id.circle_detail);
        assertTrue(counts.getText().toString().startsWith("成员 2"));
        assertTrue(member(id));

        detail.findViewById(R.id.toolbarDetail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Backend.waitFor(() -> join.getVisibility() == View.VISIBLE);
        assertTrue(counts.getText().toString().startsWith("成员 1"));
        assertTrue(!member(id));
    }

    /** The circle detail as the program opens it: CircleUtils.openCircleDetail from a list. */
    static CircleDetailActivity openDetail(long id) throws Exception {
        JSONObject data = new JSONObject(ApiServices.getGroupApi().getGroupDetail(id).blockingFirst()).getJSONObject("data");
        CircleInfo circle = new Gson().fromJson(data.toString(), CircleInfo.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleUtils.openCircleDetail(from, circle);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
    }

    static boolean member(long id) throws Exception {
        JSONObject data = new JSONObject(ApiServices.getGroupApi().getGroupDetail(id).blockingFirst()).getJSONObject("data");
        return data.getBoolean("inGroup");
    }
}
