package com.welrolin.quba.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.api.ApiServices;
import app.user.UserSession;

import com.welrolin.quba.activity.HomePageActivity;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.nav.TransparencyNavActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void aPostLinkOpensThePostDetail() throws Exception {
        Backend.login("13910000021");
        long postId = Backend.textPost("深链帖子", "正文");

        Intent opened = follow("quba://nav?targetType=post&targetId=" + postId, PostDetailActivity.class);
        Activity detail = Robolectric.buildActivity(PostDetailActivity.class, opened).setup().get();
        Backend.waitFor(() -> showsText(detail.getWindow().getDecorView(), "深链帖子"));
    }

    @Test
    public void aUserLinkOpensTheUsersHomePage() throws Exception {
        Backend.login("13910000022");
        long userId = UserSession.getInstance().getCurrentUser().getUserId();
        String nickName = new JSONObject(ApiServices.getUserApi().getUserInfo(userId).blockingFirst())
                .getJSONObject("data").getString("nickName");

        Intent opened = follow("quba://nav?targetType=user&targetId=" + userId, HomePageActivity.class);
        Activity home = Robolectric.buildActivity(HomePageActivity.class, opened).setup().get();
        Backend.waitFor(() -> showsText(home.getWindow().getDecorView(), nickName));
    }

    /** Resolves the link as the system does, runs the nav screen and returns the intent it started. */
    private static Intent follow(String uri, Class<? extends Activity> target) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(TransparencyNavActivity.class.getName(), info.activityInfo.name);
        TransparencyNavActivity nav = Robolectric.buildActivity(TransparencyNavActivity.class, link).setup().get();
        assertTrue(nav.isFinishing());
        Intent opened = shadowOf(nav).getNextStartedActivity();
        assertEquals(target.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static boolean showsText(View view, String text) {
        return Backend.find(view, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) != null;
    }
}
