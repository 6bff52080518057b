package com.welrolin.quba.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiServices;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.ChooseCircleActivity;
import com.welrolin.quba.activity.LocationPickerActivity;
import com.welrolin.quba.activity.MainActivity;
import com.welrolin.quba.activity.PostChooseTypeActivity;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.adapter.LocationPickerAdapter;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.model.CreateCircleInfo;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.view.PostRichEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Microphone;

@RunWith(RobolectricTestRunner.class)
public class PostEditorTest {

    private static final String PHONE = "13950000002";

    @Before
    public void logIn() throws Exception {
        Backend.login(PHONE);
    }

    @Test
    public void aTextPostWithATopicACircleAndAPlaceIsPublishedAndOpens() throws Exception {
        CircleInfo circle = newCircle();
        PostChooseTypeActivity editor = openChooser();
        editor.findViewById(R.id.v_post).performClick();
        Backend.waitFor(() -> editor.findViewById(R.id.editPostRichContent) != null);
        ((EditText) editor.findViewById(R.id.editPostTitle)).setText("周末去爬山");
        contentEdit(editor).setText("山顶的风景很好，下次还去");

        // The topic, from the topic search as the user picks it.
        editor.findViewById(R.id.editPostAddTopic).performClick();
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.etSearch);
        keyword.setText("爬山");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> search.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) search.findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Backend.waitFor(search::isFinishing);
        assertTrue(contentEdit(editor).getText().toString().contains("#爬山#"));
        // The keyword stays in the local search history.
        editor.findViewById(R.id.editPostAddTopic).performClick();
        SearchTopicActivity again = Robolectric.buildActivity(SearchTopicActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        RecyclerView history = again.findViewById(R.id.historyRecyclerView);
        Backend.waitFor(() -> history.getChildCount() == 1);
        assertTrue(Backend.texts(history.getChildAt(0)).contains("爬山"));
        again.finish();

        // The circle, picked from my circles.
        editor.findViewById(R.id.editPostChooseCircle).performClick();
        Intent chooseCircle = shadowOf(editor).getNextStartedActivityForResult().intent;
        ChooseCircleActivity circles = Robolectric.buildActivity(ChooseCircleActivity.class, chooseCircle).setup().get();
        RecyclerView circleList = circles.findViewById(R.id.circleList);
        Backend.waitFor(() -> circleList.getChildCount() > 0);
        circleList.getChildAt(0).findViewById(R.id.item).performClick();
        circles.findViewById(R.id.confirm).performClick();
        shadowOf(editor).receiveResult(chooseCircle, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
        assertEquals(circle.getName(), ((TextView) editor.findViewById(R.id.editPostChooseCircle)).getText().toString());

        // The place, searched in the picker; its first row stays the one that leaves the place out.
        editor.findViewById(R.id.editPostAddress).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        LocationPickerActivity places = Robolectric.buildActivity(LocationPickerActivity.class, pick).setup().get();
        ((EditText) places.findViewById(R.id.et_search)).setText("天安门");
        ((EditText) places.findViewById(R.id.et_search)).setText("东方明珠");  // typed on before the first answer
        ListView rows = places.findViewById(R.id.poi_list);
        Backend.waitFor(() -> rows.getItemAtPosition(1) instanceof LocationPickerAdapter.PoiItem2
                && "东方明珠广播电视塔".equals(((LocationPickerAdapter.PoiItem2) rows.getItemAtPosition(1)).title));
        assertEquals(places.getString(R.string.not_display_location),
                ((LocationPickerAdapter.PoiItem2) rows.getItemAtPosition(0)).title);
        shadowOf(rows).performItemClick(1);
        shadowOf(editor).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("东方明珠广播电视塔", ((TextView) editor.findViewById(R.id.editPostAddress)).getText().toString());

        editor.getCustomActionBar().actionText.performClick();
        Backend.waitFor(editor::isFinishing);
        JSONObject post = latestPost();
        assertEquals("东方明珠广播电视塔", post.getString("poi"));
        assertEquals("周末去爬山", post.getString("title"));
        assertEquals(circle.getId(), post.getLong("groupId"));
        assertEquals("爬山", post.getJSONArray("topics").getString(0));
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(post.getLong("id"), ((PostDetail) opened.getSerializableExtra("post_info")).getId());
    }

    @Test
    public void aPictureIsUploadedBeforeThePostIsSent() throws Exception {
        PostChooseTypeActivity editor = openChooser();
        pick(editor, R.id.v_pic, Backend.picture());
        ((EditText) editor.findViewById(R.id.editPostTitle)).setText("山顶");
        contentEdit(editor).setText("这是山顶拍的照片");

        editor.getCustomActionBar().actionText.performClick();
        Backend.waitFor(editor::isFinishing);
        assertUploaded(latestPost(), 2);
    }

    @Test
    public void aPictureThatFailsToUploadSaysSoAndHidesTheLoading() throws Exception {
        PostChooseTypeActivity editor = openChooser();
        LocalMedia picture = Backend.picture();
        pick(editor, R.id.v_pic, picture);
        ((EditText) editor.findViewById(R.id.editPostTitle)).setText("山脚");
        contentEdit(editor).setText("这是山脚拍的照片");
        // Deleted from the gallery after it was picked.
        assertTrue(new File(picture.getCompressPath()).delete());

        editor.getCustomActionBar().actionText.performClick();
        Backend.waitFor(() -> "文件上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, editor.findViewById(R.id.loadingView).getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aVideoIsUploadedBeforeThePostIsSent() throws Exception {
        PostChooseTypeActivity editor = openChooser();
        File video = File.createTempFile("climb", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        pick(editor, R.id.v_video, new LocalMedia(video.getPath(), 3000, PictureMimeType.ofVideo(), "video/mp4"));
        ((EditText) editor.findViewById(R.id.editPostTitle)).setText("登山");
        contentEdit(editor).setText("这是登山路上拍的视频");

        editor.getCustomActionBar().actionText.performClick();
        Backend.waitFor(editor::isFinishing);
        JSONObject post = latestPost();
        assertEquals(3, post.getInt("type"));
        assertUploaded(post, 3);
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aRecordedVoiceClipIsUploadedBeforeThePostIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostChooseTypeActivity editor = openChooser();
        editor.findViewById(R.id.v_voice).performClick();
        Backend.waitFor(() -> editor.findViewById(R.id.audioRecordView) != null
                && editor.findViewById(R.id.audioRecordView).isShown());
        View recorder = editor.findViewById(R.id.audioRecordView);
        recorder.findViewById(R.id.recordButton).performClick();
        recorder.findViewById(R.id.recordButton).performClick();
        recorder.findViewById(R.id.send).performClick();
        contentEdit(editor).setText("听听山顶的风声");

        editor.getCustomActionBar().actionText.performClick();
        Backend.waitFor(editor::isFinishing);
        JSONObject post = latestPost();
        assertEquals(4, post.getInt("type"));
        assertUploaded(post, 4);
    }

    @Test
    public void aTooShortPostIsRefusedBeforeItIsSent() throws Exception {
        PostChooseTypeActivity editor = openChooser();
        editor.findViewById(R.id.v_post).performClick();
        Backend.waitFor(() -> editor.findViewById(R.id.editPostRichContent) != null);
        contentEdit(editor).setText("太短");
        int before = Backend.server().requests().size();

        editor.getCustomActionBar().actionText.performClick();
        assertEquals(editor.getString(R.string.post_content_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertFalse(Backend.server().requests().subList(before, Backend.server().requests().size()).contains("POST /api/post/new"));
    }

    @Test
    public void aPostTheBackendRefusesKeepsTheEditorOpen() throws Exception {
        CircleInfo gone = new Gson().fromJson("{\"id\":999999,\"name\":\"已解散的圈子\"}", CircleInfo.class);
        PostChooseTypeActivity editor = openChooser();
        editor.findViewById(R.id.v_post).performClick();
        Backend.waitFor(() -> editor.findViewById(R.id.editPostRichContent) != null);
        contentEdit(editor).setText("这条帖子发不出去");
        editor.findViewById(R.id.editPostChooseCircle).performClick();
        Intent chooseCircle = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooseCircle, Activity.RESULT_OK, new Intent().putExtra("circle_info", gone));

        editor.getCustomActionBar().actionText.performClick();
        Backend.waitFor(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertEquals(View.GONE, editor.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void tenPicturesPickedInTheChooserLeaveRoomForTenMore() throws Exception {
        PostChooseTypeActivity editor = openChooser();
        editor.findViewById(R.id.v_pic).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        List<LocalMedia> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(Backend.picture());
        }
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(ten));
        Backend.waitFor(() -> editor.findViewById(R.id.editPostRichContent) != null);

        Backend.tap(editor.findViewById(R.id.editPostAddPicture));
        assertNull(ShadowToast.getTextOfLatestToast()); // not "at most 20 pictures"
        assertEquals(picker.getComponent(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent());
    }

    // ---------------------------------------------------------------- helpers

    /** The post button of the main screen opens the chooser. */
    private static PostChooseTypeActivity openChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.topic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PostChooseTypeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostChooseTypeActivity.class, intent).setup().get();
    }

    /** The chooser's picture or video button, and the picker handing back that item: the editor opens with it. */
    private static void pick(PostChooseTypeActivity editor, int button, LocalMedia media) throws Exception {
        editor.findViewById(button).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        Backend.waitFor(() -> editor.findViewById(R.id.editPostRichContent) != null);
    }

    private static EditText contentEdit(Activity editor) {
        return ((PostRichEditText) editor.findViewById(R.id.editPostRichContent)).getFocusEdit();
    }

    private static CircleInfo newCircle() throws Exception {
        CreateCircleInfo info = new CreateCircleInfo();
        info.setName("爬山圈" + System.nanoTime() % 100000);
        info.setTypeId(5);
        String answer = ApiServices.getGroupApi().createGroup(info).blockingFirst();
        String group = new JSONObject(answer).getJSONObject("data").getJSONObject("group").toString();
        return new Gson().fromJson(group, CircleInfo.class);
    }

    /** The post holds an item of this type whose address is an object the stub's OSS stores. */
    private static void assertUploaded(JSONObject post, int type) throws Exception {
        JSONArray content = post.getJSONArray("content");
        String url = null;
        for (int i = 0; i < content.length(); i++) {
            if (content.getJSONObject(i).getInt("type") == type) {
                url = content.getJSONObject(i).getString("content");
            }
        }
        assertNotNull(url);
        String prefix = Backend.server().ossBaseUrl() + "/quba-img/";
        assertTrue(url, url.startsWith(prefix));
        assertNotNull(Backend.server().ossObject("quba-img", url.substring(prefix.length())));
    }

    /** The newest post of this user, as the backend holds it. */
    private static JSONObject latestPost() throws Exception {
        String answer = ApiServices.getPostApi().getPostsByUser(0, 1, 1).blockingFirst();
        return new JSONObject(answer).getJSONObject("data").getJSONArray("posts").getJSONObject(0);
    }
}
