// Replaces the app's backend for running here: a stand-in, not the real service. Private messages,
// black lists, and the replies and comments a user sent or received.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Route;
import stubserver.Store.Comment;
import stubserver.Store.Pm;
import stubserver.Store.Post;
import stubserver.Store.Reply;
import stubserver.Store.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

final class MessageRoutes {

    /** A reply to a post, or a comment on a reply, seen as a message (messageType 1 reply, 2 comment). */
    static final class Notice {
        long id, time;
        int messageType;
        User from;
        Reply reply;
        Comment comment;
        Post post;
    }

    static void register(Map<String, Route> m, Store s) {
        m.put("message/private", r -> {
            User me = r.phoneUser();
            send(s, me, r.reqLong("user_id"), r.num("type", 1), r.req("content"));
            r.msg = "发送成功";
            return obj();
        });
        m.put("message/user/send_message", r -> {
            User me = r.phoneUser();
            send(s, me, r.reqLong("user_id"), 1, r.req("message"));
            r.msg = "发送成功";
            return obj();
        });
        m.put("message/private_list", r -> {
            User me = r.user();
            Map<Long, Pm> latest = new LinkedHashMap<>();
            for (int i = s.pms.size() - 1; i >= 0; i--) {
                Pm p = s.pms.get(i);
                if (p.from == me.id || p.to == me.id) {
                    latest.putIfAbsent(p.from == me.id ? p.to : p.from, p);
                }
            }
            return pmPage(s, me, new ArrayList<>(latest.values()), r.page(), r.count(20));
        });
        m.put("message/private_detail", r -> {
            User me = r.user();
            User peer = s.userById(r.reqLong("user_id"));
            long ts = r.lng("timestamp", 0);
            int count = r.count(30);
            List<Pm> list = new ArrayList<>();
            for (int i = s.pms.size() - 1; i >= 0 && list.size() < count; i--) {
                Pm p = s.pms.get(i);
                boolean between = (p.from == me.id && p.to == peer.id) || (p.from == peer.id && p.to == me.id);
                if (between && (ts <= 0 || p.time < ts)) {
                    list.add(p);
                }
            }
            JsonObject o = pmPage(s, me, list, 1, Math.max(count, list.size()));
            for (Pm p : list) {
                if (p.to == me.id) {
                    p.read = true;
                }
            }
            return o;
        });
        m.put("message/black_list", r -> {
            long id = r.lng("user_id", 0);
            User u = id <= 0 ? r.user() : s.userById(id);
            User me = r.viewer();
            List<User> list = u.blacklist.stream().map(s.users::get).collect(Collectors.toList());
            return obj("userId", u.id, "count", list.size(), "black_list", Store.list(list, x -> s.userJson(x, me)));
        });
        m.put("message/add_black_list", r -> {
            User me = r.user();
            User target = s.userById(r.reqLong("user_id"));
            if (target == me) {
                throw fail("不能拉黑自己");
            }
            me.blacklist.add(target.id);
            r.msg = "已加入黑名单";
            return obj("userId", target.id);
        });
        m.put("message/remove_black_list", r -> {
            User me = r.user();
            long id = r.reqLong("user_id");
            me.blacklist.remove(id);
            r.msg = "已移出黑名单";
            return obj("userId", id);
        });
        m.put("message/new_list", r -> {
            User me = r.user();
            int type = r.num("type", 2);
            List<Notice> list = type == 1 ? sent(s, me) : received(s, me);
            long seen = me.noticeSeen;
            JsonObject o = Store.page(list, r.page(), r.count(20), "messages", n -> obj("id", n.id,
                    "messageType", n.messageType, "read", type == 1 || n.time <= seen, "content", summary(n),
                    "userNickName", n.from.nickName, "timestamp", n.time,
                    "message", obj("comment", n.comment == null ? null : s.commentJson(n.comment, me),
                            "replyPost", s.replyJson(n.reply, me, 0), "post", s.postJson(n.post, me))));
            o.addProperty("type", type);
            o.add(type == 1 ? "sendUserInfo" : "receiverUserInfo", s.userJson(me, me));
            if (type != 1) {
                me.noticeSeen = System.currentTimeMillis();
            }
            return o;
        });
        m.put("message/list", r -> {
            User me = r.user();
            int type = r.num("type", 2);
            List<Notice> list = type == 1 ? sent(s, me) : received(s, me);
            long seen = me.noticeSeen;
            JsonObject o = Store.page(list, r.page(), r.count(10), "messages", n -> obj("id", n.id,
                    "messageType", n.messageType, "read", type == 1 || n.time <= seen, "content", summary(n),
                    "userNickName", n.from.nickName, "timestamp", n.time, "replyListItem", s.replyJson(n.reply, me, 3)));
            if (type != 1) {
                me.noticeSeen = System.currentTimeMillis();
            }
            return o;
        });
    }

    private static void send(Store s, User me, long toId, int type, String content) {
        User to = s.userById(toId);
        if (to == me) {
            throw fail("不能给自己发私信");
        }
        if (type != 1 && type != 2 && type != 4) {
            throw fail("消息类型错误");
        }
        if (me.blacklist.contains(to.id)) {
            throw fail("你已将对方拉黑，无法发送");
        }
        if (to.blacklist.contains(me.id)) {
            throw fail("对方已将你拉黑，无法发送");
        }
        Pm p = new Pm();
        p.id = s.nextPmId();
        p.from = me.id;
        p.to = to.id;
        p.type = type;
        p.content = content;
        p.time = s.now();
        s.pms.add(p);
    }

    private static JsonObject pmPage(Store s, User me, List<Pm> list, int page, int count) {
        JsonObject o = Store.page(list, page, count, "private_messages", p -> obj("id", p.id,
                "fromUser", s.userJson(s.users.get(p.from), me), "toUser", s.userJson(s.users.get(p.to), me),
                "type", p.type, "timestamp", p.time, "content", p.content, "read", p.from == me.id || p.read,
                "messageType", p.from == me.id ? 2 : 1));
        o.add("next_page", o.get("nextPage"));
        o.addProperty("unread", s.pms.stream().filter(p -> p.to == me.id && !p.read).count());
        return o;
    }

    /** Replies to my posts and comments on my replies (or naming me), by others, newest first. */
    static List<Notice> received(Store s, User me) {
        List<Notice> out = new ArrayList<>();
        for (Reply x : s.replies.values()) {
            Post p = s.posts.get(x.postId);
            if (p != null && p.userId == me.id && x.userId != me.id) {
                out.add(notice(s, x, null, p));
            }
        }
        for (Comment c : s.comments.values()) {
            Reply x = s.replies.get(c.replyId);
            Post p = x == null ? null : s.posts.get(x.postId);
            if (p != null && c.userId != me.id && (c.repliedUserId == me.id || x.userId == me.id)) {
                out.add(notice(s, x, c, p));
            }
        }
        out.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
        return out;
    }

    /** Replies and comments I wrote, newest first. */
    static List<Notice> sent(Store s, User me) {
        List<Notice> out = new ArrayList<>();
        for (Reply x : s.replies.values()) {
            Post p = s.posts.get(x.postId);
            if (p != null && x.userId == me.id) {
                out.add(notice(s, x, null, p));
            }
        }
        for (Comment c : s.comments.values()) {
            Reply x = s.replies.get(c.replyId);
            Post p = x == null ? null : s.posts.get(x.postId);
            if (p != null && c.userId == me.id) {
                out.add(notice(s, x, c, p));
            }
        }
        out.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
        return out;
    }

    private static Notice notice(Store s, Reply x, Comment c, Post p) {
        Notice n = new Notice();
        n.id = c == null ? x.id : c.id;
        n.time = c == null ? x.createTime : c.createTime;
        n.messageType = c == null ? 1 : 2;
        n.from = s.users.get(c == null ? x.userId : c.userId);
        n.reply = x;
        n.comment = c;
        n.post = p;
        return n;
    }

    private static String summary(Notice n) {
        JsonArray content = n.comment == null ? n.reply.content : n.comment.content;
        String text = Store.text(content);
        if (!text.isEmpty()) {
            return Store.ellipsize(text, 60);
        }
        return Store.hasType(content, 3) ? "[视频]" : Store.hasType(content, 4) ? "[语音]" : "[图片]";
    }
}
