// Replaces the app's backend for running here: a stand-in, not the real service. Circles (groups):
// types, lists, create, join, quit, members, leaders, clock-in; banners; reports.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.Store.Apply;
import stubserver.Store.Circle;
import stubserver.Store.Member;
import stubserver.Store.User;

import static stubserver.StubServer.denied;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.notFound;
import static stubserver.StubServer.obj;

final class CircleRoutes {

    static void register(Map<String, Route> m, Store s) {
        m.put("group/type_list", r -> {
            List<JsonObject> types = new ArrayList<>();
            s.groupTypes.forEach((id, name) -> types.add(obj("id", id, "name", name,
                    "count", s.circles.values().stream().filter(c -> c.typeId == id).count())));
            return obj("groupTypes", types);
        });
        m.put("group/my_list", r -> {
            User me = r.user();
            return groups(s, r, s.circlesOf(me.id));
        });
        m.put("group/recommend_list", r -> {
            User me = r.viewer();
            return groups(s, r, s.hotCircles(c -> me == null || !c.members.containsKey(me.id)));
        });
        m.put("group/list_by_type", r -> {
            long type = r.reqLong("type_id");
            return groups(s, r, s.hotCircles(c -> c.typeId == type));
        });
        m.put("group/list_by_city", r -> {
            long province = r.lng("province_code", 0);
            long city = r.lng("city_code", 0);
            return groups(s, r, s.hotCircles(c -> (province == 0 || c.provinceCode == province)
                    && (city == 0 || c.cityCode == city || c.postalCode == city)));
        });
        m.put("group/list_by_user", r -> {
            long id = r.lng("user_id", 0);
            User u = id <= 0 ? r.user() : s.userById(id);
            return groups(s, r, s.circlesOf(u.id));
        });
        m.put("group/browse_list", r -> {
            User me = r.user();
            List<Circle> list = me.groupVisits.entrySet().stream()
                    .sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
                    .map(e -> s.circles.get(e.getKey())).filter(c -> c != null).collect(Collectors.toList());
            return groups(s, r, list);
        });
        m.put("group/groups_by_location", r -> {
            Circle near = s.circle(r.reqLong("group_id"));
            return groups(s, r, s.hotCircles(c -> c.id != near.id && c.provinceCode == near.provinceCode
                    && c.cityCode == near.cityCode));
        });
        m.put("group/detail", r -> {
            Circle c = s.circle(r.reqLong("group_id"));
            User me = r.viewer();
            JsonObject o = s.circleJson(c, me, true);
            Member chief = c.chief();
            o.add("chief", chief == null ? null : s.userJson(s.users.get(chief.userId), me));
            visit(s, me, c);
            return o;
        });
        m.put("group/browse", r -> {
            Circle c = s.circle(r.reqLong("group_id"));
            visit(s, r.user(), c);
            return obj("groupId", c.id);
        });
        m.put("group/member_list", r -> {
            Circle c = s.circle(r.reqLong("group_id"));
            int type = r.num("type", 1);
            User me = r.viewer();
            List<Member> list = c.members.values().stream()
                    .filter(x -> type != 1 || !x.status.equals("member")) // 1: the leaders (盟主 tabs), 2: all, for the contribution board
                    .sorted(Comparator.comparingInt((Member x) -> rank(x.status))
                            .thenComparing(Comparator.comparingLong((Member x) -> x.contribute).reversed()))
                    .collect(Collectors.toList());
            return obj("groupId", c.id, "type", type, "count", list.size(), "members", Store.list(list,
                    x -> obj("userStatus", x.status, "contributeValue", x.contribute,
                            "user", s.userJson(s.users.get(x.userId), me))));
        });
        m.put("group/create", r -> {
            User me = r.phoneUser();
            JsonObject b = r.body;
            String name = string(b, "name").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw fail("圈子名称应为1到20个字");
            }
            if (s.circles.values().stream().anyMatch(c -> c.name.equals(name))) {
                throw fail("圈子名称已存在");
            }
            long typeId = Store.intOf(b, "typeId");
            if (!s.groupTypes.containsKey(typeId)) {
                throw fail("请选择圈子类型");
            }
            Circle c = new Circle();
            c.id = s.nextCircleId();
            c.name = name;
            c.typeId = typeId;
            c.description = string(b, "description");
            c.avatarUrl = string(b, "avatarUrl");
            c.backUrl = string(b, "backUrl");
            c.provinceCode = Store.intOf(b, "provinceCode");
            c.cityCode = Store.intOf(b, "cityCode");
            c.postalCode = Store.intOf(b, "postalCode");
            c.createTime = s.now();
            s.circles.put(c.id, c);
            join(s, c, me, "chief");
            r.msg = "圈子创建成功";
            return obj("groupId", c.id, "id", c.id, "group", s.circleJson(c, me, false));
        });
        m.put("group/join", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            if (c.members.containsKey(me.id)) {
                throw fail("你已经加入了该圈子");
            }
            join(s, c, me, "member");
            r.msg = "加入成功";
            return obj("groupId", c.id, "inGroup", true, "memberCount", c.members.size());
        });
        m.put("group/quit", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            Member mine = member(c, me);
            if (mine.status.equals("chief")) {
                throw fail("圈主不能退出圈子");
            }
            c.members.remove(me.id);
            r.msg = "已退出圈子";
            return obj("groupId", c.id, "inGroup", false, "memberCount", c.members.size());
        });
        m.put("group/delete", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            if (!me.manager && !member(c, me).status.equals("chief")) {
                throw denied();
            }
            s.circles.remove(c.id);
            s.applies.values().removeIf(a -> a.groupId == c.id);
            r.msg = "圈子已解散";
            return obj("groupId", c.id);
        });
        m.put("group/clock_in", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            Member mine = member(c, me);
            if (mine.lastClockDay.equals(Store.today())) {
                throw fail("今天已经打过卡了");
            }
            mine.lastClockDay = Store.today();
            mine.clockDays++;
            mine.contribute += 5;
            Store.bump(me, "clock");
            r.msg = "打卡成功";
            return clockInfo(c, mine);
        });
        m.put("group/clock_info", r -> {
            Circle c = s.circle(r.reqLong("group_id"));
            User me = r.viewer();
            return clockInfo(c, me == null ? null : c.members.get(me.id));
        });
        m.put("group/resign", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            Member mine = member(c, me);
            if (!mine.status.equals("leader")) {
                throw fail(mine.status.equals("chief") ? "圈主不能辞去职务" : "你不是该圈子的圈管");
            }
            mine.status = "member";
            r.msg = "已辞去圈管";
            return obj("groupId", c.id, "userStatus", mine.status);
        });
        m.put("group/pickup", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            Member mine = member(c, me);
            if (c.chief() != null) {
                throw fail("该圈子已有圈主");
            }
            mine.status = "chief";
            r.msg = "你已成为圈主";
            return obj("groupId", c.id, "userStatus", mine.status);
        });
        m.put("group/apply_leader", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            Member mine = member(c, me);
            String reason = r.req("reason");
            if (!mine.status.equals("member")) {
                throw fail("你已经是圈主或圈管");
            }
            if (s.applies.values().stream().anyMatch(a -> a.groupId == c.id && a.userId == me.id && a.audit == 0)) {
                throw fail("你的申请正在审核中");
            }
            Apply a = new Apply();
            a.id = s.nextApplyId();
            a.groupId = c.id;
            a.userId = me.id;
            a.reason = reason;
            a.time = s.now();
            s.applies.put(a.id, a);
            r.msg = "申请已提交，请等待圈主审核";
            return obj("applyId", a.id);
        });
        m.put("group/leader_audit_list", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            if (!s.canManage(me, c.id)) {
                throw denied();
            }
            List<Apply> list = s.applies.values().stream().filter(a -> a.groupId == c.id && a.audit == 0)
                    .collect(Collectors.toList());
            return obj("groupId", c.id, "count", list.size(), "applyUsers", Store.list(list, a -> {
                Member x = c.members.get(a.userId);
                return obj("id", a.id, "applyId", a.id, "contributeValue", x == null ? 0 : x.contribute,
                        "reason", a.reason, "createTime", a.time, "user", s.userJson(s.users.get(a.userId), me));
            }));
        });
        m.put("group/audit_leader", r -> {
            User me = r.user();
            Apply a = s.applies.get(r.reqLong("apply_id"));
            if (a == null) {
                throw notFound("申请");
            }
            Circle c = s.circle(a.groupId);
            Member chief = c.chief();
            if (!me.manager && (chief == null || chief.userId != me.id)) {
                throw denied();
            }
            if (a.audit != 0) {
                throw fail("该申请已处理");
            }
            int audit = r.num("audit", 0);
            if (audit != 1 && audit != 2) {
                throw fail("审核结果取值错误");
            }
            Member applicant = c.members.get(a.userId);
            if (audit == 1 && applicant == null) {
                throw fail("申请人已不在圈子中");
            }
            a.audit = audit;
            if (audit == 1) {
                applicant.status = "leader";
            }
            r.msg = audit == 1 ? "已通过申请" : "已拒绝申请";
            return obj("applyId", a.id, "audit", audit);
        });
        m.put("group/dismiss_leader", r -> {
            User me = r.user();
            Circle c = s.circle(r.reqLong("group_id"));
            Member chief = c.chief();
            if (!me.manager && (chief == null || chief.userId != me.id)) {
                throw denied();
            }
            Member target = c.members.get(r.reqLong("user_id"));
            if (target == null || !target.status.equals("leader")) {
                throw fail("该用户不是圈管");
            }
            target.status = "member";
            r.msg = "已撤销圈管";
            return obj("groupId", c.id, "userId", target.userId);
        });

        // ------------------------------------------------------------ banners, reports
        m.put("banner/list_by_type", r -> {
            int type = r.num("type", 1);
            User me = r.viewer();
            List<JsonObject> list = new ArrayList<>();
            for (Store.Banner b : s.banners) {
                if (b.pageType == type && list.size() < r.count(10)) {
                    long[] rel = target(s, b.target);
                    list.add(obj("id", b.id, "title", b.title, "backUrl", b.backUrl, "type", b.pageType,
                            "relatedType", rel[0], "relatedId", rel[1]));
                }
            }
            return obj("count", list.size(), "banners", list);
        });
        m.put("report/new", r -> {
            User me = r.user();
            JsonObject b = r.body;
            int type = Store.intOf(b, "type");
            long id = Store.longOf(b, "id");
            switch (type) {
                case 1: s.userById(id); break;
                case 3: s.post(id); break;
                case 4: s.reply(id); break;
                case 6: s.topicById(id); break;
                default: break;
            }
            String reason = string(b, "reason");
            if (reason.isEmpty()) {
                throw fail("请选择举报原因");
            }
            Store.Report rep = new Store.Report();
            rep.id = s.nextReportId();
            rep.userId = me.id;
            rep.type = type;
            rep.targetId = id;
            rep.reason = reason;
            rep.description = string(b, "description");
            rep.evidences = new ArrayList<>();
            if (b.has("evidences") && b.get("evidences").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("evidences")) {
                    rep.evidences.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
            }
            rep.time = s.now();
            s.reports.add(rep);
            r.msg = "举报成功，我们会尽快处理";
            return obj("reportId", rep.id);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject groups(Store s, Req r, List<Circle> list) {
        User me = r.viewer();
        return Store.page(list, r.page(), r.count(10), "groups", c -> s.circleJson(c, me, false));
    }

    static void join(Store s, Circle c, User u, String status) {
        Member x = new Member();
        x.userId = u.id;
        x.status = status;
        x.joinTime = s.now();
        c.members.put(u.id, x);
        u.groupVisits.put(c.id, x.joinTime);
        Store.bump(u, "join");
    }

    static void visit(Store s, User u, Circle c) {
        if (u != null) {
            u.groupVisits.put(c.id, s.now());
        }
    }

    private static Member member(Circle c, User u) {
        Member x = c.members.get(u.id);
        if (x == null) {
            throw fail("你还没有加入该圈子");
        }
        return x;
    }

    private static int rank(String status) {
        return status.equals("chief") ? 0 : status.equals("leader") ? 1 : 2;
    }

    private static JsonObject clockInfo(Circle c, Member mine) {
        long todayCount = c.members.values().stream().filter(x -> x.lastClockDay.equals(Store.today())).count();
        return obj("groupId", c.id, "clocked", mine != null && mine.lastClockDay.equals(Store.today()),
                "clockDays", mine == null ? 0 : mine.clockDays, "contributeValue", mine == null ? 0 : mine.contribute,
                "todayCount", todayCount, "memberCount", c.members.size());
    }

    /** What a seeded banner points at now: {relatedType, relatedId}; 0 when there is nothing yet. */
    private static long[] target(Store s, String target) {
        switch (target) {
            case "hotPost": {
                List<Store.Post> hot = s.hot(s.postList(p -> true));
                return hot.isEmpty() ? new long[] {0, 0} : new long[] {1, hot.get(0).id};
            }
            case "hotCircle": {
                List<Circle> hot = s.hotCircles(c -> true);
                return hot.isEmpty() ? new long[] {0, 0} : new long[] {2, hot.get(0).id};
            }
            case "newCircle":
                return s.circles.isEmpty() ? new long[] {0, 0}
                        : new long[] {2, s.circles.values().stream().mapToLong(c -> c.id).max().getAsLong()};
            case "hotTopic":
                return s.topics.values().stream().max(Comparator.comparingLong(s::topicHeat))
                        .map(t -> new long[] {3, t.id}).orElse(new long[] {0, 0});
            default:
                return s.users.values().stream().max(Comparator.comparingInt(u -> u.fans.size()))
                        .map(u -> new long[] {4, u.id}).orElse(new long[] {0, 0});
        }
    }

    static String string(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }
}
