/*
 * Shows one post with its media, counters, circle card, author and paged reply list, and handles
 * likes, collects, sharing, replies and comments on it. When the intent carries a serialized post,
 * onCreate binds it at once and records a browse; with only an id, loadPostDetail fetches it and
 * binds on success. bindViews fans out to the binders below, and every one of them reads
 * postDetail, so it has to run after postDetail is set. Network calls run on the io scheduler and
 * deliver to the main thread, where they update postDetail and the views. getMessage applies
 * event-bus events from other screens to the reply list and badges; it is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.welrolin.quba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import uk.co.senab.photoview.PhotoView;
import com.google.gson.Gson;
import app.util.OssHelper;
import app.util.PostUtil;
import app.util.PreferenceUtil;
import app.util.DisplayUtils;
import app.util.StringUtils;
import app.util.DateUtils;
import app.util.UserUtils;
import app.util.CircleUtils;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.ImageUtil;
import app.util.PictureStyle;
import app.util.ImageEventListener;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;
import app.dialog.ConfirmDialog;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.welrolin.quba.R;
import com.welrolin.quba.adapter.PostActionPagerAdapter;
import com.welrolin.quba.adapter.ReplyListAdapter;
import com.welrolin.quba.model.Comment;
import com.welrolin.quba.model.CommentListItem;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.Reply;
import com.welrolin.quba.model.ReplyList;
import com.welrolin.quba.model.ReplyListItem;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.post.TextHighlighter;
import com.welrolin.quba.post.RewardPostView;
import com.welrolin.quba.recharge.PayEvent;
import com.welrolin.quba.recharge.RechargeChooseDialog;
import com.welrolin.quba.recharge.PayResult;
import com.welrolin.quba.topic.detail.ReadTimeCountView;
import com.welrolin.quba.view.GifView;
import com.welrolin.quba.view.ReplyPicItemView;
import com.welrolin.quba.view.PostVideoItem;
import com.welrolin.quba.view.SortTypeChooseView;
import com.welrolin.quba.view.VoiceItem;
import com.welrolin.quba.view.dialog.ActionPanelDialog;
import com.welrolin.quba.view.common.SharePanel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends AbstractPostActivity {
    private static final  String    LOG_TAG = "QB-PostDetailActivity";
            /**
             * The post being shown. It stays null while the activity waits on loadPostDetail for a
             * post opened by id, and it is replaced on every successful reload. Nearly every
             * method dereferences it.
             */
            PostDetail              postDetail;
    private TextView                replyCountView;
    private TextView                likeCountView;
    /**
     * Header above the reply list. Its Y offset inside the scroll view is where the reply-count
     * text and the bottom comment icon scroll to.
     */
    View                            replyTitleView;
    private TextView                replyNumView;
    private ImageView               topIcon;
    private ImageView               bestIcon;
    TextView                        sortTypeTextView;
    ImageView                       sortTypeIcon;
    private SortTypeChooseView      sortTypeChooseView;
    /**
     * Dialog for writing a reply or comment. showCommentDialog builds a new one for each new
     * target, and while it is showing the global-layout listener in initBottomBar passes it the
     * keyboard height.
     */
    private ActionPanelDialog       commentDialog;
    private View                    footerView;
    private View                    loadProgressBar;
    private TextView                loadLabel;
            View                    replyEmptyView;
            View                    replyNetErrorView;
    private RecyclerView            replyListView;
    private SmartRefreshLayout      refreshLayout;
            GifView                 refreshGifView;
    private RechargeChooseDialog    rechargeHelper;
    EditText                        commentEditText;
    NestedScrollView                scrollView;
    /**
     * Keyed by the compressed file path of a picked image. The upload loops skip any path already
     * present, deleting a preview removes its path, and the map is cleared after a reply or
     * comment is accepted.
     */
    HashMap<String,String>          uploadedImageMap;
    /**
     * Images picked for the reply or comment being written. onActivityResult replaces the list, a
     * preview's delete button shrinks it, and a successful send clears it. In sendComment a
     * non-empty list sends the text through the upload path instead of posting it directly.
     */
    List<LocalMedia>                selectedMediaList;
    private FlexboxLayout           imageBox;
    private ReplyListAdapter        replyAdapter;
    /**
     * Reply position the open comment dialog targets; -1 means a new top-level reply to the post
     * rather than a comment under a reply.
     */
    private int                     commentTargetPosition;
    /**
     * Index of the comment being answered inside the target reply's comments, or -1 when the
     * comment answers the reply itself.
     */
    private int                     commentTargetContentPos;
    /**
     * Post id, taken from the "id" extra (default 0) or from the passed post. handleRechargeEvent
     * reloads by it and the tip preference key is built from it.
     */
    long                            postId;
   /**
    * Next reply page to request, starting at 1. Fresh loads reset it to 1 and each non-empty page
    * advances it by one.
    */
   int                              replyPage = 1;
   /**
    * True while a reply-list request is in flight; doAfterTerminate clears it on success or error.
    * The scroll listener checks it so that reaching the bottom twice does not start overlapping
    * requests.
    */
   private boolean                  replyLoading = false;
   /**
    * Index of the chosen reply sort. The server receives it plus one, so index 0 is sent as 1.
    */
   int                              replySortType = 0;
   /**
    * Together with the two target fields, this lets showCommentDialog reopen the existing dialog,
    * draft included, when the same target is tapped again. It is reset to false once a reply or
    * comment is accepted, so the next open builds a fresh dialog.
    */
   private boolean                  commentDialogShowing = false;
   /**
    * Joined with postId to form the preference key for the tip; post 42 reads the key "award42".
    */
   String                           tipKeyPrefix = "award";
   View                             tipCloseView;
   View                             tipLayout;
   private ImageView                bottomLikeIcon;
   private ImageView                bottomStarIcon;
   /**
    * Counts image items as bindContentItem binds them; each image passes counter minus one to its
    * target, so the third image bound gets 2.
    */
   int                              imageCounter=0;
   private RewardPostView           rewardPostView;
   ReadTimeCountView                readTimeView;
    /**
     * Upper limit on images the picker allows for one reply or comment.
     */
    private static final int        MAX_IMAGE_COUNT = 9;
    /**
     * Number of member-avatar slots on the circle card, matching the five CircleImageView ids
     * bound in bindCircleInfo.
     */
    private static final int        AVATAR_SHOW_COUNT = 5;

    /**
     * Reports one view of the post. Only after the server answers success does it add one to the
     * local browse count, refresh the read-count text and post POST_BROWSED, so a failed call
     * leaves the shown count unchanged.
     */
    private void recordBrowse() {
        ApiServices.getPostApi().browsePost(postDetail.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    Log.i(LOG_TAG, "browser: " + response.toString());
                    if(response.isSuccess()) {
                        postDetail.setBrowseCount(postDetail.getBrowseCount() + 1);
                        ((TextView) findViewById(R.id.tv_read_count)).setText(String.valueOf(postDetail.getBrowseCount()));
                        PostUtil.postEvent(StepCounter.POST_BROWSED, 0, postDetail.getId());
                    }

                }).createObserver());
    }

    /**
     * The star click has already flipped isCollect to false and drawn the plain star before this
     * runs. On a nonzero error code the callback puts both back to collected and shows the server
     * message; on success it toasts and posts POST_COLLECT with code 2.
     */
    private void cancelCollect() {
        ApiServices.getPostApi().cancelCollect(postDetail.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if(response.getErrCode() != 0) {
                        postDetail.setCollect(true);
                        bottomStarIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_star_highlight));
                        AppUtils.showToastText(this, response.getErrMsg());
                    } else {
                        AppUtils.showToastRes(this, R.string.collect_cancel_succeed);
                        PostUtil.postEvent(StepCounter.POST_COLLECT, 2, postDetail.getId());
                    }

                }).createObserver());
    }

    /**
     * Mirror of cancelCollect: the caller has already marked the post collected. A nonzero error
     * code reverts the flag and the star icon and shows the server message, while success toasts
     * and posts POST_COLLECT with code 1.
     */
    private void collectPost() {
        ApiServices.getPostApi().collectPost(postDetail.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if (response.getErrCode() != 0) {
                        postDetail.setCollect(false);
                        bottomStarIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_star));
                        AppUtils.showToastText(this, response.getErrMsg());
                    } else {
                        AppUtils.showToastRes(this, R.string.collect_succeed);
                        PostUtil.postEvent(StepCounter.POST_COLLECT, 1, postDetail.getId());
                    }

                }).createObserver());
    }


    /**
     * True only when some replies are listed and fewer than the post's reply count. With 10 of 23
     * loaded it returns true; with 23 of 23, or with nothing loaded, it returns false, so an empty
     * list never triggers scroll paging.
     */
    private boolean hasMoreReplies() {
        return replyAdapter != null && replyAdapter.getItemCount() > 0 && replyAdapter.getItemCount() < postDetail.getReplyCount();
    }

    /**
     * Binds the browse, reply and like counts from postDetail and picks the like icon from isFav.
     * The two listeners it sets read scrollView and replyTitleView only on click, so those fields
     * may be assigned later in bindViews.
     */
    private void bindCountViews() {
        TextView tvReadCount = findViewById(R.id.tv_read_count);
        replyCountView = findViewById(R.id.tv_reply_count);
        likeCountView = findViewById(R.id.tv_like_count);
        tvReadCount.setText(String.valueOf(postDetail.getBrowseCount()));
        replyCountView.setText(String.valueOf(postDetail.getReplyCount()));
        likeCountView.setText(String.valueOf(postDetail.getFavCount()));

        Drawable drawable = getDrawable(postDetail.isFav() ? R.drawable.ic_feed_like_highlight : R.drawable.ic_feed_like);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // its intrinsic size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        likeCountView.setCompoundDrawables(drawable, null, null, null);

        // Scrolls the outer scroll view so the reply header sits at the top.
        replyCountView.setOnClickListener(v -> scrollView.smoothScrollTo(0, (int)replyTitleView.getY()));
        likeCountView.setOnClickListener(v -> toggleFav());
    }

    private void initRewardView() {
        rewardPostView = findViewById(R.id.rewardPostView);
        rewardPostView.setPostDetail(postDetail);
    }

    private void initFooterViews() {
        footerView = findViewById(R.id.v_footer);
        loadProgressBar = findViewById(R.id.load_progressBar);
        loadLabel = findViewById(R.id.load_label);
    }

    private void initReadTimeView() {
        readTimeView = findViewById(R.id.readTimeView);
        readTimeView.setPostInfo(postDetail);
        readTimeView.setCallback(new PostDetailTopicCallback(this));
    }

    /**
     * Optimistic like toggle. It flips isFav, moves the count by one and redraws both like views
     * before any request is sent; cancelFav or addFav then undoes the change if the server rejects
     * it. For example, a liked post with 7 likes shows 6 and the plain icon, then cancelFav runs.
     */
    private void toggleFav() {
        int count = postDetail.getFavCount();
        if (postDetail.isFav()) {
            postDetail.setFav(false);
            postDetail.setFavCount(--count);
            likeCountView.setText(String.valueOf(count));
            Drawable drawable = getDrawable(R.drawable.ic_feed_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            likeCountView.setCompoundDrawables(drawable, null, null, null);
            bottomLikeIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_like));

            cancelFav();
        } else {
            postDetail.setFav(true);
            postDetail.setFavCount(++count);
            likeCountView.setText(String.valueOf(count));
            Drawable drawable = getDrawable(R.drawable.ic_feed_like_highlight);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            likeCountView.setCompoundDrawables(drawable, null, null, null);
            bottomLikeIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_like_highlight));

            addFav();
        }
    }


    /**
     * Shows the tip only when the preference stored under tipKeyPrefix plus postId reads below
     * zero, which includes the missing case because the default is -1. The close view gets a click
     * listener, and a two-second timer hands off to PostHideConsumer on the main thread.
     */
    final void showTipsIfNeeded() {
        if (PreferenceUtil.getLong2(tipKeyPrefix + postId, -1L) < 0) {
            tipLayout = findViewById(R.id.tipLayout);
            tipLayout.setVisibility(View.VISIBLE);

            tipCloseView = findViewById(R.id.closeTips);
            tipCloseView.setOnClickListener(new PostDetailTipClickListener(this));

            io.reactivex.Observable.timer(2,TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PostHideConsumer(this));
        }
    }

    /**
     * Sets the footer from the loaded count against the post's reply count. With no replies it
     * hides the footer; with fewer than the total it shows the spinner and "loading more";
     * otherwise it shows "no more data". With a total of 12 and 5 loaded, the spinner shows.
     */
    private void updateFooterState() {
        if (replyAdapter != null && replyAdapter.getItemCount() > 0) {
            if (replyAdapter.getItemCount() < postDetail.getReplyCount()) {
                // loading
                footerView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.VISIBLE);
                loadLabel.setText(R.string.loading_more);

            } else {
                // no more data
                footerView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                loadLabel.setText(R.string.no_more_data);
            }
        } else {
            // hide footer
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * The action-bar icon opens the action panel that fits the viewer's role.
     */
    void bindMoreButton() {
        getCustomActionBar().actionIcon.setOnClickListener(v -> showMoreDialog());
    }

    /**
     * Creates a fresh picked-image list and upload map. This has to run before any comment dialog
     * sends, because sendComment calls selectedMediaList.size(). The icons start from the isFav
     * and isCollect state of the current postDetail.
     */
    void initBottomBar() {
        selectedMediaList = new ArrayList<>();
        uploadedImageMap = new HashMap<>();
        bottomLikeIcon = findViewById(R.id.iv_bottom_like);
        bottomStarIcon = findViewById(R.id.iv_bottom_store);

        int likeDrawable = postDetail.isFav() ? R.drawable.bar_ic_like_highlight : R.drawable.bar_ic_like;
        bottomLikeIcon.setImageDrawable(getDrawable(likeDrawable));

        int collectDrawable = postDetail.isCollect() ? R.drawable.bar_ic_star_highlight : R.drawable.bar_ic_star;
        bottomStarIcon.setImageDrawable(getDrawable(collectDrawable));

        // The bottom reply text opens the comment dialog with position -1, which means a new
        // top-level reply.
        findViewById(R.id.tv_bottom_reply).setOnClickListener(v -> onPageLoaded(-1));
        findViewById(R.id.iv_bottom_comment).setOnClickListener(v -> scrollView.smoothScrollTo(0, (int)replyTitleView.getY()));
        bottomLikeIcon.setOnClickListener(v -> toggleFav());
        // The star and request are chosen from the old isCollect value, and the flag is flipped
        // only afterwards. The collect calls read only the post id, and their failure callbacks
        // restore the flag.
        bottomStarIcon.setOnClickListener((v) -> {
            if (postDetail.isCollect()) {
                bottomStarIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_star));
                cancelCollect();
            } else {
                bottomStarIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_star_highlight));
                collectPost();
            }
            postDetail.setCollect(!postDetail.isCollect());
        });
        findViewById(R.id.iv_bottom_share).setOnClickListener((v) -> showShareDialog());

        final View activityRootView = findViewById(R.id.v_post_detail);
        // Runs on every layout pass but acts only while the comment dialog is showing. The
        // keyboard height is the screen height minus the visible window frame; a 2340 px screen
        // with a 1500 px visible frame gives 840.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if(commentDialog != null && commentDialog.isShowing()) {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                activityRootView.getWindowVisibleDisplayFrame(r);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;
                int keypadHeight = screenHeight - r.height();
                commentDialog.setKeyboardHeight(keypadHeight);
            }
        });
    }

    void bindCircleInfo() {
        // Posts without a group leave the circle views unbound; a post built here after publishing
        // carries an empty group (id 0) when it went to no circle.
        if(postDetail.getGroup() == null || postDetail.getGroup().getId() == 0) {
            return;
        }
        ImageView icon = findViewById(R.id.circle_icon);
        TextView circleNameView = findViewById(R.id.circle_name);
        TextView memberCountView = findViewById(R.id.tv_mem_num);
        CircleImageView[] imageViews = new  CircleImageView[] {
                findViewById(R.id.user_icon_1), findViewById(R.id.user_icon_2),
                findViewById(R.id.user_icon_3), findViewById(R.id.user_icon_4),
                findViewById(R.id.user_icon_5)
        };
        // The circle avatar is requested at 56.7 dp square through the OSS resizer and drawn with
        // 14 dp rounded corners; while it loads, the circle_default placeholder shows. With an
        // empty URL the view keeps its layout image.
        if(!TextUtils.isEmpty(postDetail.getGroup().getAvatarUrl())) {
            RequestOptions options = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtils.dpToPxRounded(14F)));
            options.placeholder(R.drawable.circle_default);
            String url = OssHelper.buildResizedUrl(postDetail.getGroup().getAvatarUrl(), DensityUtils.dpToPx(56.7f), DensityUtils.dpToPx(56.7f));
            Glide.with(this).load(url).apply(options).into(icon);
        }
        circleNameView.setText(postDetail.getGroup().getName());
        memberCountView.setText(String.valueOf(postDetail.getGroup().getMemberCount()));
        List<String> avatarList = postDetail.getGroup().getUserAvatars();
        // Fills the five slots from the member-avatar list. Slots past the end of the list are
        // hidden, and a slot whose URL is empty keeps its layout default. With 3 avatars, slots 4
        // and 5 are set to GONE.
        for(int i = 0; i < AVATAR_SHOW_COUNT; i++) {
            if(i < avatarList.size()) {
                if(!TextUtils.isEmpty(avatarList.get(i))) {
                    String avatarUrl = OssHelper.buildResizedUrlFromDimen(this, avatarList.get(i),
                            R.dimen.little_user_icon_size, R.dimen.little_user_icon_size);
                    Glide.with(this).load(avatarUrl).apply(new RequestOptions().placeholder(R.drawable.pic_default_head))
                            .into(imageViews[i]);
                }
            } else {
                imageViews[i].setVisibility(View.GONE);
            }

        }
        // The whole circle card opens the circle page for this post's group.
        findViewById(R.id.v_circle).setOnClickListener(v -> CircleUtils.openCircleDetail(this, postDetail.getGroup()));
    }

    /**
     * Binds the title, circle name, content items and the featured and pinned badges, and starts
     * the first reply load. The badges are only ever turned visible here; getMessage is what hides
     * them.
     */
    void bindTitleAndContent() {
        TextView titleView = findViewById(R.id.tv_title);
        TextView circleName = findViewById(R.id.circleName);
        bestIcon = findViewById(R.id.iv_best);
        topIcon = findViewById(R.id.iv_top);
        // The title is trimmed first, so a title of only spaces counts as empty and the title view
        // is hidden.
        String title = postDetail.getTitle().trim();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        circleName.setText(postDetail.getGroupName());

        // Starts the first 5-reply page before initReplySection has bound the list views. This
        // works because the response is delivered through the main-thread scheduler, which runs it
        // after the rest of bindViews has finished on the main thread.
        replyPage = 1;
        loadReplies(5);
        LinearLayout contentList;
        contentList = (LinearLayout) findViewById(R.id.content);
        // Clears earlier content so a rebind after refresh or reload does not stack the items
        // twice.
        if (contentList != null) {
            contentList.removeAllViews();
        }
        for(int i = 0; i < postDetail.getContent().size(); i++) {
            bindContentItem(i);
        }
        circleName.setOnClickListener(v -> CircleUtils.openCircleDetail(this, postDetail.getGroup()));
        // Badges are shown only when the flags are set; a rebind does not hide a badge that was
        // already visible.
        if(postDetail.isRefining()) {
            bestIcon.setVisibility(View.VISIBLE);
        }
        if(postDetail.isTop()) {
            topIcon.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Binds the reply header, the sort chooser, the list, the empty and error views and the scroll
     * view, and wires scroll paging and retry. It assigns scrollView, which the count and
     * bottom-bar click handlers rely on.
     */
    void initReplySection() {
        replyTitleView = findViewById(R.id.reply_title);
        replyNumView = findViewById(R.id.reply_num);
        sortTypeTextView = findViewById(R.id.tv_type);
        sortTypeIcon = findViewById(R.id.iv_type);
        sortTypeChooseView = findViewById(R.id.v_sort_type_list);
        replyListView = findViewById(R.id.list);
        replyEmptyView = findViewById(R.id.reply_empty);
        replyNetErrorView = findViewById(R.id.reply_net_error);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Orientation 1 is the vertical constant, as is the 1 passed to DividerItemDecoration
        // below; the dividers are drawn in the gray_e6 color.
        manager.setOrientation(1);
        replyListView.setLayoutManager(manager);
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView. That
        // is why paging is driven by the outer view's scroll listener and not by the RecyclerView.
        replyListView.setNestedScrollingEnabled(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.gray_e6)));
        replyListView.addItemDecoration(itemDecoration);

        refreshGifView = findViewById(R.id.gif_refresh);
        refreshGifView.setImageResource(R.drawable.loading);

        final View typeList = findViewById(R.id.v_reply_sort_type);
        typeList.setOnClickListener(v -> {
            if (sortTypeChooseView.getVisibility() == View.VISIBLE) {
                sortTypeChooseView.hide();
            } else {
                int[] position = new int[2];
                typeList.getLocationInWindow(position);
                // Places the sort popup just under the sort row: the row's window Y plus its
                // height plus 21 px. A row at y=800 that is 120 px tall puts the popup at 941.
                float y = position[1] + typeList.getHeight() + 21;
                sortTypeChooseView.show(replySortType, y);
                sortTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_blue));
            }
        });
        // SortTypeListener receives the chooser's events; the current choice is passed in through
        // replySortType when the popup opens.
        sortTypeChooseView.setEventObserver(new SortTypeListener(this));
        scrollView = findViewById(R.id.scroll);

        // View.setOnScrollChangeListener exists only from API 23. Below that, scrolling neither
        // pages replies nor notifies readTimeView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldX, oldY) -> {
                readTimeView.onScrolled();
                // The bottom is reached when the child's measured height equals scrollY plus the
                // viewport height. Content 3000 px tall in a 1200 px viewport at scrollY 1800
                // loads the next page, provided more replies exist and no load is running.
                if (hasMoreReplies() && !replyLoading
                        && scrollView.getChildAt(0).getMeasuredHeight() == scrollView.getScrollY() +
                        scrollView.getHeight()) {
                    loadReplies(5);
                }
            });
        }

        // ScrollToCommentListener is attached to the reply header's layout passes.
        replyTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToCommentListener(this));
        // Retrying from the error view restarts at page 1 and shows the loading animation until
        // the response hides it again.
        replyNetErrorView.setOnClickListener(v -> {
            replyPage = 1;
            replyNetErrorView.setVisibility(View.GONE);
            refreshGifView.setVisibility(View.VISIBLE);
            loadReplies(5);
        });
    }

    /**
     * Binds the author avatar, nickname, relative time and location, plus the follow button and
     * avatar tap. Avatar and nickname are skipped when the post has no user info.
     */
    void bindAuthorInfo() {
        ImageView icon = findViewById(R.id.iv_icon);
        TextView nickName = findViewById(R.id.tv_name);
        TextView time = findViewById( R.id.tv_time);
        TextView city = findViewById( R.id.tv_location);
        // The time is formatted relative to the current clock, so it reflects the moment of
        // binding and is not refreshed afterwards.
        time.setText(DateUtils.formatRelativeTime(postDetail.getCreateTime(), System.currentTimeMillis()));
        city.setText(StringUtils.joinWithDot(postDetail.getCity(), postDetail.getPoi()));
        if(postDetail.getUserInfo() != null) {
            // The nickname is cut to 8 characters by StringUtils.ellipsize.
            nickName.setText(StringUtils.ellipsize(postDetail.getUserInfo().getNickName(),8));
            String url = postDetail.getUserInfo().getAvatarUrl();
            if(!TextUtils.isEmpty(url)) {
                url = OssHelper.buildResizedUrlFromDimen(this, url, R.dimen.user_icon_size, R.dimen.user_icon_size);
                Glide.with(this).load(url).apply(new RequestOptions().placeholder(R.drawable.pic_default_head)).into(icon);
            }
        }

        UserUtils.bindFollowButton(this, findViewById(R.id.follow), postDetail.getUserInfo());
        icon.setOnClickListener((v) -> UserUtils.openHomePage(this, postDetail.getUserInfo()));
    }

    /**
     * Order matters. bindTitleAndContent starts the reply request, which lands after this method
     * returns; initReplySection assigns scrollView for the handlers bound before it; initBottomBar
     * creates the picked-image list that sendComment needs. Each reload or refresh runs the whole
     * sequence again.
     */
    void bindViews() {
        bindMoreButton();
        bindAuthorInfo();
        bindTitleAndContent();
        bindCircleInfo();
        bindCountViews();
        initReplySection();
        initFooterViews();
        initBottomBar();
        initRewardView();
        initReadTimeView();
    }

    /**
     * Builds one of three action panels. Group leaders and chiefs get the paged manager panel. The
     * logged-in author gets delete plus share, collect and copy, and everyone else gets report
     * plus the same share, collect and copy.
     */
    void showMoreDialog() {
        ActionPanelDialog dialog = new ActionPanelDialog(this);
        View contentView;
        String userJson = PreferenceUtil.getStringFrom("pref_user_data",
                "key_user_info", null);
        UserInfo info = null;
        if (!TextUtils.isEmpty(userJson)) {
            info = new Gson().fromJson(userJson, UserInfo.class);
        }

        // Managers are logged-in users whose group status is "leader" or "chief"; they get the
        // paged action panel. A post without a group gets the author or guest panel.
        if (UserSession.getInstance().isLoggedIn() && postDetail.getGroup() != null
                && (TextUtils.equals(postDetail.getGroup().getUserStatus(), "leader")||
                TextUtils.equals(postDetail.getGroup().getUserStatus(), "chief"))) {
            contentView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_post_action_manager_panel, null);
            ViewPager viewPager = contentView.findViewById(R.id.view_pager);
            viewPager.setAdapter(new PostActionPagerAdapter(this, dialog, postDetail,bottomStarIcon));
            ImageView iv1 = contentView.findViewById(R.id.iv_page1);
            ImageView iv2 = contentView.findViewById(R.id.iv_page2);
            viewPager.setOnPageChangeListener(new PageDotListener(this, iv1, iv2));
        } else {
            // Author check: logged in and the session's user id matches the post author's id. This
            // branch reads postDetail.getUserInfo().getId() directly.
            if (UserSession.getInstance().isLoggedIn()
                    && UserSession.getInstance().isCurrentUserId(postDetail.getUserInfo().getId())){
                contentView = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_post_action_author_panel, null);
                // Delete opens a confirm dialog and dismisses the panel right away. On confirm,
                // the server message is toasted in every case; only on success does it post
                // POST_DELETED, dismiss and finish the activity.
                contentView.findViewById(R.id.tv_del).setOnClickListener(v -> {
                    new ConfirmDialog(this, R.string.confirm_delete_post,() -> {
                        ApiServices.getPostApi().deletePost(postDetail.getId())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ObserverFactory(response -> {
                                    AppUtils.showToastText(this, response.getErrMsg());
                                    if (response.getErrCode() == 0) {
                                        PostUtil.postEvent(StepCounter.POST_DELETED, 0, postDetail.getId());
                                        dialog.dismiss();
                                        finish();
                                    }

                                }).createObserver());
                    }).show();
                    dialog.dismiss();
                });
            } else {
                contentView = LayoutInflater.from(this).inflate(R.layout.dialog_post_action_guest_panel, null);
                contentView.findViewById(R.id.tv_inform).setOnClickListener(v-> {
                    Intent intent = new Intent(this, InformActivity.class);
                    // The report screen gets object type 3 and the serialized post under
                    // "report_obj".
                    intent.putExtra("objectType", 3);
                    intent.putExtra("report_obj", postDetail);
                    startActivity(intent);
                    dialog.dismiss();
                });

            }
            // 分享
            SharePanel sharePanel = contentView.findViewById(R.id.share_panel);
            sharePanel.shareId = postDetail.getId();
            // The share link is a fixed address with the post id as its postId query value.
            String shareUrl = String.format("http://request.example/share/post_share?postId=%s", postDetail.getId());
            String imageUrl = null;
            boolean isGif = false;
            // Picks the first content item of type 2 or 3 as the share image; a type-3 item marks
            // it as a GIF. Content [text, type 3, type 2] yields the type-3 item with isGif true.
            for(PostContentItem item : postDetail.getContent()) {
                if(item.getType() == 2) {
                    imageUrl = item.getContent();
                    break;
                } else if(item.getType() == 3) {
                    imageUrl = item.getContent();
                    isGif = true;
                    break;
                }

            }
            // With no such item, the author's avatar is used as a plain image.
            if(TextUtils.isEmpty(imageUrl)) {
                imageUrl = postDetail.getUserInfo().getAvatarUrl();
                isGif = false;
            }
            sharePanel.setShareData(this, dialog, shareUrl, postDetail.getNotNullTitle(),postDetail.getSummary(), imageUrl, isGif);

            // 收藏和复制
            TextView collectTextView = contentView.findViewById(R.id.tv_collect);
            // An already collected post shows the "collected" label and a highlighted star above
            // it.
            if (postDetail.isCollect()) {
                collectTextView.setText(R.string.collected);
                Drawable drawable = getDrawable(R.drawable.ic_star_highlight);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                collectTextView.setCompoundDrawables(null, drawable, null, null);
            }
            // Same toggle as the bottom-bar star: the icon and request come from the old state,
            // then the flag flips and the panel closes.
            collectTextView.setOnClickListener((v) -> {
                if (postDetail.isCollect()) {
                    bottomStarIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_star));
                    cancelCollect();
                } else {
                    bottomStarIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_star_highlight));
                    collectPost();
                }

                postDetail.setCollect(!postDetail.isCollect());
                dialog.dismiss();
            });

            // Copies the same share link built above.
            contentView.findViewById(R.id.copy).setOnClickListener(v -> {
                AppUtils.copyToClipboard(this,  String.format("http://request.example/share/post_share?postId=%s",
                        postDetail.getId()));
                dialog.dismiss();
            });
        }
        // Each of the three panel layouts has to provide a btn_quit view, because this lookup runs
        // for all of them.
        contentView.findViewById(R.id.btn_quit).setOnClickListener((v)-> dialog.dismiss());
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Share-only panel built the same way as the share part of showMoreDialog: same link, the same
     * first type-2 or type-3 image, and the avatar as fallback.
     */
    void showShareDialog() {
        ActionPanelDialog dialog = new ActionPanelDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.dialog_share_panel, null);
        SharePanel sharePanel = contentView.findViewById(R.id.share_panel);
        sharePanel.shareId = postDetail.getId();

        String shareUrl = String.format("http://request.example/share/post_share?postId=%s", postDetail.getId());
        boolean isGif=false;
        String imageUrl = null;
        for(PostContentItem item : postDetail.getContent()) {
            if(item.getType() == 2) {
                imageUrl = item.getContent();
                break;
            } else if(item.getType() == 3) {
                imageUrl = item.getContent();
                isGif = true;
                break;
            }

        }
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = postDetail.getUserInfo().getAvatarUrl();
            isGif = false;
        }
        sharePanel.setShareData(this, dialog, shareUrl, postDetail.getNotNullTitle(),postDetail.getSummary(), imageUrl, isGif);
        contentView.findViewById(R.id.btn_quit).setOnClickListener((v) -> dialog.dismiss());
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Sends the unlike after toggleFav has already lowered the count. On a nonzero error code it
     * raises the count by one again and restores the highlighted icons. On success it posts a
     * POST_THUMB event with code 2 and the JSON {"id": postId} straight to EventBus.
     */
    public void cancelFav() {
        ApiServices.getPostApi().thumbsDownPost(postDetail.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if(response.getErrCode() != 0) {
                        int count = postDetail.getFavCount();
                        postDetail.setFav(true);
                        postDetail.setFavCount(++count);
                        likeCountView.setText(String.valueOf(count));
                        Drawable drawable = getDrawable(R.drawable.ic_feed_like_highlight);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        likeCountView.setCompoundDrawables(drawable, null, null, null);
                        bottomLikeIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_like_highlight));
                        AppUtils.showToastText(this, response.getErrMsg());
                    } else {

                        try {
                            JSONObject json = new JSONObject();
                            // JSONObject.put declares JSONException, so the event is built inside
                            // the try; a failure is only logged and no event is posted.
                            json.put("id", postDetail.getId());
                            EventBusHelper.RequestEvent thumb = new EventBusHelper.RequestEvent(StepCounter.POST_THUMB, 2, "",json );
                            EventBus.getDefault().post(thumb);
                        }catch (JSONException e) {
                            Log.e(LOG_TAG, "thumbDown", e);
                        }
                    }

                }).createObserver());
    }

    /**
     * Sends the like after toggleFav has already raised the count. On a nonzero error code it
     * lowers the count by one, restores the plain icons and toasts; on success it posts POST_THUMB
     * with code 1.
     */
    public void addFav() {
        ApiServices.getPostApi().thumbsUpPost(postDetail.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if(response.getErrCode() != 0) {
                        int count = postDetail.getFavCount();
                        postDetail.setFav(false);
                        postDetail.setFavCount(--count);
                        likeCountView.setText(String.valueOf(count));
                        Drawable drawable = getDrawable( R.drawable.ic_feed_like);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        likeCountView.setCompoundDrawables(drawable, null, null, null);
                        bottomLikeIcon.setImageDrawable(getDrawable(R.drawable.bar_ic_like));
                        AppUtils.showToastText(this, response.getErrMsg());
                    } else {
                        PostUtil.postEvent(StepCounter.POST_THUMB, 1, postDetail.getId());
                    }

                }).createObserver());
    }

    /**
     * Rebuilds the preview box from the current selection, showing only media whose getMimeType()
     * matches the value passed to the picker's openGallery() call. Deleting a preview also drops
     * the file from the upload map and the selection, and the box hides when it becomes empty.
     */
    void showSelectedImages() {
        if(selectedMediaList != null && selectedMediaList.size() > 0) {
            imageBox.setVisibility(View.VISIBLE);
            imageBox.removeAllViews();
            for (LocalMedia media : selectedMediaList) {
                if(media.getMimeType() == com.luck.picture.lib.config.PictureMimeType
                        .ofImage()) {
                    ReplyPicItemView picView = new ReplyPicItemView(this);
                    picView.setImage(media.getCompressPath());
                    imageBox.addView(picView);
                    picView.getImageDel().setOnClickListener(v -> {
                        imageBox.removeView(picView);
                        if (imageBox.getChildCount() == 0) {
                            imageBox.setVisibility(View.GONE);
                        }
                        uploadedImageMap.remove(media.getCompressPath());
                        selectedMediaList.remove(media);
                    });
                }
            }
        }
    }

    /**
     * Main-thread event dispatcher keyed on event code. Events for replies that are not in the
     * loaded list are ignored, and only post-level events whose id equals this post's id are
     * applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent result){
        if(result.getEventCode() == StepCounter.REPLY_THUMB) {
            // 点赞，或者取消点赞
            try {
                // Error code 1 means liked: the reply gains one like. Any other code means unliked
                // and removes one. A reply with 4 likes shows 5 after code 1.
                long replyId = result.getResponse().getLong("id");
                int pos = indexOfReply(replyId);
                if(pos < 0) {
                    return;
                }

                ReplyListItem replyListItem = replyAdapter.getReplies().get(pos);
                if(result.getErrCode() == 1) {
                    replyListItem.fav = true;
                    replyListItem.favCount++;
                } else {
                    replyListItem.fav = false;
                    replyListItem.favCount--;
                }
                replyAdapter.notifyItemChanged(pos);
            } catch (Exception e) {
                Log.e(LOG_TAG, "THUMB_POST", e);
            }

        } else if(result.getEventCode() == StepCounter.COMMENT_CHANGED) {
            // 发表跟帖，或者删除跟帖
            try {
                // Error code 2 marks a deleted comment. The reply's comment count drops by one
                // even when the comment is not among the loaded ones; the listed comment with the
                // matching comment_id is removed.
                if(result.getErrCode() == 2) {
                    long replyId = result.getResponse().getLong("id");
                    int pos = indexOfReply(replyId);
                    if(pos < 0) {
                        return;
                    }
                    replyAdapter.getReplies().get(pos).commentCount--;

                    long commentId = result.getResponse().getLong("comment_id");
                    // 被删除的comment
                    List<CommentListItem> comments = replyAdapter.getReplies().get(pos).comments;
                    for(int j = 0; j < comments.size(); ++j) {
                        if(comments.get(j).id == commentId) {
                            comments.remove(j);
                            replyAdapter.notifyItemChanged(pos);
                            break;
                        }
                    }
                } else {
                    // 发表跟帖
                    CommentListItem commentListItem = (CommentListItem)result.getData();

                    int pos = indexOfReply(commentListItem.replyId);
                    if (pos < 0) {
                        return;
                    }
                    ReplyListItem replyListItem = replyAdapter.getReplies().get(pos);
                    replyListItem.commentCount++;
                    replyListItem.comments.add(0, commentListItem);
                    replyAdapter.notifyItemChanged(pos);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "THUMB_POST", e);
            }

        } else if (result.getEventCode() == StepCounter.USER_FOLLOW) {
            // The author is wrapped in a one-item list so the shared follow updater can be reused.
            List<UserInfo> users = new ArrayList<>(1);
            users.add(postDetail.getUserInfo());
            UserUtils.updateFollowInList(result, users);

        } else if(result.getEventCode() == StepCounter.POST_REFINE) {
            // 精华
            if(result.getResponse().optLong("id", -1) == postDetail.getId()) {
                if(result.getErrCode() == 1) {
                    postDetail.setRefining(true);
                    bestIcon.setVisibility(View.VISIBLE);
                } else {
                    postDetail.setRefining(false);
                    bestIcon.setVisibility(View.GONE);
                }
            }

        } else if(result.getEventCode() == StepCounter.POST_TOP) {
            // 置顶
            if(result.getResponse().optLong("id", -1) == postDetail.getId()) {
                if (result.getErrCode() == 1) {
                    postDetail.setTop(true);
                    topIcon.setVisibility(View.VISIBLE);
                } else {
                    postDetail.setTop(false);
                    topIcon.setVisibility(View.GONE);
                }
            }
        } else if(result.getEventCode() == StepCounter.REPLY_DELETED) {
            // 删除跟帖
            long replyId = result.getResponse().optLong("id", -1);
            if(replyAdapter == null) {
                return;
            }
            List<ReplyListItem> replyList = replyAdapter.getReplies();
            if (replyList == null) {
                return;
            }
            for(int i = 0; i < replyList.size(); i++) {
                if(replyList.get(i).id == replyId) {
                    replyList.remove(i);
                    replyAdapter.notifyDataSetChanged();
                    postDetail.setReplyCount(postDetail.getReplyCount() - 1);
                    replyCountView.setText(String.valueOf(postDetail.getReplyCount()));
                    replyNumView.setText(getString(R.string.reply_count, postDetail.getReplyCount()));
                    if (replyAdapter.getItemCount() == 0) {
                        replyEmptyView.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.GONE);
                    }

                    break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRechargeEvent(PayEvent result) {
        // After a successful payment the post is fetched again by postId, and the whole page is
        // rebound from the new data.
        if (result.getResult() == PayResult.SUCCEED) {
            loadPostDetail(postId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code the picker is started with in showCommentDialog. The picker
        // returns the full selection, including the images passed in as preselected, so the list
        // is replaced and not appended to.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            selectedMediaList = PictureSelector.obtainMultipleResult(data);
            showSelectedImages();
        }
    }
    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // The post may come serialized under "post_info". When it is absent, the id extra (default
        // 0) is used to fetch it.
        postDetail = (PostDetail)getIntent().getSerializableExtra("post_info");
        if (postDetail == null) {
            postId = getIntent().getLongExtra("id", 0);
            loadPostDetail(postId);
        } else {
            postId = postDetail.getId();
            recordBrowse();
            bindViews();
        }

        // The refresh layout is set up after loadPostDetail may already have been called. The
        // response arrives through the main-thread scheduler after onCreate returns, so
        // refreshLayout is assigned by the time it calls finishRefresh.
        refreshLayout = findViewById(R.id.refreshLayout);
        com.scwang.smartrefresh.layout.header.MaterialHeader materialHeader =  new com.scwang.smartrefresh.layout.header.MaterialHeader(this);
        materialHeader.setShowBezierWave(false);
        refreshLayout.setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) materialHeader);
        refreshLayout.setOnRefreshListener(new PostDetailRefreshListener(this));

        // Registration here, paired with the unregister in onDestroy, bounds the time during which
        // getMessage and handleRechargeEvent receive events.
        EventBusHelper.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Adds the view for one content item at the end of the content container. Type 1 is text, 2 an
     * image, 3 a video item and 4 voice; other types add nothing. Indices past the end and a null
     * post are ignored.
     */
    void bindContentItem(int index) {
        if(postDetail == null) {
            return;
        }
        LinearLayout contentList = findViewById(R.id.content);
        List<PostContentItem> contents = postDetail.getContent();
        if(index >= contents.size()) {
            return;
        }
        PostContentItem item = contents.get(index);
        LinearLayout.LayoutParams params;
        switch (item.getType()) {
            case 1:
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Items get 20 px above unless first and 20 px below unless last, so neighbors are
                // 40 px apart. With three items, the first gets bottom 20, the middle both, the
                // last top 20.
                if(index != 0) {
                    params.topMargin = 20;
                }
                if(index < contents.size() - 1) {
                    params.bottomMargin = 20;
                }
                TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.view_post_text_content, null);
                textView.setText(item.getContent());
                // LinkMovementMethod makes links in the text clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                TextHighlighter highlighter = new TextHighlighter()
                        .setHighlightColor(Color.parseColor("#4990E2"))  //Sets the highlight color of text
                        .setTextView(textView);
                // The post's topics are matched in the text and colored #4990E2.
                highlighter.highlight(postDetail.getTopics(), TextHighlighter.TopicMatcher.create());
                contentList.addView(textView);
                break;
            case 2:
                // A 280 dp placeholder view with the feed1 foreground is added first, so the image
                // holds its place in content order while the file downloads. PostImageTarget then
                // receives the index, the item list, this image's ordinal and the container.
                ++imageCounter;
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx((float) 280));
                View view = new View(this);
                Drawable foregroud = getDrawable(R.drawable.feed1);
                view.setForeground(foregroud);
                if (index != 0) {
                    imageParams.topMargin = 20;
                }
                if (index < contents.size() - 1) {
                    imageParams.bottomMargin = 20;
                }
                contentList.addView(view, imageParams);

                // asFile delivers a downloaded File rather than a bitmap. Placeholder feed1 shows
                // while loading and pic_net_error on failure.
                Glide.with(this).asFile().load(item.getContent())
                    .apply(new RequestOptions().placeholder(R.drawable.feed1).error(R.drawable.pic_net_error))
                    .into(new PostImageTarget(this, index, contents, imageCounter - 1, contentList));
            break;
            case 3:
                // The video view is added before setVideo and setEditable(false) configure it, in
                // a wrap-content slot.
                PostVideoItem videoItem = new PostVideoItem(this, null, 0);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if(index != 0) {
                    params.topMargin = 20;
                }
                if(index < contents.size() - 1) {
                    params.bottomMargin = 20;
                }
                contentList.addView(videoItem,params);
                videoItem.setVideo(item);
                videoItem.setEditable(false);
                break;
            case 4:
                VoiceItem voiceItem = new VoiceItem(this);
                voiceItem.setPath(item.getContent());
                voiceItem.setDuration(item.getDuration());
                // The time label is the duration followed by a double-quote mark, so 15 becomes
                // 15".
                voiceItem.setTime(item.getDuration() + "\"");

                // configDelView(false) is passed so the voice view is shown for playback only, in
                // a fixed 252 by 100 dp box.
                voiceItem.configDelView(false);
                LinearLayout.LayoutParams voiceParams = new LinearLayout.LayoutParams(
                        DisplayUtils.dpToPx(252.0F),
                        DisplayUtils.dpToPx(100.0F));
                if(index != 0) {
                    voiceParams.topMargin = 20;
                }
                if(index < contents.size() - 1) {
                    voiceParams.bottomMargin = 20;
                }
                contentList.addView(voiceItem,voiceParams);
                break;
            default:
                break;
        }
    }

    /**
     * Requests page replyPage of the replies, in the chosen sort. A non-empty page creates the
     * adapter, replaces its list on page 1 or appends on later pages, then advances replyPage.
     * With a total of 12 and a size of 5, pages 1 to 3 return 5, 5 and 2, after which the footer
     * reads "no more data".
     */
    void loadReplies(int pageSize) {
        if(postDetail != null) {
            replyLoading = true;
            ApiServices.getReplyApi().listReplies(postDetail.getId(), replyPage, pageSize, replySortType + 1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> replyLoading = false)
                    .subscribe(new ObserverFactory((response) -> {
                        // The loading animation is hidden on any answer, success or not.
                        refreshGifView.setVisibility(View.GONE);
                        if (response.getErrCode() == 0) {
                            Log.i(LOG_TAG, "get tvReply list success");
                            replyNetErrorView.setVisibility(View.GONE);
                            try {
                                ReplyList replyList = new Gson().fromJson(response.getResponse().toString(), ReplyList.class);
                                // The server total replaces the local reply count and both
                                // counters, so deletions or additions made elsewhere are
                                // reflected.
                                postDetail.setReplyCount(replyList.total);
                                replyCountView.setText(String.valueOf(replyList.total));
                                replyNumView.setText(getString(R.string.reply_count, replyList.total));
                                // A total of zero clears any listed replies and shows the empty
                                // view.
                                if (replyList.total == 0) {
                                    if (replyAdapter != null) {
                                        replyAdapter.setReplies((List<ReplyListItem>) null);
                                    }
                                    replyEmptyView.setVisibility(View.VISIBLE);
                                    updateFooterState();
                                } else if (replyList.replys != null && replyList.replys.size() > 0) {
                                    replyEmptyView.setVisibility(View.GONE);
                                    if (replyAdapter == null) {
                                        replyAdapter = new ReplyListAdapter(this, replyList.replys, postDetail.getId());
                                        replyListView.setAdapter(replyAdapter);
                                    } else {
                                        if (replyPage == 1) {
                                            replyAdapter.setReplies(replyList.replys);
                                        } else {
                                            replyAdapter.appendReplies(replyList.replys);
                                        }
                                    }
                                    replyPage++;
                                    updateFooterState();
                                } else {
                                    if(replyPage == 1) {
                                        if (replyAdapter != null) {
                                            replyAdapter.setReplies((List<ReplyListItem>) null);
                                        }
                                        replyEmptyView.setVisibility(View.VISIBLE);
                                    }
                                    updateFooterLoading(false);
                                }
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "get Reply list", e);
                            }

                        } else {
                            Log.i(LOG_TAG, "get tvReply list fail");
                            AppUtils.showToastText(this, response.getErrMsg());
                            // A failed load shows the error view only when nothing is listed;
                            // replies already shown stay in place with just the toast.
                            if (replyAdapter == null || replyAdapter.getItemCount() == 0) {
                                replyNetErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }).createObserver());
        }

    }

    @Override
    public void onPageLoaded(int position) {
        // Opens the comment dialog for the given reply position, with -1 as the comment index, so
        // the comment answers the reply itself; the bottom bar passes -1 for a new reply.
        showCommentDialog(position, -1);
    }

    /**
     * Builds the content for the dialog's target. Position below 0 makes a new reply; otherwise it
     * makes a comment under the reply at that position. With images picked it goes through the
     * upload methods, otherwise straight to addReply or addComment. Empty text adds no text item.
     */
    private void sendComment(int position, int contentPos) {
        ArrayList<PostContentItem> contentItems = new ArrayList<>();
        if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
            PostContentItem contentItem = new PostContentItem();
            contentItem.setType(1);
            contentItem.setContent(commentEditText.getText().toString());
            contentItems.add(contentItem);
        }


        if (position < 0) {
            // 发表新的跟帖
            ReplyListItem item = new ReplyListItem();
            // The local user comes from the stored user JSON. Without it, a placeholder user named
            // with the "me" string is shown until the list is reloaded.
            String userJson = PreferenceUtil.getStringFrom("pref_user_data",
                    "key_user_info", null);
            UserInfo info;
            if (TextUtils.isEmpty(userJson)) {
                info = new UserInfo();
                info.setNickName(getString(R.string.me));
            } else {
                info = new Gson().fromJson(userJson, UserInfo.class);
            }
            item.user = info;
            item.postId = postDetail.getId();
            item.content = contentItems;
            item.createTime = System.currentTimeMillis();
            item.updateTime = item.createTime;
            // The floor follows the current count, so with 12 replies the new reply shows as floor
            // 13.
            item.floor = postDetail.getReplyCount() + 1;
            // As the server lists a reply: no comments yet, so one written later can be added.
            item.comments = new ArrayList<>();

            Reply reply = new Reply();
            reply.setPostId(postDetail.getId());
            reply.setContent(contentItems);
            if (selectedMediaList.size() > 0) {
                uploadImagesForReply(reply, item);
            } else {
                addReply(reply, item);
            }

        } else {
            try {
                CommentListItem contentListItem = new CommentListItem();
                String userJson = PreferenceUtil.getStringFrom("pref_user_data",
                        "key_user_info", null);
                UserInfo info;
                if (TextUtils.isEmpty(userJson)) {
                    info = new UserInfo();
                    info.setNickName(getString(R.string.me));
                } else {
                    info = new Gson().fromJson(userJson, UserInfo.class);
                }
                // A non-negative contentPos means the comment answers an existing comment, whose
                // author becomes repliedUser.
                if (contentPos >= 0) {
                    contentListItem.repliedUser = replyAdapter.getReplies().get(position).comments
                            .get(contentPos).commentUser;
                }
                contentListItem.commentUser = info;
                contentListItem.content = contentItems;
                contentListItem.createTime = System.currentTimeMillis();
                contentListItem.updateTime = contentListItem.createTime;
                contentListItem.replyId = replyAdapter.getReplies().get(position).id;
                // The comment floor is the reply's comment count plus one; 3 comments give floor
                // 4.
                contentListItem.floor = replyAdapter.getReplies().get(position).commentCount + 1;
                Comment comment = new Comment();
                comment.replyId = replyAdapter.getReplies().get(position).id;
                // The comment is addressed by reply id and the reply author's id.
                comment.replyUserId = replyAdapter.getReplies().get(position).user.getId();
                comment.content = contentItems;

                if (selectedMediaList.size() > 0) {
                    uploadImagesForComment(comment, contentListItem, position);
                } else {
                    addComment(comment, contentListItem, position);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "showCommentDialog", e);
            }

        }
    }

    /**
     * Same footer states as updateFooterState, but the caller chooses between the spinner and "no
     * more data". With no replies listed the footer is hidden whatever is passed.
     */
    private void updateFooterLoading(boolean loading) {
        if(replyAdapter!= null && replyAdapter.getItemCount() > 0) {
            if(loading) {
                // loading
                footerView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.VISIBLE);
                loadLabel.setText(R.string.loading_more);

            } else {
                // no more data
                footerView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                loadLabel.setText(R.string.no_more_data);
            }
        } else {
            // hide footer
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads only the image bounds, without decoding pixels, and checks the EXIF orientation value.
     * Images taller than the screen, more than three times their width, and with an orientation
     * value other than 1 get a tiled zoomable view; all others get a Glide-loaded PhotoView.
     */
    View createImageView(Context context,File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int imageType = ImageUtil.getExifOrientation(file);
        // very tall images go into a tiled, zoomable view
        if(options.outHeight  > ScreenUtils.getScreenHeight(context)
                && options.outHeight > options.outWidth * 3
                && imageType != 1) {
            final SubsamplingScaleImageView scaleImageView = new SubsamplingScaleImageView(context);
            scaleImageView.setOnImageEventListener(new ImageEventListener(scaleImageView));
            scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
            return scaleImageView;
        } else {
            PhotoView imageView = new PhotoView(context);
            Glide.with(context).load(file).into(imageView);
            return imageView;
        }
    }

    /**
     * Reuses the existing dialog when it is still marked showing for the same reply and comment
     * index, so a draft survives closing and reopening. A different target builds a new dialog and
     * repoints commentEditText and imageBox, which sendComment and showSelectedImages read.
     */
    public void showCommentDialog(int position, int contentPos) {
        if (!commentDialogShowing || position != commentTargetPosition || contentPos != commentTargetContentPos) {
            commentDialogShowing = true;
            commentTargetPosition = position;
            commentTargetContentPos = contentPos;
            commentDialog = new ActionPanelDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
            ImageView addPic = (ImageView) contentView.findViewById(R.id.addpic);

            commentEditText = (EditText) contentView.findViewById(R.id.edit);
            TextView send = (TextView) contentView.findViewById(R.id.send);
            TextView num = (TextView) contentView.findViewById(R.id.num);
            imageBox =  contentView.findViewById(R.id.box);

            commentDialog.setContentView(contentView);
            if (position < 0) {
                commentEditText.setHint(R.string.add_comment);
            } else {
                try {
                    String nickName;
                    // The hint names the reply author, or the author of the answered comment. A
                    // bad index only logs and leaves the hint unset.
                    if (contentPos < 0) {
                        nickName = replyAdapter.getReplies().get(position).user.getNickName();
                    } else {
                        nickName = replyAdapter.getReplies().get(position).comments
                                .get(contentPos).commentUser.getNickName();
                    }
                    commentEditText.setHint(getString(R.string.reply_someone, nickName));
                } catch (Exception e) {
                    Log.e(LOG_TAG, "showCommentDialog", e);
                }
            }

            addPic.setOnClickListener((v)-> {
                // Caps the picker at the 9-image limit; the images already chosen are preselected
                // and count toward it, so with 3 already chosen, 6 more can be picked.
                int maxCount=MAX_IMAGE_COUNT;
                PictureSelector.create(this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .maxSelectNum(maxCount)
                    .selectionMode(2)
                    .selectionMedia(selectedMediaList)
                    .previewImage(true)
                    .setPictureStyle(PictureStyle.defaultStyle())
                    .compressQuality(90)
                    .minimumCompressSize(200)
                    .compress(true)
                    .isCamera(true)
                    .forResult(188);
            });
            // The dialog closes before sending; sendComment still reads the text from
            // commentEditText, which keeps its content.
            send.setOnClickListener((v) -> {
                commentDialog.dismiss();
                sendComment(position, contentPos);
            });
            // CharCountWatcher is given the count label and the send button to update as the text
            // changes.
            commentEditText.addTextChangedListener(new CharCountWatcher(this, num, send));
        }
        commentDialog.show();
        // The keyboard is requested 50 ms after show(), once the dialog's window is up, instead of
        // during show() itself.
        new Handler().postDelayed(() -> AppUtils.showKeyboard(commentEditText), 50);

    }

    /**
     * Sends a thumbs-up for the reply id. On a nonzero error code, the reply at position is set
     * back to unliked with one fewer like, the row is redrawn and the server message shown.
     */
    @Override
    public void onItemRemoved(long id, int position) {
        ApiServices.getReplyApi().thumbsUp(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if(response.getErrCode() != 0) {
                        replyAdapter.getReplies().get(position).fav = false;
                        replyAdapter.getReplies().get(position).favCount--;
                        replyAdapter.notifyItemChanged(position);
                        AppUtils.showToastText(this, response.getErrMsg());
                    }
                }).createObserver());
    }

    /**
     * On success it stores the server "commentId" in the item, adds one to the reply's comment
     * count, puts the comment first (creating the list if null) and redraws the row. It then
     * resets the dialog flag and clears the picked images, the upload map and the picker cache. On
     * failure only the message is shown, so the dialog and draft can be reopened.
     */
    void addComment(Comment comment, CommentListItem contentListItem, int position) {
        ApiServices.getCommentApi().createComment(comment)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if (response.getErrCode() == 0) {
                        contentListItem.id = response.getResponse().optLong("commentId");
                        replyAdapter.getReplies().get(position).commentCount += 1;
                        if (replyAdapter.getReplies().get(position).comments == null) {
                            replyAdapter.getReplies().get(position).comments = new ArrayList<>();
                        }
                        replyAdapter.getReplies().get(position).comments.add(0, contentListItem);
                        replyAdapter.notifyItemChanged(position);
                        commentDialogShowing = false;
                        uploadedImageMap.clear();
                        selectedMediaList.clear();
                        com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(this);
                    } else {
                        AppUtils.showToastText(this, response.getErrMsg());
                    }
                }).createObserver());
    }

    /**
     * Fetches the post by id. On success it replaces postDetail, reruns bindViews, records a
     * browse and ends any pull-to-refresh.
     */
    void loadPostDetail(long postId) {
        ApiServices.getPostApi().getPostDetail(postId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    Log.i(LOG_TAG, "loadPostDetail: " + response.toString());
                    if (!response.isSuccess()) {
                        // A post that fails to load keeps what is shown; with nothing shown yet
                        // the error view appears.
                        AppUtils.showToastText(this, response.getErrMsg());
                        refreshLayout.finishRefresh();
                        if (postDetail == null) {
                            findViewById(R.id.v_net_error).setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    postDetail = new Gson().fromJson(response.getResponse().toString(), PostDetail.class);
                    bindViews();
                    recordBrowse();
                    refreshLayout.finishRefresh();

                }).createObserver());
    }



    /**
     * Starts one upload per picked image, each with a new UUID and its own callback carrying the
     * reply and list item. Paths already in uploadedImageMap start no upload and create no
     * callback that goes anywhere.
     */
    void uploadImagesForReply(Reply reply, ReplyListItem contentListItem) {
        for(LocalMedia media : selectedMediaList) {
            String uploadId = UUID.randomUUID().toString();
            if(!TextUtils.isEmpty(uploadId)) {
                PostUploadCallback callback = new PostUploadCallback(this,
                        uploadId, media, reply, contentListItem);

                if(!uploadedImageMap.containsKey(media.getCompressPath())) {
                    OssHelper.uploadImageAsync(media.getCompressPath(), callback, uploadId, this);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Same per-image upload loop as for replies, but each callback carries the comment, its list
     * item and the reply position for addComment.
     */
    void uploadImagesForComment(Comment comment, CommentListItem contentListItem, int position) {
        for(LocalMedia media : selectedMediaList) {
            String uploadId = UUID.randomUUID().toString();
            if(!TextUtils.isEmpty(uploadId)) {
                PostMediaUploadCallback callback = new PostMediaUploadCallback(this,
                        uploadId, media, comment, contentListItem, position);

                if(!uploadedImageMap.containsKey(media.getCompressPath())) {
                    OssHelper.uploadImageAsync(media.getCompressPath(), callback, uploadId, this);
                }
            } else {
                return;
            }
        }
    }

    /**
     * On success it takes the server "replyId", adds one to the reply count and redraws both
     * counters. The reply goes first in the list, or into a new adapter when none exists, which
     * also hides the empty and error views. It then resets the dialog flag, clears the picked
     * images and cache, and posts REPLY_ADDED.
     */
    void addReply(Reply reply, ReplyListItem item) {
        ApiServices.getReplyApi().createReply(reply)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory((response) -> {
                    Log.i(LOG_TAG, "addReply: " + response.toString());
                    if(response.getErrCode() == 0) {
                        item.id = response.getResponse().optLong("replyId");
                        postDetail.setReplyCount(postDetail.getReplyCount() + 1);
                        replyCountView.setText(String.valueOf(postDetail.getReplyCount()));
                        replyNumView.setText(getString(R.string.reply_count, postDetail.getReplyCount()));
                        if(replyAdapter != null) {
                            replyAdapter.insertReply(0, item);
                        } else {
                            List<ReplyListItem> items = new ArrayList<>(1);
                            items.add(item);
                            replyAdapter = new
                                    ReplyListAdapter(this, items, postDetail.getId());
                            // postCode is set only on an adapter created here; the adapter built
                            // in loadReplies does not get it.
                            replyAdapter.postCode = postDetail.getNotNullTitle();
                            replyListView.setAdapter(replyAdapter);
                            replyEmptyView.setVisibility(View.GONE);
                            replyNetErrorView.setVisibility(View.GONE);
                        }
                        // Recomputed because the count and listed items both changed; a first
                        // reply on a post with total 1 reads "no more data".
                        updateFooterState();
                        commentDialogShowing = false;
                        uploadedImageMap.clear();
                        selectedMediaList.clear();
                        com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(this);
                        PostUtil.postEvent(StepCounter.REPLY_ADDED, 1, postDetail.getId());

                    } else {
                        AppUtils.showToastText(this, response.getErrMsg());
                    }
                }).createObserver());
    }


    /**
     * Sends a thumbs-down for the reply id. On a nonzero error code, the reply at position is set
     * back to liked with one more like and the server message shown.
     */
    @Override
    public void onItemInserted(long id, int position) {
        ApiServices.getReplyApi().thumbsDown(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if(response.getErrCode() != 0) {
                        replyAdapter.getReplies().get(position).fav = true;
                        replyAdapter.getReplies().get(position).favCount++;
                        replyAdapter.notifyItemChanged(position);
                        AppUtils.showToastText(this, response.getErrMsg());
                    }
                }).createObserver());
    }
    /**
     * Linear search for the first listed reply with this id; returns -1 when none matches. It
     * reads replyAdapter directly, so callers rely on an adapter being set.
     */
    private int indexOfReply(long replyId) {
        for(int i = 0; i < replyAdapter.getReplies().size(); ++i) {
            if(replyId == replyAdapter.getReplies().get(i).id) {
                return i;
            }
        }
        return -1;
    }
}
