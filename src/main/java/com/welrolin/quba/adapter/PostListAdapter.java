/*
 * Feeds a RecyclerView with posts, preceded by one banner row whenever the banner list is
 * non-empty. Raw adapter positions are shifted to post indexes by toDataPosition, which
 * getItemViewType, onBindViewHolder and the index mappers handed to holders all rely on.
 * getItemViewType picks a layout from the post's id, type and picture count; onCreateViewHolder
 * builds the matching holder, and onBindViewHolder dispatches on holder class to one bind method
 * per kind of post. The bind methods share one rule: the first chosenCount posts show the
 * community-chosen name and official tag instead of author and circle. Each close button removes
 * its post from the shared list and refreshes every row.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.OssHelper;
import app.util.PostUtil;
import app.util.StringUtils;
import app.util.UserUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleDetailActivity;
import com.welrolin.quba.activity.PreviewImageActivity;
import com.welrolin.quba.model.BannerData;
import com.welrolin.quba.model.BannerListData;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.topic.search.HotTopics;
import com.welrolin.quba.topic.search.TopicDetail;
import com.welrolin.quba.view.main.ClickableViewHolder;
import com.welrolin.quba.view.main.FeedViewHolder;
import com.welrolin.quba.view.main.TopicViewHolder;
import com.welrolin.quba.view.main.TopicViewHolder2;
import com.welrolin.quba.view.main.VideoPostViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes for rows that are not ordinary posts; getItemViewType otherwise returns the
     * post's own type, so no post type may equal 111 or 112 or it would be built as a divider or
     * banner.
     */
    public static final int TYPE_DIVIDER = 111;
    public static final int TYPE_BANNER  = 112;
    /**
     * Replaced, not copied, by setPosts, so close buttons and clearPosts mutate whichever list is
     * held, including a list the caller still references.
     */
    private List<PostDetail> posts = new ArrayList<>();
    /**
     * Used for resources, Glide loads and starting activities; package-private so
     * ImagePreviewClickListener can read it.
     */
    Context context;
    public List<TopicDetail> topics;
    /**
     * Only its emptiness matters here: a non-empty list adds one row at position 0 and shifts
     * every post down by one.
     */
    public List<BannerData>  banners;
    /**
     * Handed to holders when they are created, so holders built before setListener is called keep
     * the old value.
     */
    private OnItemClickListener listener;
    
    //列表前 chosenCount 条为社区精选帖子
    private int chosenCount;

    public PostListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each view type maps to one layout and holder: 2 single cover, 6 three covers, 3 video, 1 and
     * any unlisted type text, plus divider and banner. Type 6 posts with exactly two pictures
     * already arrive here as 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = View.inflate(parent.getContext(), R.layout.recommend_single_cover_topic_item, null);
            return new TopicViewHolder(view, listener, new SingleCoverIndexMapper(this));
        } else if (viewType == 6) {
            View view = View.inflate(parent.getContext(), R.layout.recommend_three_cover_topic_item, null);
            return new TopicViewHolder2(view, listener, new ThreeCoverIndexMapper(this));
        } else if (viewType == 3) {
            View view = View.inflate(parent.getContext(), R.layout.view_video_cover_post_item, null);
            return new VideoPostViewHolder(view);
        }else if(viewType == 1){
            View view = View.inflate(parent.getContext(), R.layout.recommend_text_item, null);
            return new FeedViewHolder(view,listener, new TextIndexMapper(this));
        }else if (viewType == TYPE_DIVIDER) {
            View view = View.inflate(parent.getContext(), R.layout.view_feed_read_divider, null);
            return new ClickableViewHolder(view, listener, new DividerIndexMapper(this));
        } else if (viewType == TYPE_BANNER) {
            View view = View.inflate(parent.getContext(), R.layout.listitem_recommend_banner, null);
            // An anonymous holder matches none of the classes checked in onBindViewHolder, so the
            // banner row shows only what its layout inflates.
            return new RecyclerView.ViewHolder(view) {};
        }else{
           // Fallback for any other post type, for example 4 or 5; the FeedViewHolder makes
           // onBindViewHolder bind it like a text post through bindTextHolder.
           View view = View.inflate(parent.getContext(), R.layout.recommend_text_item, null);
           return new FeedViewHolder(view,listener, new DefaultTextIndexMapper(this));
        }
    }

    /**
     * 将包含了 banner 在内的 position 换算成数据 position
     */
    final int toDataPosition(int position) {
        // With banners present row 0 is the banner, so raw position 3 becomes post index 2;
        // without banners the index equals the position. Row 0 itself would map to -1, which is
        // why getItemViewType returns before calling this.
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }
        return position;
    }

    /**
     * 绑定单封图帖子holder
     */
    void bindSingleCoverHolder(TopicViewHolder holder, final int rawPosition) {
        final int          position = rawPosition;
        // rawPosition is already a post index here; onBindViewHolder converts it before calling.
        final PostDetail   detail   = posts.get(position);
        final UserInfo     userInfo = detail.getUserInfo();
        // These stay null for chosen and anonymous posts, and setting a null listener below clears
        // any handler a recycled holder kept from an earlier post.
        View.OnClickListener onUserClick = null;
        View.OnClickListener onCircleClick = null;
        //发帖人
        if (position < chosenCount) {
            // The post index, not the raw row, is compared, so with chosenCount 2 the first two
            // posts show the chosen label even when a banner row precedes them.
            holder.user.setText(R.string.community_chosen);
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_ic_shequ));
        } else if (userInfo != null) {
            holder.user.setText(userInfo.getNickName());
            // The avatar URL is resized to the little icon size in both directions before Glide
            // loads it over a default head placeholder.
            String authorAvatar = OssHelper.buildResizedUrlFromDimen(
                    context, userInfo.getAvatarUrl(),
                    R.dimen.little_user_icon_size, R.dimen.little_user_icon_size);
            Glide.with(context).load(authorAvatar)
               .apply(new RequestOptions().placeholder(R.drawable.pic_default_head))
               .into(holder.icon);
            onUserClick = v -> UserUtils.openHomePage(context, userInfo);
        } else {
            holder.user.setText(R.string.anonymous);
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_head));
        }

        //圈子
        if (position < chosenCount) {
            holder.circleName.setText(R.string.official);
            holder.circleName.setTextColor(context.getResources().getColor(R.color.gray_99));
            holder.circleName.setBackground(context.getResources().getDrawable(R.drawable.shape_topic_offical_tag_bg));
        } else {
            holder.circleName.setText(detail.getGroupName());
            holder.circleName.setTextColor(context.getResources().getColor(R.color.blue_e2));
            holder.circleName.setBackground(context.getResources().getDrawable(R.drawable.shape_topic_tag_bg));
            // Only regular posts get a circle click, which passes the post's group to
            // CircleDetailActivity under "circle_info".
            onCircleClick = v -> {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("circle_info", detail.getGroup());
                context.startActivity(intent);
            };
        }
        //标题
        holder.title.setText(detail.getNotNullTitle());

        List<PostContentItem> contentList = detail.getContent();
        List<String>          urlList     = new ArrayList<>();
        List<String>          rawUrlList  = new ArrayList<>();
        // Stops at the first type 2 item with a non-empty URL, so only that one picture, resized
        // to the single-cover width with height 0, becomes the cover.
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getType() == 2) {
                String url = contentList.get(i).getContent();
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(OssHelper.buildResizedUrlFromDimen(context, url, R.dimen.recom_single_cover_pic_width, 0));
                    rawUrlList.add(url);
                    break;
                }
            }
        }
        // Without a usable picture the feed1 drawable is set, so a recycled cover never keeps an
        // earlier post's image.
        if (urlList.size() > 0) {
            Glide.with(context).asBitmap().load(urlList.get(0)).apply(new RequestOptions().placeholder(R.drawable.feed1)).into(holder.cover);
        } else {
            holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.feed1));
        }
        // The preview always opens at picture 0, the one shown as the cover.
        holder.cover.setOnClickListener(v -> PreviewImageActivity.startFromPost(context, 0, detail));
        holder.user.setOnClickListener(onUserClick);
        holder.icon.setOnClickListener(onUserClick);
        holder.circleName.setOnClickListener(onCircleClick);
        // Removes by object rather than index, so the handler still finds its post after other
        // rows shift; notifyDataSetChanged then rebinds every row against the new indexes.
        holder.closeButton.setOnClickListener(v -> {
            posts.remove(detail);
            notifyDataSetChanged();
        });
    }

    /** 清空帖子列表 */
    public void clearPosts() {
        // Clears the held list in place, which also empties a list the caller passed to setPosts.
        posts.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int rawPosition) {
        // Dispatch is by holder class rather than view type; each bind method receives the post
        // index, not the raw row.
        if (holder instanceof TopicViewHolder) {
            bindSingleCoverHolder((TopicViewHolder) holder, toDataPosition(rawPosition));
        } else if (holder instanceof TopicViewHolder2) {
            bindThreeCoverHolder((TopicViewHolder2) holder, toDataPosition(rawPosition));
        } else if(holder instanceof FeedViewHolder){
            bindTextHolder((FeedViewHolder) holder, toDataPosition(rawPosition));
            //初始化视频
        }else if(holder instanceof VideoPostViewHolder){
            ((VideoPostViewHolder) holder).bind( posts.get(toDataPosition(rawPosition)),6,"");
        }
    }

    @Override
    public int getItemViewType(int rawPosition) {
        int position = rawPosition;
        // The banner check must come first because toDataPosition(0) is -1 when banners exist.
        if (position == 0 && banners != null && banners.size() > 0) {
            return TYPE_BANNER;
        }

        PostDetail detail = posts.get(toDataPosition(position));
        // A post whose id is 0 is drawn as a divider row rather than as a post.
        if (detail.getId() == 0) {
            return TYPE_DIVIDER;
        }
        // Example: type 6 with pictureCount 2 returns 2 and gets the single-cover layout; type 6
        // with 3 pictures stays 6 and gets three covers.
        if (detail.getType() == 6 && detail.getPictureCount() == 2) {
            return 2;
        } else {
            return detail.getType();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 posts and a non-empty banner list give 11 rows; a null posts list gives 0
        // even when banners exist.
        return posts != null ? posts.size() + (banners != null && banners.size() > 0 ? 1 : 0) : 0;
    }

    /**
     * Sets the list and the count of leading chosen posts in one call, so rows are never rebound
     * with a count that belongs to another list.
     */
    public void setPosts(List<PostDetail> posts, int chosenCount) {
        this.posts = posts;
        this.chosenCount = chosenCount;
        notifyDataSetChanged();
    }
    /**
     * 绑定文字帖holder
     */
    void bindTextHolder(FeedViewHolder holder, final int position) {
         // position is a post index already converted by onBindViewHolder.
         final PostDetail detail = posts.get(position);
         final UserInfo userInfo = detail.getUserInfo();
        View.OnClickListener onUserClick = null;
        View.OnClickListener onCircleClick = null;
        //发帖人
        if (position < chosenCount) {
            holder.userName.setText(R.string.community_chosen);
            holder.userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_ic_shequ));
        } else if (userInfo != null) {
            // Same author rules as bindSingleCoverHolder, except the nickname is passed through
            // StringUtils.ellipsize with 5.
            holder.userName.setText(StringUtils.ellipsize(userInfo.getNickName(), 5));
            String authorAvatar = OssHelper.buildResizedUrlFromDimen(
                    context, userInfo.getAvatarUrl(),
                    R.dimen.little_user_icon_size, R.dimen.little_user_icon_size);
            Glide.with(context).load(authorAvatar)
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default_head))
                    .into(holder.userAvatar);
            onUserClick = v -> UserUtils.openHomePage(context, userInfo);
        } else {
            holder.userName.setText(R.string.anonymous);
            holder.userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_head));
        }
        //圈子
        if (position < chosenCount) {
            holder.circleName.setText(R.string.official);
            holder.circleName.setTextColor(context.getResources().getColor(R.color.gray_99));
            holder.circleName.setBackground(context.getResources().getDrawable(R.drawable.shape_topic_offical_tag_bg));
        } else {
            holder.circleName.setText(detail.getGroupName());
            holder.circleName.setTextColor(context.getResources().getColor(R.color.blue_e2));
            holder.circleName.setBackground(context.getResources().getDrawable(R.drawable.shape_topic_tag_bg));
            onCircleClick = v -> {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("circle_info", detail.getGroup());
                context.startActivity(intent);
            };
        }

        //标题
        holder.title.setText(detail.getNotNullTitle());
        // Null listeners from the chosen or anonymous branches clear handlers left on a recycled
        // holder.
        holder.userAvatar.setOnClickListener(onUserClick);
        holder.userName.setOnClickListener(onUserClick);
        holder.circleName.setOnClickListener(onCircleClick);
        holder.closeButton.setOnClickListener(v -> {
            posts.remove(detail);
            notifyDataSetChanged();
        });
        //评论数与点赞
        holder.contentCount.setText(String.valueOf(detail.getReplyCount()));
        // Tapping the reply count opens the post detail with the true flag, and bindFavButton
        // wires the like control for this post.
        holder.contentCount.setOnClickListener(v -> PostUtil.openPostDetail(context, detail, true));
        PostUtil.bindFavButton(context, holder.likeCount, detail);
    }



    public void setListener(OnItemClickListener listener) {
        // Only holders created after this call receive the new listener, since onCreateViewHolder
        // passes it at construction.
        this.listener = listener;
    }

    public void setTopics(HotTopics hotTopics) {
        topics = hotTopics.getTopics();
        notifyDataSetChanged();
    }

    public void setBanners(BannerListData bannerListData) {
        // Switching between empty and non-empty banners adds or removes row 0 and shifts every
        // post, so a full refresh is used instead of a range notification.
        banners = bannerListData.getBanners();
        notifyDataSetChanged();
    }

    /** 绑定三封图帖子holder */
    void bindThreeCoverHolder(TopicViewHolder2 holder, final int position) {
        // position is a post index already converted by onBindViewHolder.
        final PostDetail   detail   = posts.get(position);
        final UserInfo     userInfo = detail.getUserInfo();
        View.OnClickListener onUserClick = null;
        View.OnClickListener onCircleClick = null;
        //发帖人
        if (position < chosenCount) {
            holder.userName.setText(R.string.community_chosen);
            holder.userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_ic_shequ));
        } else if (userInfo != null) {
            holder.userName.setText(StringUtils.ellipsize(userInfo.getNickName(), 5));
            String authorAvatar = OssHelper.buildResizedUrlFromDimen(
                    context, userInfo.getAvatarUrl(),
                    R.dimen.little_user_icon_size, R.dimen.little_user_icon_size);
            Glide.with(context).load(authorAvatar)
               .apply(new RequestOptions().placeholder(R.drawable.pic_default_head))
               .into(holder.userAvatar);
            onUserClick = v -> UserUtils.openHomePage(context, userInfo);
        } else {
            holder.userName.setText(R.string.anonymous);
            holder.userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_head));
        }
        //圈子
        if (position < chosenCount) {
            holder.circleName.setText(R.string.official);
            holder.circleName.setTextColor(context.getResources().getColor(R.color.gray_99));
            holder.circleName.setBackground(context.getResources().getDrawable(R.drawable.shape_topic_offical_tag_bg));
        } else {
            holder.circleName.setText(detail.getGroupName());
            holder.circleName.setTextColor(context.getResources().getColor(R.color.blue_e2));
            holder.circleName.setBackground(context.getResources().getDrawable(R.drawable.shape_topic_tag_bg));
            onCircleClick = v -> {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("circle_info", detail.getGroup());
                context.startActivity(intent);
            };
        }

        // Collects every non-empty type 2 picture, each resized to the three-cover height with
        // width 0; urlList and rawUrlList stay parallel by index.
        List<PostContentItem> contentList = detail.getContent();
        List<String>          urlList     = new ArrayList<>();
        List<String>          rawUrlList  = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getType() == 2) {
                String url = contentList.get(i).getContent();
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(OssHelper.buildResizedUrl(url, 0,
                        context.getResources().getDimensionPixelSize(R.dimen.three_cover_pic_height)));
                    rawUrlList.add(url);
                }
            }
        }
        // i is shared by both loops: pictures past the third are skipped, and the second loop
        // hides the remaining slots. Example: 2 pictures show slots 0 and 1 and hide slot 2; 5
        // pictures show slots 0 to 2 and i ends at 5, so nothing is hidden. holder.coverImages
        // must hold at least three views.
        int i = 0;
        for (; i < rawUrlList.size(); i++) {
            if (i < 3) {
                holder.coverImages.get(i).setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(urlList.get(i)).apply(new RequestOptions().placeholder(R.drawable.feed2)).into(holder.coverImages.get(i));
                // Each listener keeps its own picture index, so tapping the second cover previews
                // picture 1.
                holder.coverImages.get(i).setOnClickListener(new ImagePreviewClickListener(this, i, detail));
            }
        }
        for (; i < 3; i++) {
            // INVISIBLE keeps the slot's space so the covers keep their layout, and a recycled
            // holder does not show pictures from an earlier post.
            holder.coverImages.get(i).setVisibility(View.INVISIBLE);
        }
        if (position < chosenCount) {
            holder.circleName.setText(R.string.official);
        } else {
            holder.circleName.setText(detail.getGroupName());
        }
        holder.topicTitle.setText(detail.getNotNullTitle());
        holder.userAvatar.setOnClickListener(onUserClick);
        holder.userName.setOnClickListener(onUserClick);
        holder.circleName.setOnClickListener(onCircleClick);
        // Same removal as the other close buttons: by object, then a full refresh.
        holder.closeIcon.setOnClickListener(v -> {
            posts.remove(detail);
            notifyDataSetChanged();
        });
        holder.commentCount.setText(String.valueOf(detail.getReplyCount()));
        holder.commentCount.setOnClickListener(v -> PostUtil.openPostDetail(context, detail, true));
        PostUtil.bindFavButton(context, holder.likeCount, detail);
    }
}
