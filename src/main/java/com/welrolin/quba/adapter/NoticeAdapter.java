/*
 * Lists system notices in a RecyclerView. Every row gets the same system-message icon and title
 * with the unread badge and dot hidden, and only the formatted timestamp and the content text come
 * from each MessageInfo. setMessages replaces the list and redraws all rows.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.util.StringUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.model.MessageInfo;
import com.welrolin.quba.view.notice.NoticeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {


    Context context;
    /**
     * Starts empty so the adapter can be attached before data arrives; setMessages may later set
     * it to null, which getItemCount reports as zero.
     */
    List<MessageInfo> messages = new ArrayList<>();

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        MessageInfo info = messages.get(position);
        holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_system_message));
        holder.titleView.setText(R.string.system_msg);
        // StringUtils.formatPostTime turns the raw timestamp into display text, using this
        // context.
        holder.timeView.setText(StringUtils.formatPostTime(context, info.getTimestamp()));
        holder.unreadView.setVisibility(View.GONE);
        holder.dotView.setVisibility(View.GONE);
        holder.contentView.setText(info.getContent());
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.notic_tab_item, null);
        return new NoticeViewHolder(inflate);
    }

    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size(): 0;
    }
}
