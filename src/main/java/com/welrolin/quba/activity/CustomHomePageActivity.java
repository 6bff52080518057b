/*
 * Shows a user's profile from the UserInfo passed in the intent under "userInfo": avatar, name,
 * intro, counts, a horizontal strip of that user's circles and a single updates tab backed by
 * UserUpdateFragment. onCreate reads the extra, registers with the event bus, builds and binds the
 * views, requests the circles tagged StepCounter.USER_CIRCLES, then adds the fragment. getMessage
 * fills the circle strip from the response. The more link opens MyCircleListActivity for the same
 * user id, and the edit block stays hidden.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.e.a.c_2;

import com.google.gson.Gson;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.StepCounter;
import app.api.ObserverFactory;
import lib.base.core.ui.user.UserUpdateFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.adapter.HorizontalCircleAdapter;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.ActionBar;
import com.welrolin.quba.view.CommonTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomHomePageActivity extends BaseActivity implements View.OnClickListener{

    ActionBar actionBar;

    CircleImageView userIcon;

    TextView userNameView;

    ImageView sexIcon;

    FlexboxLayout tagsLayout;

    TextView introView;

    TextView likeCountView;

    TextView attentionCountView;

    TextView fansCountView;

    RelativeLayout editInfoLayout;

    RelativeLayout addCircleLayout;

    RecyclerView circleListView;

    HorizontalCircleAdapter circleAdapter;

    TextView moreView;

    CommonTabLayout tabLayout;

    UserUpdateFragment updateFragment;

    private List<android.support.v4.app.l> fragments = new ArrayList<>();

    private List<String> tabTitles = new ArrayList<>();

    /**
     * Circles are replaced here on each USER_CIRCLES event that carries a non-empty list.
     */
    List<CircleInfo> circles = new ArrayList<CircleInfo>();

    /**
     * Comes from the launching intent and must be present. loadCircles, initTabs and both open
     * methods dereference it, and only bindUserInfo returns early on null.
     */
    UserInfo userInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.Event message) {
        // This activity stays registered until onDestroy. USER_CIRCLES events posted while
        // MyCircleListActivity is in front also reach this handler and replace circles.
        if (message.getType() == StepCounter.USER_CIRCLES) {
            // A non-zero code is ignored and leaves the strip as it was.
            if (message.getCode() == 0) {
                try {
                    JSONObject jsonObject = message.getData();
                    JSONArray jsonArray = jsonObject.getJSONArray("groups");
                    // A non-empty array replaces circles and shows addCircleLayout, and an empty
                    // one hides it. A missing "groups" key throws into the catch and changes
                    // nothing.
                    if (jsonArray != null && jsonArray.length() > 0 ) {
                        circles.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object circle = jsonArray.get(i);
                            Gson gson = new Gson();
                            CircleInfo circleInfo = gson.fromJson(circle.toString(), CircleInfo.class);
                            circles.add(circleInfo);
                        }
                        circleAdapter.setData(circles);
                        addCircleLayout.setVisibility(View.VISIBLE);
                    }else {

                        addCircleLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    Log.e("CustomHomePageActivity", "Failed to parse user circles", e);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.like_num:
                Toast.makeText(this, "发布优质、有趣内容可获得更多赞哦", Toast.LENGTH_LONG).show();
                break;
            case R.id.add_num:
                // 查看关注列表
                openAddUserList();
                break;
            case R.id.more:
                // 查看加入的圈子
                openMyCircleList();
            // The more case falls through to default, which only breaks.
            default:
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homepage_custom);
        // getSerializableExtra returns null when the extra is absent, and userInfo is then null.
        if (getIntent() != null) {
            // 把UserInfo对象传递过来
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        }
        // 注册eventbus
        EventBusHelper.register(this);
        initActionBar();
        // initViews ends with bindUserInfo, so userInfo has to be read first. initViews also
        // creates circleAdapter, which getMessage needs once the circles request sent next
        // returns.
        initViews();
        loadCircles();
        initTabs();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBusHelper.unregister(this);
    }

    void openAddUserList() {
        Intent intent = new Intent(this, MyAddUserListActivity.class);
        // MyAddUserListActivity is given only the avatar URL, under "iconUrl".
        intent.putExtra("iconUrl", userInfo.getAvatarUrl());
        startActivity(intent);
    }

    void openMyCircleList() {
        Intent intent = new Intent(this, MyCircleListActivity.class);
        // MyCircleListActivity reads this back with getLong("userId") and passes it into each of
        // its page requests.
        intent.putExtra("userId", userInfo.getId());
        startActivity(intent);
    }

    void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        actionBar.backIcon.setBackground(getResources().getDrawable(R.drawable.nav_back_white));
        actionBar.backLayout.setOnClickListener(new CustomHomePageBackClickListener(this));
    }

    void initTabs() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tablayout);
        // A single tab titled 更新, whose content is updateFragment below.
        tabTitles.add("更新");

        tabLayout.setTabSize(1);
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(i, tabTitles.get(i));
        }
        tabLayout.setupTabs();

        updateFragment = new UserUpdateFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the profile's user id under "user_id".
        bundle.putLong("user_id", userInfo.getId());
        updateFragment.m(bundle);

        // Places updateFragment in R.id.updateContainer.
        android.support.v4.app.H transaction = e().a();
        transaction.a(R.id.updateContainer, updateFragment);
        transaction.a();

    }


    void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon);

        userNameView = (TextView) findViewById(R.id.tv_user_name);

        sexIcon = (ImageView) findViewById(R.id.user_sex_icon);

        tagsLayout = (FlexboxLayout) findViewById(R.id.user_tags);

        introView = (TextView) findViewById(R.id.my_intro);

        likeCountView = (TextView) findViewById(R.id.like_num);

        attentionCountView = (TextView) findViewById(R.id.add_num);

        fansCountView = (TextView) findViewById(R.id.fans_num);

        addCircleLayout = (RelativeLayout) findViewById(R.id.add_circle);

        circleListView = (RecyclerView) findViewById(R.id.circle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.l(RecyclerView.HORIZONTAL);
        circleListView.setLayoutManager(layoutManager);
        circleAdapter = new HorizontalCircleAdapter(this);
        circleListView.setAdapter(circleAdapter);

        moreView = (TextView) findViewById(R.id.more);
        moreView.setOnClickListener(this);

        editInfoLayout = (RelativeLayout) findViewById(R.id.edit_info);
        // Hidden without condition on this screen.
        editInfoLayout.setVisibility(View.GONE);

        // Runs last because it writes to every view looked up above.
        bindUserInfo();
    }

    void loadCircles() {
        // Requests page 1 of this user's circles. The observer is tagged USER_CIRCLES, the
        // constant that getMessage filters on.
        ApiServices.circleApi()
                .getUserCircles(userInfo.getId(), 1, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ObserverFactory(StepCounter.USER_CIRCLES)
                                .build());
    }

    void bindUserInfo() {
        // Without a profile, every view keeps its layout default.
        if (userInfo == null) {
            return ;
        }
        // The avatar is loaded only for a non-empty URL; otherwise the layout's image stays.
        if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            c_2.a(this).a(userInfo.getAvatarUrl()).a(userIcon);
        }

        userNameView.setText(userInfo.getNickName());

        introView.setText("简介: " + userInfo.getBrief());
        // Each count is placed in front of a fixed label, so an attention count of 12 shows as
        // 12关注.
        attentionCountView.setText(userInfo.getAttentionCount() + "关注");
        fansCountView.setText(userInfo.getFansCount() + "粉丝");
        likeCountView.setText(userInfo.getLikeCount() + "获赞");

        // An empty tag list hides the tag area. Otherwise the area is left as inflated, and no
        // tags are added here.
        if (userInfo.getTags().size() == 0) {
            tagsLayout.setVisibility(View.GONE);
        }
    }

}
