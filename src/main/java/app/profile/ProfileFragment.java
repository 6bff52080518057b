/*
 * Builds the profile tab: a prompt when signed out, a signed-in header with avatar, id, tags and
 * counters, and a menu of entries that open other screens. The view is inflated and bound only
 * once, then reused from rootView. Profile data is first restored from JSON cached in preferences,
 * then refreshed from the user API through UserInfoResultCallback, which rewrites the cache and
 * calls showUserInfo. Wallet figures arrive through WalletResultCallback into showWallet. Login
 * and logout events, onResume and results from the home page keep the display current, and one
 * onClick dispatches every tap by view id.
 */
package app.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.OssHelper;
import app.util.PreferenceUtil;

import com.google.gson.Gson;

import com.google.android.flexbox.FlexboxLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleListActivity;
import com.welrolin.quba.activity.FansUserListActivity;
import com.welrolin.quba.activity.HomePageActivity;
import com.welrolin.quba.activity.MyCollectionAndHistoryActivity;
import com.welrolin.quba.activity.SettingActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.recharge.wallet.WalletActivity;
import com.welrolin.quba.recharge.wallet.WalletInfo;
import com.welrolin.quba.task.EmptyTaskPlaceholderM;
import com.welrolin.quba.task.MainTaskActivity;
import com.welrolin.quba.task.SignView;
import com.welrolin.quba.view.ProfileItem;
import com.welrolin.quba.view.TagView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used when the cached profile JSON fails to parse.
     */
    private static final String TAG = "QB-ProfileFragment";


    //未登录状态下的布局
    LinearLayout unloginLayout;

    //登录后的布局
    LinearLayout loginPart;
    //登录后的布局里的view
    ImageView avatarView;
    TextView nameView;
    TextView numView;
    TextView copyView;
    ImageView moreView;
    /**
     * Refreshed on resume and on EmptyTaskPlaceholderM events, and asked for day sign info on both
     * login and logout.
     */
    SignView signView;
    FlexboxLayout tagsLayout;
    TextView introView;
    TextView likeView;
    TextView topicView;
    TextView fansView;

     //menu
    ProfileItem historyItem;
    ProfileItem collectionItem;
    ProfileItem circleItem;
    ProfileItem settingsItem;
    ProfileItem walletItem;


    /**
     * Looked up in both initLoginPart and initMenu; the first lookup sets its subtitle and the
     * second attaches the click listener.
     */
    ProfileItem taskItem;

    View rootView;
    /**
     * Null until cached JSON or a server response is parsed; openCircle, openFans, showUserInfo
     * and the copy action check for null before using it.
     */
    UserInfo userInfo;



    /**
     * Signed-out users get an empty wallet subtitle with no request; otherwise the wallet is
     * fetched off the main thread and shown on it through WalletResultCallback.
     */
    private void refreshWallet() {
        if(!UserSession.getInstance().isLoggedIn()){
            walletItem.setTvMore("");
            return;
        }
        ApiServices.getWalletApi().getWalletInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new WalletResultCallback(this)).createObserver());
    }

    void gotoLogin(){
        Intent intent=new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Signed-out users go to login; a signed-in user whose profile has not loaded yet gets no
     * response from the tap.
     */
    void openCircle(){
        if(!UserSession.getInstance().isLoggedIn()){
            gotoLogin();
            return;
        }
        if(userInfo!=null){
            Intent intent=new Intent(getActivity(), CircleListActivity.class);
            intent.putExtra("page_type",2);
            intent.putExtra("user_id",userInfo.getId());
            startActivity(intent);
        }
    }

    void openCollection(){
        if(!UserSession.getInstance().isLoggedIn()){
            gotoLogin();
            return;
        }
        Intent intent=new Intent(getActivity(), MyCollectionAndHistoryActivity.class);
        //3-收藏，4-浏览历史
        intent.putExtra("page_type",3);
        startActivity(intent);
    }

    void openHistory(){
        if(!UserSession.getInstance().isLoggedIn()){
            gotoLogin();
            return;
        }
        Intent intent=new Intent(getActivity(), MyCollectionAndHistoryActivity.class);
        //3-收藏，4-浏览历史
        intent.putExtra("page_type",4);
        startActivity(intent);
    }

    /**
     * Settings open without a login check, unlike the other menu entries.
     */
    void openSettings(){
        Intent intent=new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Needs a loaded profile for the user id and ignores the tap without one; no login check is
     * made here.
     */
    void openFans(){
        if(userInfo==null) return;
        Intent intent=new Intent(getActivity(), FansUserListActivity.class);
        intent.putExtra("user_id",userInfo.getId());
        startActivity(intent);
    }

    /**
     * Passes the current profile and waits for a result; onActivityResult reads an updated profile
     * back under the same user_info key.
     */
    void openHomePage(){
        Intent intent = new Intent(getActivity(), HomePageActivity.class);
        intent.putExtra("user_info", userInfo);
        startActivityForResult(intent,0);
    }

    /**
     * Shows the signed-out prompt only when no user is logged in; tapping it opens login through
     * onClick.
     */
    void initUnlogin(){
        unloginLayout=rootView.findViewById(R.id.unlogin);
        if(UserSession.getInstance().isLoggedIn()){
            unloginLayout.setVisibility(View.GONE);
        }else {
            unloginLayout.setVisibility(View.VISIBLE);
        }
        unloginLayout.setOnClickListener(this);
    }

    /**
     * When logged in, the cached profile is painted at once before fresh data is requested, so the
     * header has content while the request runs.
     */
    void initLoginPart(){
        loginPart=rootView.findViewById(R.id.login_part);
        avatarView=rootView.findViewById(R.id.my_icon);
        nameView=rootView.findViewById(R.id.my_name);
        numView=rootView.findViewById(R.id.my_num);
        copyView=rootView.findViewById(R.id.copy);
        moreView=rootView.findViewById(R.id.more);
        signView=rootView.findViewById(R.id.signView);
        tagsLayout=rootView.findViewById(R.id.my_tag);
        introView=rootView.findViewById(R.id.my_intro);
        likeView=rootView.findViewById(R.id.like_num);
        topicView=rootView.findViewById(R.id.topic_num);
        fansView=rootView.findViewById(R.id.my_fans);
        taskItem=rootView.findViewById(R.id.my_task);
        taskItem.setTvMore("做任务，赚现金");

        if(UserSession.getInstance().isLoggedIn()) {
            loginPart.setVisibility(View.VISIBLE);
            // A missing cache entry returns the empty default, which skips parsing.
            String userInfoJson=PreferenceUtil.getStringFrom("pref_user_data","key_user_info","");
            if(!TextUtils.isEmpty(userInfoJson)){
                try {
                    userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                    showUserInfo();
                }catch (Exception e){
                    // A malformed cache is only logged; loadUserInfo still runs and overwrites the
                    // cache on success.
                    Log.i(TAG, "initUserInfoPart", e);
                }
            }
            loadUserInfo();
        }else {
            loginPart.setVisibility(View.GONE);
        }

        // Listeners are attached even when signed out, so the header responds once a LOGIN event
        // makes it visible.
        loginPart.setOnClickListener(this);
        copyView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        topicView.setOnClickListener(this);
        fansView.setOnClickListener(this);

    }



    void initMenu(){
        taskItem=rootView.findViewById(R.id.my_task);
        historyItem=rootView.findViewById(R.id.my_history);
        collectionItem=rootView.findViewById(R.id.my_collection);
        circleItem=rootView.findViewById(R.id.my_circle);
        settingsItem=rootView.findViewById(R.id.my_settings);
        walletItem=rootView.findViewById(R.id.my_wallet);

        taskItem.setOnClickListener(this);
        historyItem.setOnClickListener(this);
        collectionItem.setOnClickListener(this);
        circleItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        walletItem.setOnClickListener(this);
    }

    /**
     * Does nothing when signed out; otherwise requests the profile for the session user's id and
     * hands the main-thread result to UserInfoResultCallback.
     */
    void loadUserInfo(){
        if(UserSession.getInstance().isLoggedIn()) {
            ApiServices.getUserApi().getUserInfo(UserSession.getInstance().getCurrentUser().getUserId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(new UserInfoResultCallback(this)).createObserver());
        }
    }

    /**
     * The avatar URL is resized by OssHelper to a 64dp square in pixels and loaded by Glide with
     * the default head as placeholder; an empty URL shows the default head directly. Counters are
     * shown as a number followed by a label, so a post count of 12 reads 12帖子, and the id is
     * prefixed, so id 1001 reads Q码：1001.
     */
    void showUserInfo(){
        if(userInfo==null) return;
        if(!TextUtils.isEmpty(userInfo.getAvatarUrl())){
            String url=OssHelper.buildResizedUrl(userInfo.getAvatarUrl(), DensityUtils.dpToPx(64.0F),DensityUtils.dpToPx(64.0F));
            com.bumptech.glide.Glide.with(this).load(url).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.pic_default_head)).into( avatarView);
        }else {
            avatarView.setImageDrawable(getActivity().getDrawable(R.drawable.pic_default_head));
        }
        nameView.setText(userInfo.getNickName());
        numView.setText("Q码："+userInfo.getId());
        introView.setText(userInfo.getBrief());

        topicView.setText(userInfo.getPostCount()+"帖子");
        fansView.setText(userInfo.getFansCount()+"粉丝");
        likeView.setText(userInfo.getThumbUpCount()+"获赞");

        showTags(userInfo.getTags());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated and bound only on the first call; later calls return the cached view
        // with its current state.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_profile, null);
            initUnlogin();
            initLoginPart();
            initMenu();
        }

        // Registers on every onCreateView call; the matching unregister is in the overridden
        // onDestroyView.
        EventBusHelper.register(this);
        return rootView;
    }

    void emptyHook1(){}
    void emptyHook2(){}

    /**
     * Rebuilds the tag row from scratch on each call, leaving it empty for a null or empty list.
     * Each tag is a read-only TagView given its index for highlighting, and each tag after the
     * first gets an 8dp left margin, so three tags get margins of 0, 8 and 8 dp.
     */
    void showTags(List<String> tags) {
        tagsLayout.removeAllViews();

        //显示话题标签
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                TagView view = new TagView(getActivity());
                view.setTag(tags.get(i));
                view.setHighLight(i);
                //不能编辑
                view.getDelImage().setVisibility(View.GONE);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.leftMargin = DensityUtils.dpToPx(8.0F);
                }
                tagsLayout.addView(view, params);
            }
        }
    }

    /**
     * Runs on the main thread. On LOGIN, an error code of 1 first clears the cached profile and
     * requests it; then the header is shown, the sign widget and wallet are refreshed, and the
     * profile is requested once more. LOGOUT shows the prompt and refreshes sign and wallet state
     * but leaves userInfo as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        if(event.getEventCode() == StepCounter.LOGIN){
            //登录成功
            if(event.getErrCode()==1) {
                PreferenceUtil.clearPrefs("pref_user_data");
                loadUserInfo();
            }
            unloginLayout.setVisibility(View.GONE);
            loginPart.setVisibility(View.VISIBLE);
            signView.getDaySignInfo();
            loadUserInfo();
            refreshWallet();
        }else if(event.getEventCode() == StepCounter.LOGOUT){
            //注销
            unloginLayout.setVisibility(View.VISIBLE);
            loginPart.setVisibility(View.GONE);
            signView.getDaySignInfo();
            refreshWallet();
        }
    }

    /**
     * Any EmptyTaskPlaceholderM event refreshes the sign widget; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EmptyTaskPlaceholderM m){
        signView.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * 统一处理所有的点击事件
     */
    @Override
    public void onClick(View v){
        // The task and wallet entries check login inline and fall back to gotoLogin; the header
        // and the post counter both open the home page, and the like counter only shows a hint.
        switch (v.getId()){
            case R.id.my_task:
                if (UserSession.getInstance().isLoggedIn()) {
                    MainTaskActivity.Companion.start(getContext());
                } else {
                    gotoLogin();
                }
                break;
            case R.id.login_part:
                openHomePage();
                break;
            case R.id.unlogin:
                gotoLogin();
                break;
            case R.id.my_circle:
                openCircle();
                break;
            case R.id.my_collection:
                openCollection();
                break;
            case R.id.my_history:
                openHistory();
                break;
            case R.id.my_settings:
                openSettings();
                break;
            case R.id.copy:
                if(userInfo!=null){
                    // Copies the numeric profile id as text, and does nothing before a profile has
                    // loaded.
                    AppUtils.copyToClipboard(getActivity(),String.valueOf(userInfo.getId()));
                }
                break;
            case R.id.like_num:
                AppUtils.showToastRes(getActivity(), R.string.thumb_hint);
                break;
            case R.id.topic_num:
                openHomePage();
                break;
            case R.id.my_fans:
                openFans();
                break;
            case R.id.my_wallet:
                if (UserSession.getInstance().isLoggedIn()) {
                    WalletActivity.Companion.start(getActivity());
                } else {
                    gotoLogin();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so wallet and sign changes made while another screen was in front
        // show up on return.
        refreshWallet();
        signView.refresh();
    }

    /**
     * Null info clears the subtitle. The balance is divided by 100 as a float, so 30 coins with a
     * balance of 1250 reads 金币30个，可提现12.5元.
     */
    void showWallet(WalletInfo info) {
        if(info==null){
            walletItem.setTvMore("");
            return;
        }
        String moreText="金币"+info.getGoldCoin()+"个，可提现"+(info.getBalance()/100f)+"元";
        walletItem.setTvMore(moreText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted as long as the result is RESULT_OK; the returned profile
        // replaces userInfo and is rendered, but it is not written to the preference cache.
        if(resultCode == Activity.RESULT_OK){
            userInfo=(UserInfo)data.getSerializableExtra("user_info");
            showUserInfo();
        }
    }
}
