// Replaces the app's backend for running here: a stand-in, not the real service. Posts, replies
// (floors) and comments, topics, feeds and search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.Store.Comment;
import stubserver.Store.Post;
import stubserver.Store.Reply;
import stubserver.Store.Topic;
import stubserver.Store.User;

import static stubserver.StubServer.denied;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

final class PostRoutes {

    static void register(Map<String, Route> m, Store s) {
        // ------------------------------------------------------------ posts
        m.put("post/new", r -> {
            User me = r.phoneUser();
            JsonObject b = r.body;
            Post p = new Post();
            p.title = CircleRoutes.string(b, "title").trim();
            p.content = contentOf(b);
            if (p.title.isEmpty() && p.content.size() == 0) {
                throw fail("帖子内容不能为空");
            }
            p.groupId = Store.longOf(b, "groupId");
            if (p.groupId > 0) {
                s.circle(p.groupId);
            }
            p.type = Store.intOf(b, "type");
            p.city = CircleRoutes.string(b, "city");
            p.poi = CircleRoutes.string(b, "poi");
            p.lat = Store.doubleOf(b, "latitude");
            p.lng = Store.doubleOf(b, "longitude");
            p.id = s.nextPostId();
            p.userId = me.id;
            p.createTime = s.now();
            if (b.has("topics") && b.get("topics").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("topics")) {
                    String name = e.isJsonPrimitive() ? e.getAsString().trim().replaceAll("^#|#$", "") : "";
                    if (!name.isEmpty() && !p.topics.contains(name)) {
                        p.topics.add(name);
                        s.topicOrCreate(name, me.id);
                    }
                }
            }
            s.posts.put(p.id, p);
            Store.bump(me, "post");
            if (!p.topics.isEmpty()) {
                Store.bump(me, "topic");
            }
            s.addContribution(p.groupId, me.id, 10);
            r.msg = "发布成功";
            return obj("postId", p.id, "id", p.id);
        });
        m.put("post/detail", r -> {
            Post p = s.post(r.reqLong("post_id"));
            User me = r.viewer();
            if (p.prohibited && (me == null || (me.id != p.userId && !s.canManage(me, p.groupId)))) {
                throw fail("该帖子已被屏蔽");
            }
            JsonObject o = s.postJson(p, me);
            if (p.groupId > 0 && s.circles.containsKey(p.groupId)) {
                o.add("group", s.circleJson(s.circles.get(p.groupId), me, false));
            }
            return o;
        });
        m.put("post/delete", r -> {
            User me = r.user();
            Post p = s.post(r.reqLong("post_id"));
            if (p.userId != me.id && !s.canManage(me, p.groupId)) {
                throw denied();
            }
            s.posts.remove(p.id);
            for (Reply x : s.repliesOf(p.id)) {
                deleteReply(s, x);
            }
            r.msg = "删除成功";
            return obj("postId", p.id);
        });
        m.put("post/collect", r -> {
            User me = r.user();
            Post p = s.post(r.reqLong("post_id"));
            me.collects.putIfAbsent(p.id, s.now());
            r.msg = "收藏成功";
            return obj("postId", p.id, "collect", true);
        });
        m.put("post/cancel_collect", r -> {
            User me = r.user();
            long id = r.reqLong("post_id");
            me.collects.remove(id);
            r.msg = "已取消收藏";
            return obj("postId", id, "collect", false);
        });
        m.put("post/thrumbs_up", r -> like(s, r, true));
        m.put("post/thrumbs_down", r -> like(s, r, false));
        m.put("post/browse", r -> {
            Post p = s.post(r.reqLong("post_id"));
            p.browse++;
            User me = r.viewer();
            if (me != null) {
                me.history.remove(p.id);
                me.history.put(p.id, s.now());
                Store.bump(me, "read");
            }
            return obj("postId", p.id, "browseCount", p.browse);
        });
        m.put("post/share", r -> {
            Post p = s.post(r.reqLong("post_id"));
            p.share++;
            User me = r.viewer();
            if (me != null) {
                Store.bump(me, "share");
            }
            return obj("postId", p.id, "shareCount", p.share);
        });
        m.put("post/operate", r -> {
            User me = r.user();
            Post p = s.post(r.reqLong("post_id"));
            if (!s.canManage(me, p.groupId)) {
                throw denied();
            }
            String type = r.req("type");
            String action = r.req("action");
            if (!action.equals("new") && !action.equals("cancel")) {
                throw fail("操作取值错误");
            }
            boolean on = action.equals("new");
            switch (type) {
                case "refine": p.refining = on; break;
                case "top": p.top = on; break;
                case "prohibit": p.prohibited = on; break;
                default: throw fail("操作类型错误");
            }
            r.msg = on ? "设置成功" : "已取消";
            return obj("postId", p.id, "refining", p.refining, "top", p.top, "prohibit", p.prohibited);
        });
        m.put("post/local_recommend_list", r -> {
            long province = r.lng("province_code", 0);
            long city = r.lng("city_code", 0);
            return posts(s, r, s.hot(s.postList(p -> {
                Store.Circle c = s.circles.get(p.groupId);
                return c != null && (province == 0 || c.provinceCode == province)
                        && (city == 0 || c.cityCode == city || c.postalCode == city);
            })));
        });
        m.put("post/group_new_list", r -> posts(s, r, groupPosts(s, r, p -> true)));
        m.put("post/group_hot_list", r -> posts(s, r, s.hot(groupPosts(s, r, p -> true))));
        m.put("post/group_essential_list", r -> posts(s, r, groupPosts(s, r, p -> p.refining)));
        m.put("post/list_by_group", r -> {
            List<Post> list = groupPosts(s, r, p -> true);
            list.sort(Comparator.comparing((Post p) -> !p.top)); // stable: top posts first, then newest
            return posts(s, r, list);
        });
        m.put("post/list_by_user", r -> {
            long uid = userOf(s, r).id;
            return posts(s, r, s.postList(p -> p.userId == uid));
        });
        m.put("post/video_list_by_user", r -> {
            long uid = userOf(s, r).id;
            return posts(s, r, s.postList(p -> p.userId == uid && Store.hasType(p.content, 3)));
        });
        m.put("post/fav_list_by_user", r -> {
            long uid = userOf(s, r).id;
            return posts(s, r, s.postList(p -> p.likes.contains(uid)));
        });
        m.put("post/collect_list", r -> posts(s, r, byTime(s, r.user().collects)));
        m.put("post/browse_list", r -> posts(s, r, byTime(s, r.user().history)));
        m.put("post/recommend_attention_list", r -> {
            User me = r.user();
            long ts = r.lng("timestamp", 0);
            boolean older = "up".equals(r.str("type"));
            List<Post> all = s.postList(followFeed(s, me));
            List<Post> page;
            int newCount = 0;
            if (older && ts > 0) {
                page = all.stream().filter(p -> p.createTime < ts).limit(10).collect(Collectors.toList());
            } else {
                List<Post> newer = all.stream().filter(p -> p.createTime > ts).collect(Collectors.toList());
                newCount = ts > 0 ? newer.size() : 0;
                page = newer.subList(0, Math.min(10, newer.size()));
                me.followFeedSeen = System.currentTimeMillis();
            }
            JsonObject o = obj("newCount", newCount, "count", page.size(), "total", all.size());
            o.add("posts", Store.list(page, p -> s.postJson(p, me)));
            return o;
        });
        m.put("post/recommend_attention_new_count", r -> {
            User me = r.user();
            long ts = r.lng("timestamp", 0);
            return obj("newCount", s.postList(followFeed(s, me)).stream().filter(p -> p.createTime > ts).count());
        });
        m.put("post/list_by_topic", r -> {
            String name = r.req("topic").replaceAll("^#|#$", "");
            int type = r.num("type", 1);
            List<Post> list = s.postList(p -> p.topics.contains(name)
                    && (type != 4 || Store.hasType(p.content, 3)) && (type != 5 || Store.hasType(p.content, 2)));
            if (type == 1) {
                s.hot(list);
            } else if (type == 3) {
                list.sort(Comparator.comparingInt((Post p) -> p.likes.size()).reversed());
            }
            return posts(s, r, list);
        });

        // ------------------------------------------------------------ replies (floors)
        m.put("reply/new", r -> {
            User me = r.phoneUser();
            Post p = s.post(r.body.has("postId") ? Store.longOf(r.body, "postId") : r.reqLong("post_id"));
            Reply x = new Reply();
            x.content = contentOf(r.body);
            if (x.content.size() == 0) {
                throw fail("回复内容不能为空");
            }
            x.id = s.nextFeedbackId();
            x.postId = p.id;
            x.userId = me.id;
            x.createTime = s.now();
            x.floor = ++p.floorSeq;
            s.replies.put(x.id, x);
            Store.bump(me, "reply");
            s.addContribution(p.groupId, me.id, 2);
            r.msg = "回复成功";
            return obj("replyId", x.id, "id", x.id, "floor", x.floor);
        });
        m.put("reply/list", r -> {
            Post p = s.post(r.reqLong("post_id"));
            int type = r.num("type", 1);
            User me = r.viewer();
            List<Reply> list = s.repliesOf(p.id);
            if (type == 2) {
                list.sort(Comparator.comparingLong((Reply x) -> x.createTime).reversed());
            } else if (type == 3) {
                list.sort(Comparator.comparingInt((Reply x) -> x.likes.size()).reversed());
            }
            JsonObject o = Store.page(list, r.page(), r.count(20), "replys", x -> s.replyJson(x, me, 3));
            o.addProperty("postId", p.id);
            o.addProperty("type", type);
            return o;
        });
        m.put("reply/detail", r -> s.replyJson(s.reply(r.reqLong("reply_id")), r.viewer(), Integer.MAX_VALUE));
        m.put("reply/delete", r -> {
            User me = r.user();
            Reply x = s.reply(r.reqLong("reply_id"));
            Post p = s.posts.get(x.postId);
            if (x.userId != me.id && (p == null || (p.userId != me.id && !s.canManage(me, p.groupId)))) {
                throw denied();
            }
            deleteReply(s, x);
            r.msg = "删除成功";
            return obj("replyId", x.id);
        });
        m.put("reply/thrumbs_up", r -> likeFeedback(s, r, s.reply(r.reqLong("reply_id")).likes,
                s.reply(r.reqLong("reply_id")).userId, true));
        m.put("reply/thrumbs_down", r -> likeFeedback(s, r, s.reply(r.reqLong("reply_id")).likes,
                s.reply(r.reqLong("reply_id")).userId, false));

        // ------------------------------------------------------------ comments
        m.put("comment/new", r -> {
            User me = r.phoneUser();
            Reply x = s.reply(r.body.has("replyId") ? Store.longOf(r.body, "replyId") : r.reqLong("reply_id"));
            Comment c = new Comment();
            c.content = contentOf(r.body);
            if (c.content.size() == 0) {
                throw fail("评论内容不能为空");
            }
            long replied = Store.longOf(r.body, "replyUserId");
            c.repliedUserId = replied > 0 && s.users.containsKey(replied) ? replied : x.userId;
            c.id = s.nextFeedbackId();
            c.replyId = x.id;
            c.userId = me.id;
            c.createTime = s.now();
            c.floor = ++x.commentSeq;
            s.comments.put(c.id, c);
            Store.bump(me, "reply");
            r.msg = "评论成功";
            return obj("commentId", c.id, "id", c.id, "replyId", x.id);
        });
        m.put("comment/list", r -> {
            Reply x = s.reply(r.reqLong("reply_id"));
            int type = r.num("type", 1);
            User me = r.viewer();
            List<Comment> list = s.commentsOf(x.id);
            if (type == 2) {
                list.sort(Comparator.comparingLong((Comment c) -> c.createTime).reversed());
            }
            JsonObject o = Store.page(list, r.page(), r.count(20), "comments", c -> s.commentJson(c, me));
            o.addProperty("replyId", x.id);
            o.addProperty("type", type);
            return o;
        });
        m.put("comment/delete", r -> {
            User me = r.user();
            Comment c = s.comment(r.reqLong("comment_id"));
            Reply x = s.replies.get(c.replyId);
            Post p = x == null ? null : s.posts.get(x.postId);
            if (c.userId != me.id && (p == null || (p.userId != me.id && !s.canManage(me, p.groupId)))) {
                throw denied();
            }
            s.comments.remove(c.id);
            r.msg = "删除成功";
            return obj("commentId", c.id);
        });
        m.put("comment/thrumbs_up", r -> likeFeedback(s, r, s.comment(r.reqLong("comment_id")).likes,
                s.comment(r.reqLong("comment_id")).userId, true));
        m.put("comment/thrumbs_down", r -> likeFeedback(s, r, s.comment(r.reqLong("comment_id")).likes,
                s.comment(r.reqLong("comment_id")).userId, false));

        // ------------------------------------------------------------ topics
        Route hotTopics = r -> topics(s, r, s.topics.values().stream()
                .sorted(Comparator.comparingLong(s::topicHeat).reversed()).collect(Collectors.toList()));
        m.put("topic/hot_list", hotTopics);
        m.put("topic/simple_hot_list", hotTopics);
        m.put("topic/search", r -> {
            String word = r.str("word", "").trim();
            return topics(s, r, s.topics.values().stream().filter(t -> t.name.contains(word))
                    .sorted(Comparator.comparingLong(s::topicHeat).reversed()).collect(Collectors.toList()));
        });
        m.put("topic/detail_by_subject", r -> {
            Topic t = s.topics.get(r.req("subject").replaceAll("^#|#$", ""));
            if (t == null) {
                throw StubServer.notFound("话题");
            }
            return s.topicJson(t, r.viewer());
        });
        m.put("topic/detail_by_id", r -> s.topicJson(s.topicById(r.reqLong("topic_id")), r.viewer()));
        m.put("topic/browse", r -> {
            Topic t = s.topicById(r.reqLong("topic_id"));
            t.reads++;
            return obj("topicId", t.id, "readCount", t.reads);
        });

        // ------------------------------------------------------------ feeds
        m.put("feed/recommend_list", r -> {
            // Every call, whatever its page, gives the next hot posts this viewer hasn't been served.
            User me = r.viewer();
            Set<Long> served = s.recommended.computeIfAbsent(me == null ? 0L : me.id, k -> new HashSet<>());
            List<Post> next = s.hot(s.postList(p -> !served.contains(p.id)));
            next = next.subList(0, Math.min(r.count(10), next.size()));
            next.forEach(p -> served.add(p.id));
            return feeds(s, r, next, 1);
        });
        m.put("feed/chosen_list", r -> feeds(s, r, s.postList(p -> p.refining)));
        m.put("prior_feed_list", r -> feeds(s, r, s.hot(s.postList(p -> true))));
        m.put("attention_feed_list", r -> feeds(s, r, s.postList(followFeed(s, r.user()))));

        // ------------------------------------------------------------ search
        m.put("search/list_by_type", r -> {
            String word = r.req("word");
            int type = r.num("type", 1);
            User me = r.viewer();
            if (me != null) {
                Store.bump(me, "search");
            }
            String key = type == 1 ? "group" : type == 2 ? "topic" : type == 3 ? "user" : "post";
            JsonObject o = search(s, r, word, key, r.page(), r.count(10));
            o.add("word", StubServer.el(word));
            o.add("type", StubServer.el(type));
            return o;
        });
        m.put("search/list", r -> {
            String word = r.req("word");
            User me = r.viewer();
            if (me != null) {
                Store.bump(me, "search");
            }
            JsonObject o = obj("word", word);
            for (String key : new String[] {"group", "topic", "user", "post"}) {
                o.add(key, search(s, r, word, key, r.page(), 10).get(key));
            }
            return o;
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The content items as sent; each needs a type (1 text, 2 image, 3 video, 4 audio). */
    static JsonArray contentOf(JsonObject b) {
        JsonArray out = new JsonArray();
        if (b.has("content") && b.get("content").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("content")) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject item = e.getAsJsonObject().deepCopy();
                int type = Store.intOf(item, "type");
                String c = item.has("content") && item.get("content").isJsonPrimitive() ? item.get("content").getAsString() : "";
                if (type < 1 || type > 4) {
                    throw fail("内容类型错误");
                }
                if (type == 1 ? c.trim().isEmpty() : c.isEmpty()) {
                    continue;
                }
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject posts(Store s, Req r, List<Post> list) {
        User me = r.viewer();
        return Store.page(list, r.page(), r.count(10), "posts", p -> s.postJson(p, me));
    }

    private static JsonObject feeds(Store s, Req r, List<Post> list) {
        return feeds(s, r, list, r.page());
    }

    private static JsonObject feeds(Store s, Req r, List<Post> list, int page) {
        User me = r.viewer();
        return Store.page(list, page, r.count(10), "feeds", p -> obj("type", 1, "feed", s.postJson(p, me)));
    }

    private static JsonObject topics(Store s, Req r, List<Topic> list) {
        User me = r.viewer();
        return Store.page(list, r.page(), r.count(20), "topics", t -> s.topicJson(t, me));
    }

    private static List<Post> groupPosts(Store s, Req r, Predicate<Post> filter) {
        long gid = s.circle(r.reqLong("group_id")).id;
        CircleRoutes.visit(s, r.viewer(), s.circles.get(gid));
        return s.postList(p -> p.groupId == gid && filter.test(p));
    }

    private static User userOf(Store s, Req r) {
        long id = r.lng("user_id", 0);
        return id <= 0 ? r.user() : s.userById(id);
    }

    /** Posts in a post-id → time map, the latest time first. */
    private static List<Post> byTime(Store s, Map<Long, Long> ids) {
        return ids.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
                .map(e -> s.posts.get(e.getKey())).filter(p -> p != null && !p.prohibited).collect(Collectors.toList());
    }

    /** The follow feed: my posts, posts of people I follow, posts in my circles. */
    private static Predicate<Post> followFeed(Store s, User me) {
        return p -> p.userId == me.id || me.follows.contains(p.userId)
                || (s.circles.containsKey(p.groupId) && s.circles.get(p.groupId).members.containsKey(me.id));
    }

    private static JsonObject like(Store s, Req r, boolean up) {
        User me = r.user();
        Post p = s.post(r.reqLong("post_id"));
        User author = s.users.get(p.userId);
        if (up && p.likes.add(me.id)) {
            author.thumbsReceived++;
            me.likedPosts.add(p.id);
        } else if (!up && p.likes.remove(me.id)) {
            author.thumbsReceived--;
            me.likedPosts.remove(p.id);
        }
        r.msg = up ? "点赞成功" : "已取消点赞";
        return obj("postId", p.id, "fav", up, "favCount", p.likes.size());
    }

    private static JsonObject likeFeedback(Store s, Req r, java.util.Set<Long> likes, long authorId, boolean up) {
        User me = r.user();
        User author = s.users.get(authorId);
        if (up && likes.add(me.id)) {
            author.thumbsReceived++;
        } else if (!up && likes.remove(me.id)) {
            author.thumbsReceived--;
        }
        r.msg = up ? "点赞成功" : "已取消点赞";
        return obj("fav", up, "favCount", likes.size());
    }

    private static void deleteReply(Store s, Reply x) {
        s.replies.remove(x.id);
        s.comments.values().removeIf(c -> c.replyId == x.id);
    }

    private static JsonObject search(Store s, Req r, String word, String key, int page, int count) {
        User me = r.viewer();
        String w = word.trim().toLowerCase();
        JsonObject block;
        switch (key) {
            case "group":
                block = Store.page(s.hotCircles(c -> c.name.toLowerCase().contains(w) || c.description.toLowerCase().contains(w)),
                        page, count, "groups", c -> s.circleJson(c, me, false));
                break;
            case "topic":
                block = Store.page(s.topics.values().stream().filter(t -> t.name.toLowerCase().contains(w))
                        .sorted(Comparator.comparingLong(s::topicHeat).reversed()).collect(Collectors.toList()),
                        page, count, "topics", t -> s.topicJson(t, me));
                break;
            case "user":
                block = Store.page(s.users.values().stream()
                        .filter(u -> u.nickName.toLowerCase().contains(w) || u.phone.equals(w) || String.valueOf(u.id).equals(w))
                        .collect(Collectors.toList()), page, count, "users", u -> s.userJson(u, me));
                break;
            default:
                block = Store.page(s.postList(p -> p.title.toLowerCase().contains(w)
                        || Store.text(p.content).toLowerCase().contains(w) || p.topics.contains(word.trim())),
                        page, count, "posts", p -> s.postJson(p, me));
        }
        JsonObject o = new JsonObject();
        o.add(key, block);
        o.add("total", block.get("total"));
        o.add("nextPage", block.get("nextPage"));
        o.add("count", block.get("count"));
        return o;
    }
}
