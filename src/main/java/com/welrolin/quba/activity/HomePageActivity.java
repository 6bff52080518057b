/*
 * Shows a user's profile page. onCreate takes a UserInfo from the launching intent and fetches
 * fresh data for its id. Only a successful response builds the toolbar, collapsing app bar,
 * profile header, tabbed pager and circle strip, so every view field stays null until then. Header
 * clicks go through onClick to other screens, a dialog or a follow/unfollow request, and those
 * requests update the shared userInfo and post an event bus message. An updated UserInfo returned
 * by the edit screen replaces userInfo and repaints the header.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import app.util.OssHelper;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.GsonUtils;
import app.user.UserSession;
import app.circle.fragment.LoadMoreFragment;
import app.profile.UserPostsFragment;
import app.profile.AttentionFragment;
import app.profile.FansFragment;
import app.api.ApiServices;
import app.api.ObserverFactory;
import app.api.EventBusHelper;
import app.api.StepCounter;

import com.google.android.flexbox.FlexboxLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.adapter.CircleFollowAdapter;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.chat.ChatActivity;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.task.AchievementDialogFragment;
import com.welrolin.quba.view.ActionBar;
import com.welrolin.quba.view.CommonTabLayout;
import com.welrolin.quba.view.MyViewPager;
import com.welrolin.quba.view.SpaceItemDecoration;
import com.welrolin.quba.view.TagView;
import com.welrolin.quba.view.dialog.ActionPanelDialog;
import com.welrolin.quba.view.common.SharePanel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the header views registered in initUserViews; onClick
 * tells them apart by view id.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "QB-HomePageActivity";
    ImageView userIcon;
    TextView userName;
    ImageView userSexIcon;
    FlexboxLayout userTags;
    TextView introText;
    TextView likeNumText;
    TextView attentionCountText;
    TextView fansCountText;
    RecyclerView circleList;
    CircleFollowAdapter circleAdapter;
    TextView moreText;
    RelativeLayout addCircleLayout;

    //底部导航栏
    CommonTabLayout tabLayout;

    //编辑页面
    View editInfoView;

    View followView;
    TextView followText;

    UserInfo userInfo;
    ActionBar actionBar3;
    ImageView backgroundImage;
    /**
     * Holds the three tab pages in tab order. The pager adapter reads this list directly and the
     * scroll listener indexes it with the pager's current item, so both depend on that order.
     */
    List<LoadMoreFragment> fragments = new ArrayList<LoadMoreFragment>();
    AttentionFragment updatesFragment; //更新
    UserPostsFragment likedFragment; //点赞
    FansFragment videoFragment; //视频

    /**
     * initTabs appends three titles here, and the tab count is taken from this list's size.
     */
    private List<String> tabTitles = new ArrayList<>();
    MyViewPager viewPager;

    SmartRefreshLayout refreshLayout;

    AppBarLayout appBarLayout;

    Toolbar toolbar;
    TextView toolbarTitle;
    ImageView toolbarBack;
    ImageView toolbarDetail;
    View achievementLayout;
    TextView achievementText;
    View messageView;
    View followLayout;
    View divider;
    /**
     * Circles parsed by loadCircles are appended here, and the whole list is handed to
     * circleAdapter.
     */
    List<CircleInfo> circles = new ArrayList<CircleInfo>();

    /**
     * Total collapsible height of the app bar in pixels, refreshed on every offset change and used
     * to scale the toolbar background alpha.
     */
    private long scrollRange = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homepage_my);
        // Only the id of this UserInfo is used before loadUserInfo replaces the whole object with
        // the server's copy.
        if (getIntent() != null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        } else {
            userInfo = new UserInfo();
        }
        loadUserInfo();
    }


    /**
     * Runs the request on the IO scheduler and observes it on the main thread, so the callback may
     * touch views. initToolbar must come before initAppBar because the offset listener changes
     * toolbar views. initUserViews must come before loadCircles because the circles callback uses
     * circleAdapter and addCircleLayout. On a non-zero error code only a toast with the server
     * message is shown and none of the views are wired.
     */
    private void loadUserInfo() {
        ApiServices
                .getUserApi()
                .getUserInfo(userInfo.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.getErrCode() == 0) {
                        // Replaces the intent's UserInfo with the parsed response JSON, so every
                        // later read uses the server data.
                        userInfo = (UserInfo) GsonUtils.Companion.fromJson(event.getResponse().toString(), (Type) UserInfo.class);
                        initToolbar();
                        initAppBar();
                        initUserViews();
                        initTabs();
                        loadCircles();
                        // The refresh header is attached last. HomePageRefreshListener receives
                        // this activity so it can act on the page.
                        refreshLayout = findViewById(R.id.refreshLayout);
                        MaterialHeader header = new MaterialHeader(this);
                        header.setShowBezierWave(false);
                        refreshLayout.setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) header);
                        refreshLayout.setOnRefreshListener(new HomePageRefreshListener(this));
                    } else {
                        AppUtils.showToastText(this, event.getErrMsg());
                    }
                }).createObserver());
    }

    /**
     * Passes only the user id. The follow list screen loads its own data.
     */
    void openFollowUserList() {
        Intent intent = new Intent(this, FollowUserListActivity.class);
        intent.putExtra("user_id", userInfo.getId());
        startActivity(intent);
    }
    /**
     * Sends the whole UserInfo. Request code 201 is the one onActivityResult checks for.
     */
    public void openEditInfo() {
        Intent intent = new Intent(this, HomepageEditInfoActivity.class);
        intent.putExtra("user_info", userInfo);
        startActivityForResult(intent, 201);
    }
    void openFansUserList() {
        Intent intent = new Intent(this, FansUserListActivity.class);
        intent.putExtra("user_id", userInfo.getId());
        startActivity(intent);
    }

    /**
     * Passes page_type 2 together with the user id; opened from the "more" link beside the circle
     * strip.
     */
    void openCircleList() {
        Intent intent = new Intent(this, CircleListActivity.class);
        intent.putExtra("page_type", 2);
        intent.putExtra("user_id", userInfo.getId());
        startActivity(intent);
    }

    /**
     * The white icons set here match the transparent, expanded state that initAppBar's listener
     * later switches between.
     */
    void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        divider = findViewById(R.id.divider);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarBack = findViewById(R.id.toolbarBack);
        toolbarDetail = findViewById(R.id.toolbarDetail);
        toolbarBack.setImageResource(R.drawable.nav_back_white);
        toolbarBack.setOnClickListener(view -> {
            this.finish();
        });
        toolbarDetail.setImageResource(R.drawable.nav_more_white);
        toolbarDetail.setOnClickListener(view -> {
            showMorePanel();
        });
    }

    void initAppBar() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // Offset is 0 when expanded and falls to minus the total range when collapsed. With a
        // range of 600 and offset -200, 200 < 300 keeps the bar transparent with white icons and
        // no title. With offset -450, the bar shows dark icons and the nickname on white at alpha
        // fraction 450/600 = 0.75.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {
            scrollRange = layout.getTotalScrollRange();
            if (Math.abs(offset) < Math.abs(scrollRange / 2)) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                toolbarTitle.setText("");
                divider.setVisibility(View.GONE);
                toolbarBack.setImageResource(R.drawable.nav_back_white);
                toolbarDetail.setImageResource(R.drawable.nav_more_white);
            } else {
                toolbarBack.setImageResource(R.drawable.nav_back);
                toolbarDetail.setImageResource(R.drawable.nav_more_black);
                if (userInfo != null) {
                    toolbarTitle.setText(userInfo.getNickName());
                }
                // The fraction is clamped to [0, 1] inside blendColor, so only the alpha channel
                // of white changes as the bar collapses.
                toolbar.setBackgroundColor(blendColor(getResources().getColor(R.color.white), Math.abs(offset * 1.0f / scrollRange)));
                divider.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The tab callback and the pager listener keep tab and page selection in step. Both need
     * tabLayout and viewPager, so this runs at the end of initTabs after both are looked up.
     */
    public void bindTabListeners() {
        tabLayout.setOnSelectedCallBack(new HomePageTabListener(this));
        viewPager.setOnPageChangeListener(new CircleDetailPageListener(tabLayout));
    }

    void initTabs() {
        tabLayout = findViewById(R.id.tablayout);
        tabTitles.add("更新");
        tabTitles.add("赞过");
        tabTitles.add("视频");
        tabLayout.setTabSize(tabTitles.size());
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(i, tabTitles.get(i));
        }
        tabLayout.selectFirstTab();

        viewPager = findViewById(R.id.pager);
        // Each page gets the profile's id as a long under "user_id" so it can load that user's
        // content.
        updatesFragment = new AttentionFragment();
        Bundle args1 = new Bundle();
        args1.putLong("user_id", userInfo.getId());
        updatesFragment.setArguments(args1);
        likedFragment = new UserPostsFragment();
        Bundle args2 = new Bundle();
        args2.putLong("user_id", userInfo.getId());
        likedFragment.setArguments(args2);
        videoFragment = new FansFragment();
        Bundle args3 = new Bundle();
        args3.putLong("user_id", userInfo.getId());
        videoFragment.setArguments(args3);

        fragments.add(updatesFragment);
        fragments.add(likedFragment);
        fragments.add(videoFragment);

        // The adapter is built after all three fragments are added, and getCount reads the list's
        // size.
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // With three pages and a limit of 2, every page is within range of any other, so none of
        // them is destroyed once created.
        viewPager.setOffscreenPageLimit(2);//参数传入的是预加载的
        bindTabListeners();


        NestedScrollView scrollView= findViewById(R.id.v_scroll);
        // The pager lives inside this scroll view, so the fragments cannot see the scroll
        // themselves. Each scroll hands the current page the bottom edge of the visible area in
        // content pixels; for example, scrollY 1200 with height 1800 passes 3000 to tryLoadMore.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int index = viewPager.getCurrentItem();
                LoadMoreFragment loadMoreFragment = fragments.get(index);
                loadMoreFragment.tryLoadMore(scrollView.getScrollY()+ scrollView.getHeight());
            }
        });
    }

    /**
     * Looks up the header views, registers this activity as their click listener, sets up the
     * horizontal circle strip, and then fills everything through refreshUserViews.
     */
    void initUserViews() {
        userIcon = findViewById(R.id.user_icon);
        userName = findViewById(R.id.tv_user_name);
        userSexIcon = findViewById(R.id.user_sex_icon);
        userTags = findViewById(R.id.user_tags);
        introText = findViewById(R.id.my_intro);
        likeNumText = findViewById(R.id.like_num);
        attentionCountText = findViewById(R.id.add_num);
        fansCountText = findViewById(R.id.fans_num);
        achievementLayout = findViewById(R.id.chengjiuLayout);
        achievementText = findViewById(R.id.chengjiuText);
        messageView = findViewById(R.id.message);
        achievementLayout.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        likeNumText.setOnClickListener(this);
        attentionCountText.setOnClickListener(this);
        fansCountText.setOnClickListener(this);
        messageView.setOnClickListener(this);

        circleList = findViewById(R.id.circle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circleList.setLayoutManager(layoutManager);
        circleAdapter = new CircleFollowAdapter(this);
        circleList.setAdapter(circleAdapter);
        circleList.addItemDecoration(new SpaceItemDecoration(112, 0, 51, 51));

        moreText = findViewById(R.id.more);
        moreText.setOnClickListener(this);
        addCircleLayout = findViewById(R.id.add_circle);
        // The owner gets only the edit button; other viewers get only the follow button. The other
        // group's fields stay null, and followLayout gets a click listener only for a guest, so
        // onClick's follow case can only fire then.
        if (UserSession.getInstance().isCurrentUserId(userInfo.getId())) {
            editInfoView = findViewById(R.id.edit_info);
            editInfoView.setVisibility(View.VISIBLE);
            editInfoView.setOnClickListener(this);
        } else {
            followView = findViewById(R.id.v_follow);
            followText = findViewById(R.id.tv_follow);
            followLayout = findViewById(R.id.followLayout);
            followView.setVisibility(View.VISIBLE);

            // Already following shows the "cancel follow" label, so the label always names the
            // action a tap will take.
            if (userInfo.isAttention()) {
                followText.setText(R.string.cancel_follow);
            } else {
                followText.setText(R.string.follow);
            }
            followLayout.setOnClickListener(this);
        }

        // refreshUserViews loads the background into this view, so it must be looked up first.
        backgroundImage = findViewById(R.id.iv_bg);
        refreshUserViews();
    }

    /**
     * Requests the user's groups with arguments 1 and 8 and parses each element of the "groups"
     * array into a CircleInfo. The add-circle layout is shown only when at least one group comes
     * back. A missing or malformed array throws inside the try, so it is only logged and the views
     * stay as they were.
     */
    void loadCircles() {
        ApiServices
                .getGroupApi().getGroupsByUser(userInfo.getId(), 1, 8)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.getErrCode() == 0) {
                        try {
                            JSONArray jsonarray = event.getResponse().getJSONArray("groups");
                            if (jsonarray != null && jsonarray.length()>0) {
                                for(int i =0; i<jsonarray.length(); i++) {
                                    Gson gson = new Gson();
                                    CircleInfo circleInfoVDO = gson.fromJson(jsonarray.get(i).toString(), CircleInfo.class);
                                    circles.add(circleInfoVDO);
                                }
                                // The adapter receives the whole accumulated list, not only this
                                // response's entries.
                                circleAdapter.setCircles(circles);
                                addCircleLayout.setVisibility(View.VISIBLE);
                            } else {
                                addCircleLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "refreshCircles", e);
                        }
                    } else {
                        AppUtils.showToastText(this, event.getErrMsg());
                    }
                }).createObserver());
    }

    /**
     * Builds the bottom action dialog. The owner gets the "me" layout; other viewers get the guest
     * layout, which adds a report entry. Both layouts must contain share_panel, copy and btn_quit,
     * since those are looked up without a null check.
     */
    void showMorePanel() {
        final ActionPanelDialog dialog = new ActionPanelDialog(this);
        View actionPanel;
        if (UserSession.getInstance().isCurrentUserId(userInfo.getId())) {
            actionPanel = LayoutInflater.from(this).inflate(R.layout.dialog_user_action_me_panel, null);
        } else {
            actionPanel = LayoutInflater.from(this).inflate(R.layout.dialog_user_action_guest_panel, null);
            View btnInform = actionPanel.findViewById(R.id.tv_inform);
            btnInform.setOnClickListener(view -> {
                Intent intent = new Intent(this, InformActivity.class);
                intent.putExtra("objectType", 1);
                // The report screen receives the whole UserInfo as the reported object.
                intent.putExtra("report_obj", userInfo);
                startActivity(intent);
                dialog.dismiss();
            });
        }
        SharePanel sharePanel = actionPanel.findViewById(R.id.share_panel);
        // The same share link, with the user id filled into %s, goes to the share panel and to the
        // clipboard.
        String url = String.format("http://request.app.example/share/user_share?userId=%s", userInfo.getId());
        sharePanel.setShareData(this, dialog, url, userInfo.getNickName(), userInfo.getBrief(), userInfo.getAvatarUrl());

        actionPanel.findViewById(R.id.copy).setOnClickListener(view -> {
            AppUtils.copyToClipboard(this, url);
            dialog.dismiss();
        });
        actionPanel.findViewById(R.id.btn_quit).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(actionPanel);
        dialog.show();
    }

    /**
     * Repaints the header from userInfo and returns early when it is null. Getters are read
     * directly, so getTags must not return null.
     */
    void refreshUserViews() {
        if (userInfo == null) {
            return;
        }
        // A remote avatar is requested resized to the homepage icon size. The default head is
        // circle-cropped locally instead.
        if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            String avatarUrl = OssHelper.buildResizedUrlFromDimen(this, userInfo.getAvatarUrl(), R.dimen.user_icon_size_homepage, R.dimen.user_icon_size_homepage);
            com.bumptech.glide.Glide.with(this).load(avatarUrl).into(userIcon);
        } else {
            com.bumptech.glide.Glide.with(this)
                    .load(getDrawable(R.drawable.pic_default_head))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(userIcon);
        }
        userName.setText(userInfo.getNickName());
        // Sex 1 shows the male icon and 2 the female icon. Any other value leaves the icon as it
        // was.
        if (userInfo.getSex() == 1) {
            userSexIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
        } else if(userInfo.getSex() == 2) {
            userSexIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        }
        // The counts are joined to fixed labels, e.g. a fan count of 12 reads "12 粉丝".
        introText.setText("简介: " + userInfo.getBrief());
        attentionCountText.setText(userInfo.getAttentionCount() + " 关注");
        fansCountText.setText(userInfo.getFansCount() + " 粉丝");
        likeNumText.setText(userInfo.getThumbUpCount() + " 获赞");
        // An empty list hides the tag row and a non-empty one shows it again. fillTags leaves the
        // old tags in place when handed an empty or null list.
        if (userInfo.getTags().size() == 0) {
            userTags.setVisibility(View.GONE);
        } else {
            userTags.setVisibility(View.VISIBLE);
        }
        // An empty background URL leaves the current background image in place.
        if (!TextUtils.isEmpty(userInfo.getBackUrl())) {
            com.bumptech.glide.Glide.with(this).load(userInfo.getBackUrl()).into(backgroundImage);
        }
        // fillTags runs after the visibility is set above.
        achievementText.setText(userInfo.getAchievement() + "点成就");
        fillTags(userInfo.getTags());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's successful result is handled, and data is read without a null
        // check in that case. setResult passes the same intent on, so this activity's own caller
        // also receives the edited UserInfo.
        if (resultCode == RESULT_OK && requestCode == 201) {
            userInfo = (UserInfo) data.getSerializableExtra("user_info");
            refreshUserViews();
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids without a case here fall through with no action.
        switch (view.getId()) {
            case R.id.edit_info:
                openEditInfo();
                break;
            case R.id.chengjiuLayout:
                AchievementDialogFragment achievementDialogFragment = new AchievementDialogFragment();
                // The achievement value is cast to long for the dialog.
                achievementDialogFragment.setPoints((long) userInfo.getAchievement());
                achievementDialogFragment.showInActivity(this);
                break;
            case R.id.add_num:
                openFollowUserList();
                break;
            case R.id.fans_num:
                openFansUserList();
                break;
            case R.id.like_num:
                AppUtils.showToastRes(this, R.string.thumb_hint);
                break;
            case R.id.message:{
                ChatActivity.Companion.launch(this, userInfo);
            }
                break;
            case R.id.followLayout:
                // The button stays disabled until the request's callback runs, and both callbacks
                // re-enable it first. Without this, a second tap would send another request based
                // on the not-yet-updated isAttention flag.
                followLayout.setEnabled(false);
                if (userInfo.isAttention()) {
                    unfollow();
                } else {
                    follow();
                }
                break;
            case R.id.more:
                openCircleList();
                break;
        }
    }

    /**
     * On success the flag and label switch to "not following" and a FOLLOW_CHANGED event is
     * posted. On failure the label goes back to "cancel follow" because the user is still
     * followed. The server message is toasted in both cases.
     */
    private void unfollow() {
        ApiServices.getUserApi().removeAttentionList(userInfo.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    followLayout.setEnabled(true);
                    if (event.getErrCode() == 0) {
                        userInfo.setAttention(false);
                        followText.setText(R.string.follow);
                        try {
                            JSONObject args = new JSONObject();
                            args.put("user_id", userInfo.getId());
                            // Action 2 marks an unfollow and 1 a follow, both under FOLLOW_CHANGED. Errors
                            // building the event are swallowed so the UI update above still
                            // stands.
                            EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.FOLLOW_CHANGED, 2, "", args));
                        } catch (Exception e) {}
                    } else {
                        followText.setText(R.string.cancel_follow);
                    }
                    AppUtils.showToastText(this, event.getErrMsg());
                }).createObserver());
    }

    /**
     * Mirrors unfollow. On success the flag and label switch to "following" and action 1 is
     * posted; on failure the label returns to "follow".
     */
    private void follow() {
        ApiServices.getUserApi().addAttentionList(userInfo.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    Log.i(TAG, "follow: event=" + event.toString());
                    followLayout.setEnabled(true);
                    if (event.getErrCode() == 0) {
                        userInfo.setAttention(true);
                        followText.setText(R.string.cancel_follow);
                        try {
                            JSONObject args = new JSONObject();
                            args.put("user_id", userInfo.getId());
                            EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.FOLLOW_CHANGED, 1, "", args));
                        } catch (Exception e) {}
                    } else {
                        followText.setText(R.string.follow);
                    }
                    AppUtils.showToastText(this, event.getErrMsg());
                }).createObserver());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity through EventBusHelper when it is destroyed.
        EventBusHelper.unregister(this);
    }

    /**
     * Rebuilds the tag row only when the list has items. Each tag's index is passed to
     * setHighLight and its delete icon is hidden. Every tag except index 4 gets an 8dp right
     * margin; with six tags, indices 0–3 and 5 get the margin.
     */
    void fillTags(List<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            userTags.removeAllViews();
            if (tagList.size() > 0) {
                for (int i = 0; i < tagList.size(); i ++) {
                    // Tag views are created with the application context, not this activity.
                    TagView tagView = new TagView(MyApplication.getInstance());
                    tagView.setTag(tagList.get(i));
                    tagView.setHighLight(i);
                    tagView.getDelImage().setVisibility(View.GONE);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i != 4) {
                        lp.rightMargin = DensityUtils.dpToPx(8.0f);
                    }
                    userTags.addView(tagView, lp);
                }
            }
        }
    }

    /**
     * Reads the activity's fragments list on every call, so the page count and order always follow
     * that list.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {/**
     * ＊定义一个基本的内部类用来实现ViewPager的适配器
     */

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // The list is typed as LoadMoreFragment, so each item is cast to the support Fragment
            // the pager needs.
            return (Fragment) fragments.get(i);
        }
    }

    /**
     * <p>
     * 设置tab的宽度与左右间距
     * <p>
     */
    public static void adjustTabPadding(final TabLayout tabLayout, final int padding) {
        // Posted so it runs after the TabLayout has been laid out. It treats the first child as
        // the tab strip and reads each tab's private "mTextView" field by reflection. A missing or
        // inaccessible field prints a stack trace and ends the loop, leaving the remaining tabs
        // unchanged.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // The tab's own padding is removed so that the margins below set the only
                        // spacing.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // A spec of 0 means UNSPECIFIED with size 0, so the text reports its
                            // natural width when it has not been laid out yet.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距为padding px
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its text, with the given pixel
                        // margin on both sides.
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 根据透明度获取渐变色
     *
     * @param color 起始颜色
     * @param alpha 透明度
     * @return 渐变色
     */
    private int blendColor(int color, float alpha) {
        //limit alpha in range [0, 1]
        if (alpha < 0.0f) alpha = 0.0f;
        // Example: white with alpha 0.75 gives a = 255 × 0.75 = 191.25, truncated to 191, so the
        // result is 0xBFFFFFFF.
        if (alpha > 1.0f) alpha = 1.0f;
        //get dst color's A, R, G, B components
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        //return blended color
        return Color.argb(
                (int) (a * alpha),
                r, g, b);
    }
}
