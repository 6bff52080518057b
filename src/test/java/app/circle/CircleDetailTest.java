package app.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import app.api.ApiServices;
import app.circle.tab.CircleTopPostsFragment;
import app.user.UserSession;
import app.util.CircleUtils;
import app.util.OssHelper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.activity.ChooseCircleTypeActivity;
import com.welrolin.quba.activity.CreateCircleActivity;
import com.welrolin.quba.activity.MainActivity;
import com.welrolin.quba.group.ApplyCircleLeaderActivity;
import com.welrolin.quba.group.info.CircleInfoActivity;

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
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void aCircleIsCreatedWithItsPictureUploadedToOss() throws Exception {
        CreateCircleActivity create = newCircleForm("13940000013", "拍照俱乐部", "一起拍照");
        assertEquals("影视", ((TextView) create.findViewById(R.id.type)).getText().toString());

        Backend.tap(create.findViewById(R.id.add_icon));
        File picture = File.createTempFile("icon", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia(picture.getPath(), 0, PictureMimeType.ofImage(), "image/png");
        media.setCompressPath(picture.getPath());
        shadowOf(create).receiveResult(nextForResult(create), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));

        Backend.tap(create.findViewById(R.id.create));
        Backend.waitFor(create::isFinishing);
        JSONObject circle = new JSONObject(ApiServices.getGroupApi().getMyGroups(1, 10).blockingFirst())
                .getJSONObject("data").getJSONArray("groups").getJSONObject(0);
        assertEquals("拍照俱乐部", circle.getString("name"));
        assertEquals(6, circle.getLong("typeId"));
        String key = circle.getString("avatarUrl").replaceAll(".*/", "");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Backend.server().ossObject(OssHelper.BUCKET_NAME, key));
    }

    @Test
    public void aCircleWhosePictureFailsToUploadSaysSoAndHidesTheLoading() throws Exception {
        CreateCircleActivity create = newCircleForm("13940000019", "旅行团", "一起去旅行");
        Backend.tap(create.findViewById(R.id.add_icon));
        LocalMedia picture = Backend.picture();
        shadowOf(create).receiveResult(nextForResult(create), Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(picture)));
        // Deleted from the gallery after it was picked.
        assertTrue(new File(picture.getCompressPath()).delete());

        Backend.tap(create.findViewById(R.id.create));
        Backend.waitFor(() -> "上传图片失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, create.findViewById(R.id.v_loading).getVisibility());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aLeaderApplicationWithAShortReasonIsRefusedBeforeItIsSent() throws Exception {
        CircleInfoActivity info = openInfoAsMember("13940000014", "13940000015", "象棋社");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Backend.clickable(CircleTabTest.findText(info.findViewById(R.id.tabLayout), "盟主")).performClick();
        assertEquals("立即申请", ((TextView) info.findViewById(R.id.rightIcon)).getText().toString());
        info.findViewById(R.id.bottomLayout).performClick();

        ApplyCircleLeaderActivity apply = Robolectric.buildActivity(ApplyCircleLeaderActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("象棋社", ((TextView) apply.findViewById(R.id.circleName)).getText().toString());
        ((EditText) apply.findViewById(R.id.editText)).setText("我想当盟主");
        apply.findViewById(R.id.startApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("申请理由不足50字～", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.server().requests().stream().noneMatch(r -> r.contains("apply_leader")));
    }

    @Test
    public void theRefinedTabListsTheRefinedPostsOnly() throws Exception {
        Backend.login("13940000018");
        long id = CircleTabTest.createCircle("钓鱼群", 4);
        String token = UserSession.getInstance().getCurrentUser().getToken();
        long[] posts = new long[3];
        for (int i = 0; i < 3; i++) {
            posts[i] = Backend.stubJson(token, "post/new", "{\"title\":\"帖" + i + "\",\"groupId\":" + id + "}").getLong("id");
        }
        Backend.stub(token, "post/operate", "post_id=" + posts[0] + "&type=refine&action=new");
        Backend.stub(token, "post/operate", "post_id=" + posts[1] + "&type=top&action=new");
        Backend.stub(token, "post/thrumbs_up", "post_id=" + posts[2]);

        CircleDetailActivity detail = openDetail(id);
        Backend.clickable(CircleTabTest.findText(detail.findViewById(R.id.tablayout), "精华")).performClick();
        View page = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CircleTopPostsFragment).findFirst().get().getView();
        Backend.waitFor(() -> Backend.texts(page).contains("帖0"));
        assertFalse(Backend.texts(page), Backend.texts(page).matches("(?s).*帖[12].*"));
    }

    @Test
    public void theContributionTabsBarShowsTheWeeksActivityValue() throws Exception {
        CircleInfoActivity info = openInfoAsMember("13940000016", "13940000017", "围棋社");
        View pages = info.findViewById(R.id.viewpager);
        Backend.waitFor(() -> Backend.find(pages, v -> v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) != null);

        Backend.tap(info.findViewById(R.id.tabLayout), "贡献榜");
        View bar = info.findViewById(R.id.bottomLayout);
        assertEquals("活跃值", ((TextView) bar.findViewById(R.id.rightIcon)).getText().toString());
        assertTrue(((TextView) bar.findViewById(R.id.applyLeaderText)).getText().toString().startsWith("你的本周累计活跃值"));
    }

    /** A new member opens the info screen of a new circle from its detail, as the program does. */
    /** The new-circle form, opened from the circle tab by this user, named, described and of the type at row 5 (影视). */
    private static CreateCircleActivity newCircleForm(String phone, String name, String brief) throws Exception {
        Backend.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.circle).performClick();
        main.findViewById(R.id.create_circle).performClick();
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.edit_name)).setText(name);
        ((EditText) create.findViewById(R.id.circlebrief)).setText(brief);

        create.findViewById(R.id.chooseType).performClick();
        Intent typeIntent = nextForResult(create);
        ChooseCircleTypeActivity choose = Robolectric.buildActivity(ChooseCircleTypeActivity.class, typeIntent).setup().get();
        ListView types = choose.findViewById(R.id.type_list);
        Backend.waitFor(() -> types.getAdapter().getCount() == 8);
        types.performItemClick(null, 5, 0);
        shadowOf(create).receiveResult(typeIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        return create;
    }

    private static CircleInfoActivity openInfoAsMember(String chief, String member, String name) throws Exception {
        Backend.login(chief);
        long id = CircleTabTest.createCircle(name, 2);
        Backend.login(member);
        ApiServices.getGroupApi().joinGroup(id).blockingFirst();
        CircleDetailActivity detail = openDetail(id);
        detail.findViewById(R.id.contribution).performClick();
        return Robolectric.buildActivity(CircleInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    static Intent nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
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
