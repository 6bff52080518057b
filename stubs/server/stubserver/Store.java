// Replaces the app's backend for running here: a stand-in, not the real service. This file holds
// its in-memory state and the JSON views of it that the app's model classes read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.obj;

/** All state, guarded by synchronizing on the Store (the server does so around every route). */
final class Store {

    static final long HOUR = 3_600_000L;
    static final long DAY = 24 * HOUR;

    final SecureRandom random = new SecureRandom();
    private long clock;
    private long userSeq = 10000, circleSeq = 100, postSeq = 1000, feedbackSeq = 5000, topicSeq = 1, pmSeq = 1,
            applySeq = 1, ledgerSeq = 1, reportSeq = 1, orderSeq = 1;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> phones = new HashMap<>();
    final Map<String, Long> thirdIds = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<Long, String> groupTypes = new LinkedHashMap<>();
    final Map<Long, Circle> circles = new LinkedHashMap<>();
    final Map<Long, Apply> applies = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Reply> replies = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final List<Pm> pms = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final List<JsonObject> commodities = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    /** The posts feed/recommend_list has served each viewer (0 is everyone not signed in). */
    final Map<Long, Set<Long>> recommended = new HashMap<>();

    // ---------------------------------------------------------------- entities

    static final class Code {
        String code;
        long expires;
    }

    static final class User {
        long id;
        String phone = "", pass = "", nickName = "", avatarUrl = "", backUrl = "", brief = "", birthday = "";
        String vipBrief = "", wechatName = "", inviteCode = "";
        int sex;
        boolean manager, vip, nickChanged;
        List<String> tags = new ArrayList<>();
        long createTime, thumbsReceived;
        final Map<Integer, String> third = new HashMap<>();
        final Set<Long> follows = new LinkedHashSet<>(), fans = new LinkedHashSet<>(), blacklist = new LinkedHashSet<>();
        final Set<Long> likedPosts = new HashSet<>();
        final Map<Long, Long> collects = new LinkedHashMap<>(), history = new LinkedHashMap<>(), groupVisits = new HashMap<>();
        long balance, goldCoin, reward, totalBalance, totalGoldCoin, totalReward, seedCoins;
        final List<Ledger> balanceLog = new ArrayList<>(), goldLog = new ArrayList<>(), rewardLog = new ArrayList<>();
        final Map<String, Integer> daily = new HashMap<>();
        final Map<String, Long> claims = new HashMap<>();
        final Map<String, String> taskSubmits = new HashMap<>();
        final Set<String> readAwards = new HashSet<>();
        long invitedBy, inviteCoins;
        int invitedCount;
        long signCycleStart;
        final Set<Integer> signed = new HashSet<>();
        long followFeedSeen, noticeSeen;

        boolean bindWechat() {
            return third.containsKey(1);
        }
    }

    static final class Ledger {
        long id, change, time;
        String desc, source, status;
    }

    static final class Circle {
        long id, typeId, createTime;
        String name = "", avatarUrl = "", backUrl = "", description = "";
        int provinceCode, cityCode, postalCode;
        final LinkedHashMap<Long, Member> members = new LinkedHashMap<>();

        Member chief() {
            return members.values().stream().filter(m -> m.status.equals("chief")).findFirst().orElse(null);
        }
    }

    static final class Member {
        long userId, contribute, joinTime;
        String status = "member", lastClockDay = "";
        int clockDays;
    }

    static final class Apply {
        long id, groupId, userId, time;
        String reason;
        int audit; // 0 pending, 1 approved, 2 rejected
    }

    static final class Post {
        long id, userId, groupId, createTime;
        String title = "", city = "", poi = "";
        int type, browse, share, floorSeq;
        double lat, lng;
        JsonArray content = new JsonArray();
        List<String> topics = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>();
        boolean refining, top, prohibited;
    }

    static final class Reply {
        long id, postId, userId, createTime;
        int floor, commentSeq;
        JsonArray content;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        long id, replyId, userId, repliedUserId, createTime;
        int floor;
        JsonArray content;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Topic {
        long id, creatorId, createTime;
        String name;
        int reads;
    }

    static final class Pm {
        long id, from, to, time;
        int type;
        String content;
        boolean read;
    }

    static final class Banner {
        long id;
        int pageType;
        String title, backUrl, target;
    }

    static final class Order {
        String id, ip, prepayId, state = "NOTPAY";
        long userId, comId, postId, fee, time;
    }

    static final class Report {
        long id, userId, targetId, time;
        int type;
        String reason, description;
        List<String> evidences;
    }

    // ---------------------------------------------------------------- ids, time

    /** A creation time: epoch ms, strictly increasing so that time cursors never tie. */
    long now() {
        long t = System.currentTimeMillis();
        clock = Math.max(clock + 1, t);
        return clock;
    }

    long nextUserId() { return ++userSeq; }
    long nextCircleId() { return ++circleSeq; }
    long nextPostId() { return ++postSeq; }
    /** Replies and comments share one sequence, so a message id names either uniquely. */
    long nextFeedbackId() { return ++feedbackSeq; }
    long nextTopicId() { return topicSeq++; }
    long nextPmId() { return pmSeq++; }
    long nextApplyId() { return applySeq++; }
    long nextReportId() { return reportSeq++; }
    long nextOrderSeq() { return orderSeq++; }

    static String today() {
        return LocalDate.now().toString();
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- seed data

    /** Circle types, the official circle, banners and recharge goods: fixed data that the real service would hold. */
    void seed(String ossBase, OssStore oss) {
        String[] types = {"生活", "游戏", "美食", "旅行", "运动", "影视", "音乐", "数码"};
        for (int i = 0; i < types.length; i++) {
            groupTypes.put((long) i + 1, types[i]);
        }
        Circle official = new Circle(); // the about screen opens it by its fixed id
        official.id = circleSeq = 106; // users' circles come after it
        official.name = "官方圈子";
        official.typeId = 1;
        official.description = "公告、活动和意见反馈";
        circles.put(official.id, official);
        String[][] bannerSeeds = {
                {"1", "热门帖子", "hotPost", "ff8a65"}, {"1", "热门话题", "hotTopic", "4fc3f7"},
                {"1", "人气用户", "hotUser", "aed581"}, {"2", "热门圈子", "hotCircle", "ba68c8"},
                {"2", "新建圈子", "newCircle", "ffd54f"}};
        for (String[] b : bannerSeeds) {
            Banner banner = new Banner();
            banner.id = banners.size() + 1;
            banner.pageType = Integer.parseInt(b[0]);
            banner.title = b[1];
            banner.target = b[2];
            String key = "banner" + banner.id + ".png";
            oss.put("stub-assets", key, OssStore.png(72, 32, Integer.parseInt(b[3], 16)), "image/png");
            banner.backUrl = ossBase + "/stub-assets/" + key;
            banners.add(banner);
        }
        int[][] goods = {{1, 6, 600}, {2, 30, 3000}, {3, 68, 6800}, {4, 128, 12800}};
        for (int[] g : goods) {
            commodities.add(obj("id", g[0], "diamond", g[1], "fee", g[2], "desc", g[1] + "钻石"));
        }
    }

    // ---------------------------------------------------------------- look-ups

    User userById(long id) {
        User u = users.get(id);
        if (u == null) {
            throw StubServer.notFound("用户");
        }
        return u;
    }

    User byPhone(String phone) {
        Long id = phones.get(phone);
        return id == null ? null : users.get(id);
    }

    Circle circle(long id) {
        return found(circles, id, "圈子");
    }

    Post post(long id) {
        return found(posts, id, "帖子");
    }

    Reply reply(long id) {
        return found(replies, id, "回复");
    }

    Comment comment(long id) {
        return found(comments, id, "评论");
    }

    private static <T> T found(Map<Long, T> map, long id, String what) {
        T t = map.get(id);
        if (t == null) {
            throw StubServer.notFound(what);
        }
        return t;
    }

    Topic topicById(long id) {
        for (Topic t : topics.values()) {
            if (t.id == id) {
                return t;
            }
        }
        throw StubServer.notFound("话题");
    }

    Topic topicOrCreate(String name, long userId) {
        return topics.computeIfAbsent(name, n -> {
            Topic t = new Topic();
            t.id = nextTopicId();
            t.name = n;
            t.creatorId = userId;
            t.createTime = now();
            return t;
        });
    }

    /** Posts that lists may show, newest first, filtered. */
    List<Post> postList(Predicate<Post> filter) {
        List<Post> list = posts.values().stream().filter(p -> !p.prohibited).filter(filter).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Post p) -> p.createTime).reversed());
        return list;
    }

    static long heat(Post p, int replyCount) {
        return p.likes.size() * 3L + replyCount * 5L + p.browse + p.share * 2L;
    }

    List<Post> hot(List<Post> list) {
        Map<Long, Integer> rc = new HashMap<>();
        for (Post p : list) {
            rc.put(p.id, replyCount(p.id));
        }
        list.sort(Comparator.comparingLong((Post p) -> heat(p, rc.get(p.id))).reversed()
                .thenComparing(Comparator.comparingLong((Post p) -> p.createTime).reversed()));
        return list;
    }

    int replyCount(long postId) {
        int n = 0;
        for (Reply r : replies.values()) {
            if (r.postId == postId) {
                n++;
            }
        }
        return n;
    }

    List<Reply> repliesOf(long postId) {
        return replies.values().stream().filter(r -> r.postId == postId).collect(Collectors.toList());
    }

    List<Comment> commentsOf(long replyId) {
        return comments.values().stream().filter(c -> c.replyId == replyId).collect(Collectors.toList());
    }

    int postCount(long userId) {
        return (int) posts.values().stream().filter(p -> p.userId == userId && !p.prohibited).count();
    }

    int groupPostCount(long groupId) {
        return (int) posts.values().stream().filter(p -> p.groupId == groupId && !p.prohibited).count();
    }

    List<Circle> circlesOf(long userId) {
        List<Circle> list = circles.values().stream().filter(c -> c.members.containsKey(userId)).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Circle c) -> c.members.get(userId).joinTime).reversed());
        return list;
    }

    List<Circle> hotCircles(Predicate<Circle> filter) {
        List<Circle> list = circles.values().stream().filter(filter).collect(Collectors.toList());
        Map<Long, Integer> pc = new HashMap<>();
        for (Circle c : list) {
            pc.put(c.id, groupPostCount(c.id));
        }
        list.sort(Comparator.comparingLong((Circle c) -> c.members.size() * 2L + pc.get(c.id)).reversed()
                .thenComparing(Comparator.comparingLong((Circle c) -> c.createTime).reversed()));
        return list;
    }

    /** Group admins (chief or leader) and site managers may manage a group's posts. */
    boolean canManage(User u, long groupId) {
        if (u.manager) {
            return true;
        }
        Circle c = circles.get(groupId);
        Member m = c == null ? null : c.members.get(u.id);
        return m != null && !m.status.equals("member");
    }

    int newPostCount(Circle c, User viewer) {
        if (viewer == null || !c.members.containsKey(viewer.id)) {
            return 0;
        }
        long since = viewer.groupVisits.getOrDefault(c.id, c.members.get(viewer.id).joinTime);
        return (int) posts.values().stream()
                .filter(p -> p.groupId == c.id && !p.prohibited && p.userId != viewer.id && p.createTime > since).count();
    }

    void addContribution(long groupId, long userId, int value) {
        Circle c = circles.get(groupId);
        Member m = c == null ? null : c.members.get(userId);
        if (m != null) {
            m.contribute += value;
        }
    }

    // ---------------------------------------------------------------- counters, wallet

    static int daily(User u, String action) {
        return u.daily.getOrDefault(today() + "|" + action, 0);
    }

    static void bump(User u, String action) {
        u.daily.merge(today() + "|" + action, 1, Integer::sum);
    }

    Ledger ledger(List<Ledger> log, long change, String desc, String source, String status) {
        Ledger l = new Ledger();
        l.id = ledgerSeq++;
        l.change = change;
        l.desc = desc;
        l.source = source;
        l.status = status;
        l.time = now();
        log.add(0, l);
        return l;
    }

    void addGold(User u, long amount, String desc) {
        u.goldCoin += amount;
        if (amount > 0) {
            u.totalGoldCoin += amount;
        }
        ledger(u.goldLog, amount, desc, "task", "success");
    }

    // ---------------------------------------------------------------- JSON views

    static <T> JsonObject page(List<T> all, int page, int count, String key, Function<T, JsonElement> f) {
        int from = page < 1 ? all.size() : (page - 1) * count; // pages start at 1; one below has no rows
        JsonArray arr = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            arr.add(f.apply(all.get(i)));
        }
        return obj(key, arr, "count", arr.size(), "total", all.size(), "page", page,
                "nextPage", from + count < all.size() ? page + 1 : 0);
    }

    static String text(JsonArray content) {
        StringBuilder sb = new StringBuilder();
        if (content != null) {
            for (JsonElement e : content) {
                if (e.isJsonObject() && intOf(e.getAsJsonObject(), "type") == 1 && e.getAsJsonObject().has("content")) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(e.getAsJsonObject().get("content").getAsString());
                }
            }
        }
        return sb.toString().trim();
    }

    static boolean hasType(JsonArray content, int type) {
        for (JsonElement e : content) {
            if (e.isJsonObject() && intOf(e.getAsJsonObject(), "type") == type) {
                return true;
            }
        }
        return false;
    }

    static String firstOfType(JsonArray content, int type) {
        for (JsonElement e : content) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            if (o != null && intOf(o, "type") == type && o.has("content")) {
                return o.get("content").getAsString();
            }
        }
        return null;
    }

    static int intOf(JsonObject o, String k) {
        return (int) longOf(o, k);
    }

    /** A number field of a JSON body; 0 when absent, null or not a number. */
    static long longOf(JsonObject o, String k) {
        try {
            return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return (long) doubleOf(o, k);
        }
    }

    static double doubleOf(JsonObject o, String k) {
        try {
            return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String ellipsize(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max) + "…";
    }

    JsonObject userJson(User u, User viewer) {
        return obj("id", u.id, "manager", u.manager, "nickName", u.nickName, "vip", u.vip, "vipBrief", u.vipBrief,
                "thrumbsUpCount", u.thumbsReceived, "postCount", postCount(u.id),
                "achievement", u.thumbsReceived + postCount(u.id) * 10L + u.fans.size() * 5L,
                "sex", u.sex, "brief", u.brief, "birthday", u.birthday, "tags", u.tags,
                "fansCount", u.fans.size(), "attentionCount", u.follows.size(),
                "avatarUrl", u.avatarUrl, "backUrl", u.backUrl, "wechatName", u.bindWechat() ? u.wechatName : "",
                "bindWechat", u.bindWechat(),
                "fans", viewer != null && u.follows.contains(viewer.id),
                "attention", viewer != null && viewer.follows.contains(u.id));
    }

    JsonObject circleJson(Circle c, User viewer, boolean withTopPosts) {
        Member mine = viewer == null ? null : c.members.get(viewer.id);
        List<String> avatars = c.members.keySet().stream().limit(5).map(id -> users.get(id).avatarUrl).collect(Collectors.toList());
        JsonObject o = obj("id", c.id, "name", c.name, "avatarUrl", c.avatarUrl, "backUrl", c.backUrl,
                "cityName", "", "provinceName", "", "provinceCode", c.provinceCode, "cityCode", c.cityCode,
                "postalCode", c.postalCode, "createTime", c.createTime, "description", c.description,
                "inGroup", mine != null, "memberCount", c.members.size(), "newPostCount", newPostCount(c, viewer),
                "postCount", groupPostCount(c.id), "type", groupTypes.getOrDefault(c.typeId, ""), "typeId", c.typeId,
                "userAvatars", avatars, "userStatus", mine == null ? "passer-by" : mine.status,
                "clockShow", mine != null && !mine.lastClockDay.equals(today()),
                "contributeValue", mine == null ? 0 : mine.contribute);
        if (withTopPosts) {
            o.add("topPosts", list(postList(p -> p.groupId == c.id && p.top), p -> postJson(p, viewer)));
        }
        return o;
    }

    JsonObject postJson(Post p, User viewer) {
        User author = users.get(p.userId);
        Circle c = circles.get(p.groupId);
        String text = text(p.content);
        return obj("id", p.id, "title", p.title, "summary", ellipsize(text.isEmpty() ? p.title : text, 60),
                "content", p.content, "type", p.type, "createTime", p.createTime, "browseCount", p.browse,
                "favCount", p.likes.size(), "fav", viewer != null && p.likes.contains(viewer.id),
                "replyCount", replyCount(p.id), "shareCount", p.share,
                "collect", viewer != null && viewer.collects.containsKey(p.id),
                "group", c == null ? null : circleJson(c, viewer, false), "groupId", c == null ? 0 : c.id,
                "groupName", c == null ? "" : c.name, "user", userJson(author, viewer), "topics", p.topics,
                "city", p.city, "poi", p.poi, "longitude", p.lng, "latitude", p.lat,
                "authorFans", viewer != null && author.follows.contains(viewer.id),
                "refining", p.refining, "top", p.top, "source", 0,
                "rewardUserIds", new JsonArray(), "rewardUserAvatars", new JsonArray());
    }

    JsonObject replyJson(Reply r, User viewer, int commentLimit) {
        List<Comment> cs = commentsOf(r.id);
        return obj("id", r.id, "postId", r.postId, "content", r.content, "createTime", r.createTime,
                "updateTime", r.createTime, "fav", viewer != null && r.likes.contains(viewer.id),
                "favCount", r.likes.size(), "floor", r.floor, "user", userJson(users.get(r.userId), viewer),
                "commentCount", cs.size(),
                "comments", list(cs.subList(0, Math.min(commentLimit, cs.size())), c -> commentJson(c, viewer)));
    }

    JsonObject commentJson(Comment c, User viewer) {
        return obj("id", c.id, "replyId", c.replyId, "content", c.content, "createTime", c.createTime,
                "updateTime", c.createTime, "fav", viewer != null && c.likes.contains(viewer.id),
                "favCount", c.likes.size(), "floor", c.floor, "commentUser", userJson(users.get(c.userId), viewer),
                "repliedUser", userJson(users.get(c.repliedUserId), viewer));
    }

    JsonObject topicJson(Topic t, User viewer) {
        List<Post> ps = postList(p -> p.topics.contains(t.name));
        long joined = ps.stream().map(p -> p.userId).distinct().count();
        String cover = ps.stream().map(p -> firstOfType(p.content, 2)).filter(s -> s != null).findFirst().orElse("");
        String summary = ps.isEmpty() ? "" : ellipsize(text(ps.get(ps.size() - 1).content), 60);
        return obj("id", t.id, "topicId", t.id, "name", t.name, "topicName", t.name, "summary", summary,
                "description", summary, "cover", cover, "headerCover", cover,
                "creator", users.containsKey(t.creatorId) ? userJson(users.get(t.creatorId), viewer) : null,
                "readCount", t.reads, "viewCount", t.reads, "postCount", ps.size(), "joinCount", joined,
                "participantCount", joined, "isNew", System.currentTimeMillis() - t.createTime < DAY,
                "isCustom", false, "createTime", t.createTime);
    }

    long topicHeat(Topic t) {
        return postList(p -> p.topics.contains(t.name)).size() * 10L + t.reads;
    }

    static <T> JsonArray list(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T o : items) {
            a.add(f.apply(o));
        }
        return a;
    }
}
