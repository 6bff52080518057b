package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.PreferenceUtil;

import com.google.gson.Gson;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.model.Comment;
import com.welrolin.quba.model.CommentListItem;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.ReplyListItem;
import com.welrolin.quba.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One reply with all its comments (a reply row of a post, a comment in it, or a reply notice):
 * "reply_info" is the reply, "comment_id" the comment to show first if one was tapped. The reply
 * is then read again from reply/detail. The comments come from comment/list, 20 a page, more at
 * the bottom; a new comment goes to comment/new.
 */
public class ReplyDetailActivity extends BaseActivity {

    static final int PAGE_SIZE = 20;

    ReplyListItem reply;
    long commentId;
    final List<CommentListItem> comments = new ArrayList<>();
    CommentAdapter adapter;
    ListView listView;
    View header;
    EditText commentEdit;
    int page = 1;
    boolean loading = false;
    boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_detail);
        reply = (ReplyListItem) getIntent().getSerializableExtra("reply_info");
        commentId = getIntent().getLongExtra("comment_id", -1);
        if (reply == null) {
            finish();
            return;
        }
        header = LayoutInflater.from(this).inflate(R.layout.view_reply_detail_header, null);
        bindHeader();
        listView = findViewById(R.id.comment_list);
        listView.addHeaderView(header, null, false);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (hasMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadComments();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        commentEdit = findViewById(R.id.edit_comment);
        findViewById(R.id.send).setOnClickListener(v -> sendComment());
        loadComments();
        loadReply();
    }

    void bindHeader() {
        getCustomActionBar().setTitle(getString(R.string.reply_floor, reply.floor));
        UserInfo user = reply.getUser();
        ((TextView) header.findViewById(R.id.tv_name)).setText(user == null ? "" : user.getNickName());
        ((TextView) header.findViewById(R.id.tv_content)).setText(textOf(reply.content));
    }

    /** The reply as the backend holds it now (reply/detail); the one handed in may be older. */
    void loadReply() {
        ApiServices.getReplyApi().getReplyDetail(reply.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.isSuccess() && event.getResponse() != null) {
                        reply = new Gson().fromJson(event.getResponse().toString(), ReplyListItem.class);
                        bindHeader();
                    }
                }).createObserver());
    }

    static String textOf(List<PostContentItem> content) {
        StringBuilder text = new StringBuilder();
        if (content != null) {
            for (PostContentItem item : content) {
                if (item.getType() == 1) {
                    text.append(item.getContent());
                }
            }
        }
        return text.toString();
    }

    void loadComments() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        ApiServices.getCommentApi().getComments(reply.id, page, PAGE_SIZE, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    loading = false;
                    if (!event.isSuccess()) {
                        AppUtils.showToastText(this, event.getErrMsg());
                        return;
                    }
                    JSONArray array = event.getResponse().optJSONArray("comments");
                    int count = array == null ? 0 : array.length();
                    Gson gson = new Gson();
                    for (int i = 0; i < count; i++) {
                        comments.add(gson.fromJson(array.opt(i).toString(), CommentListItem.class));
                    }
                    hasMore = count >= PAGE_SIZE;
                    page++;
                    adapter.notifyDataSetChanged();
                    scrollToComment();
                }).createObserver());
    }

    /**
     * Shows the tapped comment once it is loaded; only the first time.
     */
    void scrollToComment() {
        if (commentId < 0) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id == commentId) {
                listView.setSelection(i + listView.getHeaderViewsCount());
                commentId = -1;
                return;
            }
        }
    }

    void sendComment() {
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AppUtils.showToastText(this, getString(R.string.comment_empty));
            return;
        }
        PostContentItem item = new PostContentItem();
        item.setType(1);
        item.setContent(text);
        List<PostContentItem> content = new ArrayList<>();
        content.add(item);
        Comment comment = new Comment();
        comment.replyId = reply.id;
        comment.replyUserId = reply.getUser() == null ? 0 : reply.getUser().getId();
        comment.content = content;
        ApiServices.getCommentApi().createComment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (!event.isSuccess()) {
                        AppUtils.showToastText(this, event.getErrMsg());
                        return;
                    }
                    CommentListItem added = new CommentListItem();
                    added.id = event.getResponse() == null ? 0 : event.getResponse().optLong("commentId");
                    String userJson = PreferenceUtil.getStringFrom("pref_user_data", "key_user_info", null);
                    added.commentUser = TextUtils.isEmpty(userJson) ? new UserInfo() : new Gson().fromJson(userJson, UserInfo.class);
                    added.content = content;
                    added.replyId = reply.id;
                    added.createTime = System.currentTimeMillis();
                    comments.add(0, added);
                    reply.commentCount++;
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.COMMENT_CHANGED, added));
                    commentEdit.setText("");
                    AppUtils.hideKeyboard(commentEdit);
                }).createObserver());
    }

    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return comments.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ReplyDetailActivity.this).inflate(R.layout.item_reply_detail_comment, parent, false);
            CommentListItem comment = comments.get(position);
            String name = comment.commentUser == null ? "" : comment.commentUser.getNickName();
            if (comment.repliedUser != null) {
                name = getString(R.string.comment_reply_to, name, comment.repliedUser.getNickName());
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(name);
            ((TextView) view.findViewById(R.id.tv_content)).setText(textOf(comment.content));
            return view;
        }
    }
}
