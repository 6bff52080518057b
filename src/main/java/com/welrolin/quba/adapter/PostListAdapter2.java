/*
 * Shows a feed of posts, choosing one of four row layouts from each post's type. Type 6 gets three
 * cover images, 2 a single cover, 3 a video, and anything else a text-only row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the same type value, so the casts in bind
 * match the holder that was created. Every holder extends PostViewHolder, which binds the shared
 * time, title, footer and row click. Subclasses then add their media. coverWidth is a static width
 * worked out by the first adapter built and read by SingleCoverViewHolder.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.OssHelper;
import app.util.PostUtil;

import com.luck.picture.lib.tools.ScreenUtils;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.PreviewImageActivity;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.post.UserPostCardFooterView;
import com.welrolin.quba.view.PostVideoItem;
import com.welrolin.quba.view.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表，用于动态
 */
public class PostListAdapter2 extends PostAdapter {
    /**
     * Shared by every instance. Zero means not yet computed; once set it is never recomputed, even
     * for a later adapter with a different context.
     */
    public static int coverWidth;
    private Context context;

    public PostListAdapter2(Context context) {
        this.context = context;
        // Only the first constructor call with coverWidth still 0 does the computation.
        if (coverWidth == 0) {
            // The bracket is one third of (ScreenUtils.getScreenWidth(context) minus both margins
            // minus 51dp plus one gap). Two of those thirds less one gap give the width. With 1080,
            // margins 45, 51dp = 153 and gap 9: (1080-90-153+9)/3 = 282, *2 = 564, -9 = 555.
            // Integer division happens before the multiply.
            coverWidth = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.common_left_right_margin) * 2 - DensityUtils.dpToPx(51.0F)
                    + context.getResources().getDimensionPixelSize(R.dimen.three_cover_gap)) / 3 * 2
                    - context.getResources().getDimensionPixelSize(R.dimen.three_cover_gap);
        }
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // viewType is the post's own type from getItemViewType. Type 1 and any unlisted value
        // share the plain text layout.
        switch (viewType) {
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.update_three_cover_item, parent, false);
                holder = new ThreeCoverViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.update_single_cover_item, parent, false);
                holder = new PostListAdapter2.SingleCoverViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.update_post_video_item, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case 1:
            default:
                view = LayoutInflater.from(context).inflate(R.layout.update_text_item, parent, false);
                holder = new PostViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // PostAdapter's own binding runs first, then the type-specific bind below.
        super.onBindViewHolder(holder, position);
        PostDetail postDetail = posts.get(position);
        // Each case casts to the holder class created for the same type. The default case's
        // PostViewHolder cast holds for any holder, since all four classes extend it.
        switch (getItemViewType(position)) {
            case 6:
                ((ThreeCoverViewHolder) holder).bind(postDetail);
                break;
            case 2:
                ((PostListAdapter2.SingleCoverViewHolder) holder).bind(postDetail);
                break;
            case 3:
                ((VideoViewHolder) holder).bind(postDetail);
                break;
            default:
                ((PostViewHolder) holder).bind(postDetail);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // posts comes from PostAdapter; the raw type value doubles as the RecyclerView view type.
        return posts.get(position).getType();
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view object that the RecyclerView.ViewHolder constructor receives.
         */
        View            itemView;
        TextView        timeView;
        TextView        titleView;
        UserPostCardFooterView footerView;

        PostViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.topic_title);
            footerView = itemView.findViewById(R.id.footerView);
        }

        public void bind(PostDetail detail) {
            // A null post leaves the row showing whatever it was last bound to.
            if (detail == null) return;
            // The relative time is computed against the clock at bind time and doesn't change
            // while the row stays on screen.
            timeView.setText(DateUtils.formatRelativeTime(detail.getCreateTime(), System.currentTimeMillis()));
            titleView.setText(detail.getNotNullTitle());
            footerView.bind(detail);
            // The lambda captures this bind's detail. Each rebind replaces the listener, so a
            // recycled row opens its current post.
            itemView.setOnClickListener(v -> PostUtil.openPostDetail(itemView.getContext(), detail, false));
        }
    }

    static class SingleCoverViewHolder extends PostViewHolder {
        StrokeImageView coverView;

        SingleCoverViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivCoverOne);
        }

        @Override
        public void bind(PostDetail detail) {
            if (detail == null) return;
            super.bind(detail);
            // The cover is widened to coverWidth only if the first constructor managed to compute
            // it. Otherwise the layout's own width stays.
            if (PostListAdapter2.coverWidth != 0) {
                ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
                layoutParams.width = PostListAdapter2.coverWidth;
                coverView.setLayoutParams(layoutParams);
            }

            List<PostContentItem> items = detail.getContent();
            List<String> previewUrls = new ArrayList<>();
            List<String> originUrls = new ArrayList<>();

            // Only the first content item of type 2 is used; the break stops the scan there. Its
            // URL is resized to coverWidth by single_cover_pic_height.
            for (int m = 0; m < items.size(); m++) {
                if (items.get(m).getType() == 2) {
                    previewUrls.add(OssHelper.buildResizedUrl(items.get(m).getContent(), coverWidth, MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.single_cover_pic_height)));
                    originUrls.add(items.get(m).getContent());
                    break;
                }
            }
            // originUrls and previewUrls grow together, so a non-empty originUrls means
            // previewUrls.get(0) exists.
            if (originUrls.size() > 0) {
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(previewUrls.get(0))
                        .apply(new RequestOptions().placeholder(R.drawable.feed1))
                        .into(coverView);
                // Tapping the cover opens the image preview for this post at index 0.
                coverView.setOnClickListener(v -> PreviewImageActivity.startFromPost(itemView.getContext(), 0, detail));
            } else {
                // With no image, the pending load is cancelled and the click removed. The row
                // therefore shows the feed1 placeholder without acting on a tap left over from a
                // recycled post.
                Glide.with(itemView.getContext()).clear(coverView);
                coverView.setOnClickListener(null);
                coverView.setClickable(false);
                coverView.setImageResource(R.drawable.feed1);
            }
        }
    }

    static class ThreeCoverViewHolder extends PostViewHolder {
        List<StrokeImageView> coverViews = new ArrayList<>();

        ThreeCoverViewHolder(@NonNull View itemView) {
            super(itemView);
            coverViews.add((StrokeImageView) itemView.findViewById(R.id.ivCoverOne));
            coverViews.add((StrokeImageView) itemView.findViewById(R.id.ivCoverTwo));
            coverViews.add((StrokeImageView) itemView.findViewById(R.id.ivCoverThree));
        }

        @Override
        public void bind(PostDetail detail) {
            super.bind(detail);
            List<PostContentItem> items = detail.getContent();
            List<String> previewUrls = new ArrayList<>();
            List<String> originUrls = new ArrayList<>();
            // Unlike the single cover, this collects every type-2 item, in content order.
            for (int m = 0; m < items.size(); m++) {
                if (items.get(m).getType() == 2) {
                    // Width is passed as 0 and height as three_cover_pic_height.
                    previewUrls.add(OssHelper.buildResizedUrl(items.get(m).getContent(), 0, MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.three_cover_pic_height)));
                    originUrls.add(items.get(m).getContent());
                }
            }

            // Resetting all three slots first keeps covers from a previously bound post off this
            // row. INVISIBLE keeps each slot's space, so the row layout stays fixed. With 2
            // images, slots 0 and 1 are shown and slot 2 stays invisible. With 5 images, only the
            // first three are shown.
            for (StrokeImageView view : coverViews) {
                view.setVisibility(View.INVISIBLE);
            }

            if (originUrls.size() > 0) {
                for (int i = 0; i < originUrls.size(); i++) {
                    if (i < 3) {
                        StrokeImageView view = coverViews.get(i);
                        view.setVisibility(View.VISIBLE);
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(previewUrls.get(i))
                                .apply(new RequestOptions().placeholder(R.drawable.feed2))
                                .into(view);
                        // A final copy of i for the lambda. The tapped cover's index becomes the
                        // preview's start index.
                        final int position = i;
                        coverViews.get(i).setOnClickListener(v -> PreviewImageActivity.startFromPost(itemView.getContext(), position, detail));
                    }
                }
            }
        }
    }

    static class VideoViewHolder extends PostViewHolder {
        PostVideoItem videoView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
        }

        @Override
        public void bind(PostDetail detail) {
            if (detail == null) return;
            super.bind(detail);

            // Every type-3 item is passed to setVideo in turn, so with more than one the last is
            // the one left on the view.
            for (PostContentItem item : detail.getContent()) {
                if (item.getType() == 3) {
                    // Videos start paused, loop and play without sound.
                    videoView.setAutoPlay(false).setLoop(true).setMuted(true).setVideo(item);
                }
            }
            footerView.bind(detail);
        }
    }
}
