/*
 * Adds one layout per post type to the post list adapter: the type each PostDetail reports picks a
 * single-cover, three-cover, video or text row, and audio or unknown types reuse the text layout.
 * Binding first runs the base adapter's load-more check, then hands the post, layout type and
 * source string to the holder, then fires its own topic load-more callback near the end of the
 * list. A shared cover width is worked out from the screen width the first time an adapter is
 * built.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.tools.ScreenUtils;
import com.welrolin.quba.R;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.topic.detail.DoneCallback;
import com.welrolin.quba.view.main.PostViewHolder;
import com.welrolin.quba.view.main.SingleCoverViewHolder;
import com.welrolin.quba.view.main.ThreeCoverViewHolder;
import com.welrolin.quba.view.main.VideoPostViewHolder;

import java.util.List;

public class MultiTypePostAdapter extends PostAdapter {



    public static final int TYPE_TEXT = 1;
    public static final int TYPE_SINGLE_COVER = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_THREE_COVER = 6;
    private Context context;
    /**
     * Passed unchanged to every holder's bind; the one-argument constructor sets it to 1.
     */
    private  int layoutType;
    private String source;

    /**
     * Static and computed only while still zero, so the first context's screen width fixes it for
     * all later adapters in the process.
     */
    public static int coverWidth;

    public DoneCallback topicLoadMoreListener;


    public MultiTypePostAdapter(Context context) {
        this(context, 1);
    }


    public MultiTypePostAdapter(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        if (coverWidth == 0) {
            int w = ScreenUtils.getScreenWidth(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.common_left_right_margin);
            int gap = context.getResources().getDimensionPixelSize(R.dimen.three_cover_gap);
            // Width spanning two of three equal columns plus the gap between them. With a 1080 px
            // screen, 30 px margins and a 6 px gap: (1080 - 60 + 6) / 3 = 342, times 2 is 684,
            // minus 6 gives 678. Integer division drops any remainder.
            coverWidth = (w - padding * 2 + gap) / 3 * 2 - gap;
        }
    }

    public void setPostsWithSource(List<PostDetail> posts, String source) {
        this.posts = posts;
        this.source = source;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Log.d("PostTrace", "bindViewHolder , data is " + posts.get(position).getNotNullTitle()
                + "view type is -> " + posts.get(position).getType());

        ((PostViewHolder)holder).bind(posts.get(position), layoutType, this.source);
        // Same threshold as the base class: with 20 items, binding position 17, 18 or 19 fires the
        // callback, once per bind, so it can fire several times for the same tail.
        if (position > getItemCount() - 4) {
            if (topicLoadMoreListener != null) {
                Log.d("PostTrace", "fit load more....");
                topicLoadMoreListener.onDone();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return posts.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_SINGLE_COVER){
            View inflate = View.inflate(parent.getContext(), R.layout.view_single_cover_post_item, null);
            return new SingleCoverViewHolder(inflate);
        } else if (viewType == TYPE_THREE_COVER) {
            View inflate = View.inflate(parent.getContext(), R.layout.view_three_cover_post_item, null);
            return new ThreeCoverViewHolder(inflate);
        } else if (viewType == TYPE_VIDEO) {
            View v = View.inflate(parent.getContext(), R.layout.view_video_cover_post_item, null);
            return new VideoPostViewHolder(v);
        } else if (viewType == TYPE_TEXT) {
            View v = View.inflate(parent.getContext(), R.layout.view_text_post_item, null);
            return new PostViewHolder(v);
        } else if (viewType == TYPE_AUDIO) {
            // 音频类型复用文本类型的布局和 ViewHolder
            Log.d("PostTrace", "create  audio  ViewHolder ");
            View v = View.inflate(parent.getContext(), R.layout.view_text_post_item, null);
            return new PostViewHolder(v);
        } else {
            View v = View.inflate(parent.getContext(), R.layout.view_text_post_item, null);
            return new PostViewHolder(v);
        }
    }

    public List<PostDetail> getPosts() {
        return posts;
    }
}
