/*
 * Lists topic search results, colouring the searched keyword inside each topic name. setData
 * replaces the results and keyword together and redraws. A tap on a row opens that topic's detail
 * page by name, using the position the row has at click time.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.StringUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.topic.detail.TopicDetailActivity;
import com.welrolin.quba.topic.search.TopicDetail;

import java.util.List;

public class TopicSearchAdapter extends RecyclerView.Adapter<TopicSearchAdapter.TopicViewHolder> {
    Context context;

    private List<TopicDetail> topics;   //搜索结果

    private String keyword; //搜索关键字

    public TopicSearchAdapter(Context context) {
        this.context = context;
    }

    public List<TopicDetail> getTopics() {
        return topics;
    }

    /**
     * The keyword is kept beside the list so each bind can highlight it.
     */
    public void setData(List<TopicDetail> topics, String keyword) {
        this.topics = topics;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.view_search_topic_item, null);
        return new TopicViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        TopicDetail topicDetail = topics.get(position);
        // Only a non-empty name is highlighted and set on the name view; otherwise it is cleared.
        if (!TextUtils.isEmpty(topicDetail.getTopicName())) {
            //把关键字高亮显示
            SpannableStringBuilder builder = new SpannableStringBuilder(topicDetail.getTopicName());
            // StringUtils.highlightText colours the keyword with red_fd inside the name; 0 is
            // passed as its third argument.
            builder = StringUtils.highlightText(builder, keyword, 0, context.getResources().getColor(R.color.red_fd));
            holder.nameView.setText(builder);
        } else {
            holder.nameView.setText("");
        }
        // %s formats any participant count value through its string form, e.g. 12 becomes "12人参与".
        holder.memberView.setText(String.format("%s人参与", topicDetail.getParticipantCount()));
    }

    @Override
    public int getItemCount() {
        // Before the first setData, topics is null and the list is empty.
        return topics == null ? 0 : topics.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView memberView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_topic_name);
            memberView = itemView.findViewById(R.id.tv_topic_mem);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, so a row that moved since binding still
                // opens the right topic. NO_POSITION is skipped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    TopicDetailActivity.Companion.startWithName(context, topics.get(position).getTopicName());
                }
            });
        }
    }
}
