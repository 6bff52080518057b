// Replaces the app's backend for running here: a stand-in, not the real service. Tasks and gold
// coins (task rewards, seven-day sign-in, the timed seed, invitations, reading rewards), the wallet
// (records, exchange, cash out) and the server half of WeChat pay (orders stay unpaid).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntBiFunction;
import java.util.stream.Collectors;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.Store.Ledger;
import stubserver.Store.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

final class WalletRoutes {

    private static final long SEED_INTERVAL = 4 * Store.HOUR;
    private static final int SEEDS_PER_DAY = 4;
    private static final long SEED_REWARD = 20;
    private static final long INVITER_REWARD = 200, INVITEE_REWARD = 100;
    private static final int READ_AWARDS_PER_DAY = 10;
    private static final long READ_AWARD = 5;
    /** Gold coins per fen (10000 coins make one yuan). */
    private static final long COINS_PER_FEN = 100;

    /** A task: its place in the lists, reward, limit, and how far a user has got. */
    static final class Task {
        String id, category, sub, subDesc, type, title, subTitle, op;
        int categoryIndex, limit;
        long reward;
        boolean daily;
        ToIntBiFunction<Store, User> progress;
    }

    private static final String[][] CATEGORIES = {
            {"1", "newTask", "新手任务"}, {"2", "dailyTask", "日常任务"}, {"3", "achievementTask", "成就任务"}};
    private static final List<Task> TASKS = new ArrayList<>();

    static {
        String nw = "newTask_sub_newTask", dy = "dailyTask_sub_dayTask", ac = "achievementTask_sub_achieve";
        task(nw, 1, "uploadAvatarTask", "设置头像", "上传一张个人头像", "去设置", 50, false, 1, (s, u) -> u.avatarUrl.isEmpty() ? 0 : 1);
        task(nw, 2, "changeNicknameTask", "修改昵称", "起一个好听的昵称", "去修改", 50, false, 1, (s, u) -> u.nickChanged ? 1 : 0);
        task(nw, 3, "firstPostTask", "首次发帖", "发布你的第一篇帖子", "去发帖", 100, false, 1, (s, u) -> Math.min(1, s.postCount(u.id)));
        task(nw, 4, "joinFiveGroupTask", "加入5个圈子", "找到感兴趣的圈子", "去加入", 100, false, 5, (s, u) -> s.circlesOf(u.id).size());
        task(nw, 5, "followFivePeopleTask", "关注5人", "关注你感兴趣的人", "去关注", 100, false, 5, (s, u) -> u.follows.size());
        task(nw, 6, "linkWebChatAccount", "绑定微信", "绑定微信后可提现", "去绑定", 100, false, 1, (s, u) -> u.bindWechat() ? 1 : 0);
        task(nw, 7, "findTeacherTask", "填写邀请码", "填写好友的邀请码", "去填写", 50, false, 1, (s, u) -> u.invitedBy != 0 ? 1 : 0);
        task(dy, 1, "readPostTask", "阅读帖子", "每天阅读5篇帖子", "去阅读", 20, true, 5, (s, u) -> Store.daily(u, "read"));
        task(dy, 2, "commentPostTask", "评论帖子", "每天评论3次", "去评论", 30, true, 3, (s, u) -> Store.daily(u, "reply"));
        task(dy, 3, "deliverPostTask", "发布帖子", "每天发布1篇帖子", "去发帖", 50, true, 1, (s, u) -> Store.daily(u, "post"));
        task(dy, 4, "groupCheckInTask", "圈子打卡", "在任意圈子打卡", "去打卡", 20, true, 1, (s, u) -> Store.daily(u, "clock"));
        task(dy, 5, "searchKeyWordsTask", "搜索关键词", "搜索一次感兴趣的内容", "去搜索", 10, true, 1, (s, u) -> Store.daily(u, "search"));
        task(dy, 6, "joinInTopicsTask", "参与话题", "发布一篇带话题的帖子", "去参与", 30, true, 1, (s, u) -> Store.daily(u, "topic"));
        task(dy, 8, "getBudletAndShareTask", "分享帖子", "分享一篇帖子给好友", "去分享", 30, true, 1, (s, u) -> Store.daily(u, "share"));
        task(ac, 1, "muchLikesTask", "获得点赞", "累计获得10个赞", "去发帖", 100, false, 10, (s, u) -> (int) u.thumbsReceived);
        task(ac, 2, "yaoqingtudi", "邀请好友", "邀请1位好友填写邀请码", "去邀请", 200, false, 1, (s, u) -> u.invitedCount);
    }

    private static void task(String sub, int n, String type, String title, String subTitle, String op, long reward,
                             boolean daily, int limit, ToIntBiFunction<Store, User> progress) {
        Task t = new Task();
        t.sub = sub;
        t.id = sub + "_" + n;
        t.category = sub.substring(0, sub.indexOf("_sub_"));
        for (String[] c : CATEGORIES) {
            if (c[1].equals(t.category)) {
                t.categoryIndex = Integer.parseInt(c[0]);
                t.subDesc = c[2];
            }
        }
        t.type = type;
        t.title = title;
        t.subTitle = subTitle;
        t.op = op;
        t.reward = reward;
        t.daily = daily;
        t.limit = limit;
        t.progress = progress;
        TASKS.add(t);
    }

    static void register(Map<String, Route> m, Store s) {
        // ------------------------------------------------------------ tasks
        m.put("task/getTaskCategoryInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String[] c : CATEGORIES) {
                list.add(obj("index", Integer.parseInt(c[0]), "category", c[1], "desc", c[2]));
            }
            return obj("taskCategoryInfo", list);
        });
        m.put("task/getTaskList", r -> {
            User me = r.user();
            String category = r.str("category", "");
            Map<String, List<Task>> bySub = new LinkedHashMap<>();
            for (Task t : TASKS) {
                if (category.isEmpty() || t.category.equals(category) || t.sub.equals(category)) {
                    bySub.computeIfAbsent(t.sub, k -> new ArrayList<>()).add(t);
                }
            }
            if (bySub.isEmpty()) {
                throw StubServer.notFound("任务分类");
            }
            List<JsonObject> info = new ArrayList<>();
            bySub.forEach((sub, tasks) -> {
                List<JsonObject> values = new ArrayList<>();
                for (int i = 0; i < tasks.size(); i++) {
                    values.add(taskJson(s, me, tasks.get(i), i + 1));
                }
                info.add(obj("categoryIndex", tasks.get(0).categoryIndex, "taskCategory", sub,
                        "taskCategoryDesc", tasks.get(0).subDesc, "taskValue", values));
            });
            return obj("taskInfo", info);
        });
        m.put("task/updateTaskInfo", r -> {
            User me = r.user();
            Task t = task(r.req("taskId"));
            String status = r.req("status");
            me.taskSubmits.put(claimKey(t), status);
            return obj("taskId", t.id, "taskSubmitStatus", status, "taskStatus", status(s, me, t));
        });
        m.put("task/taskLastedRewardTime", r -> {
            User me = r.user();
            String id = r.req("taskId");
            return obj("taskId", id, "lastedRewardTime", me.claims.getOrDefault(id + "|last", 0L));
        });
        m.put("task/getSevenDaySignTaskInfo", r -> {
            User me = r.user();
            LocalDate start = signCycle(me);
            List<JsonObject> items = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                long time = start.plusDays(i - 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                items.add(obj("index", i, "time", time, "status", me.signed.contains(i) ? "done" : "init", "reward", 10L * i));
            }
            return obj("taskInfo", items);
        });
        m.put("task/signSevenDaySignTask", r -> {
            User me = r.user();
            LocalDate start = signCycle(me);
            int todayIndex = (int) (LocalDate.now().toEpochDay() - start.toEpochDay()) + 1;
            int index = r.num("index", 0);
            if (index != todayIndex) {
                throw fail("只能签到今天");
            }
            if (!me.signed.add(index)) {
                throw fail("今天已经签到过了");
            }
            s.addGold(me, 10L * index, "七日签到第" + index + "天");
            r.msg = "签到成功";
            return obj("index", index, "reward", 10L * index, "goldCoin", me.goldCoin);
        });
        m.put("task/getInvitationCodeAndReward", r -> {
            User me = r.user();
            return obj("invitationCode", me.inviteCode,
                    "invitationNotice", "好友填写你的邀请码，你得" + INVITER_REWARD + "金币，好友得" + INVITEE_REWARD + "金币",
                    "invitationAmount", me.invitedCount,
                    "totalReward", obj("goldCoin", me.inviteCoins, "money", "0.00"));
        });
        m.put("task/fillInvitationCode", r -> {
            User me = r.user();
            String code = r.req("invitationCode").toUpperCase();
            if (me.invitedBy != 0) {
                throw fail("你已经填写过邀请码");
            }
            User inviter = s.users.values().stream().filter(u -> u.inviteCode.equals(code)).findFirst().orElse(null);
            if (inviter == null) {
                throw fail("邀请码不存在");
            }
            if (inviter == me) {
                throw fail("不能填写自己的邀请码");
            }
            me.invitedBy = inviter.id;
            inviter.invitedCount++;
            inviter.inviteCoins += INVITER_REWARD;
            s.addGold(inviter, INVITER_REWARD, "邀请好友奖励");
            s.addGold(me, INVITEE_REWARD, "填写邀请码奖励");
            r.msg = "填写成功，获得" + INVITEE_REWARD + "金币";
            return obj("reward", INVITEE_REWARD, "goldCoin", me.goldCoin);
        });

        // ------------------------------------------------------------ gold coins
        m.put("goldCoin/getGoldCoinBalance", r -> {
            User me = r.user();
            return obj("userId", String.valueOf(me.id), "balance", me.goldCoin, "budletBalance", me.seedCoins);
        });
        m.put("goldCoin/checkBudletStatus", r -> {
            User me = r.user();
            return obj("reward", SEED_REWARD, "status", seedStatus(me), "time", me.claims.getOrDefault("seed|last", 0L));
        });
        m.put("goldCoin/updateGoldCoinBalance", r -> {
            User me = r.user();
            String id = r.req("taskId");
            long amount;
            if (id.equals("budlet_task_1")) {
                if (!seedStatus(me).equals("enable")) {
                    throw fail("金萌芽还没有成熟");
                }
                amount = SEED_REWARD;
                Store.bump(me, "seed");
                me.seedCoins += amount;
                s.addGold(me, amount, "收获金萌芽");
                me.claims.put("seed|last", System.currentTimeMillis());
            } else {
                Task t = task(id);
                String status = status(s, me, t);
                if (status.equals("done")) {
                    throw fail("奖励已领取");
                }
                if (!status.equals("reach")) {
                    throw fail("任务还未完成");
                }
                amount = t.reward;
                me.claims.put(claimKey(t), System.currentTimeMillis());
                me.claims.put(t.id + "|last", System.currentTimeMillis());
                s.addGold(me, amount, "任务奖励：" + t.title);
            }
            r.msg = "领取成功，获得" + amount + "金币";
            return obj("changeAmount", amount, "goldCoin", me.goldCoin);
        });

        // ------------------------------------------------------------ wallet
        m.put("user/wallet/info", r -> {
            User me = r.user();
            return obj("userId", me.id, "balance", me.balance, "goldCoin", me.goldCoin, "reward", me.reward,
                    "totalReward", me.totalReward, "totalBalance", me.totalBalance, "totalGoldCoin", me.totalGoldCoin);
        });
        m.put("user/wallet/balance_change_list", r -> records(r, r.user().balanceLog, "changeBalance"));
        m.put("user/wallet/gold_coin_change_list", r -> records(r, r.user().goldLog, "changeGoldCoin"));
        m.put("user/wallet/reward_change_list", r -> records(r, r.user().rewardLog, "changeReward"));
        m.put("user/wallet/exchange", r -> {
            User me = r.user();
            long coins = r.lng("gold_coin", 0);
            if (coins <= 0) {
                throw fail("请输入要兑换的金币数");
            }
            if (coins > me.goldCoin) {
                throw fail("金币余额不足");
            }
            long fen = coins / COINS_PER_FEN;
            if (fen <= 0) {
                throw fail("至少需要" + COINS_PER_FEN + "金币才能兑换");
            }
            long used = fen * COINS_PER_FEN;
            me.goldCoin -= used;
            s.ledger(me.goldLog, -used, "兑换零钱", "exchange", "success");
            me.balance += fen;
            me.totalBalance += fen;
            s.ledger(me.balanceLog, fen, "金币兑换", "exchange", "success");
            r.msg = "兑换成功";
            return obj("goldCoin", me.goldCoin, "balance", me.balance, "usedGoldCoin", used, "addBalance", fen);
        });
        m.put("user/wallet/cash_out", r -> {
            User me = r.user();
            if (!me.bindWechat()) {
                throw fail("请先绑定微信");
            }
            long fee = r.lng("fee", 0);
            int type = r.num("type", 1);
            if (fee <= 0) {
                throw fail("提现金额错误");
            }
            if (type == 1) {
                if (fee > me.balance) {
                    throw fail("零钱余额不足");
                }
                me.balance -= fee;
                s.ledger(me.balanceLog, -fee, "提现到微信", "cash_out", "审核中");
            } else if (type == 2) {
                if (fee > me.reward) {
                    throw fail("打赏收益不足");
                }
                me.reward -= fee;
                s.ledger(me.rewardLog, -fee, "提现到微信", "cash_out", "审核中");
            } else if (type == 0) {
                long coins = fee * COINS_PER_FEN;
                if (coins > me.goldCoin) {
                    throw fail("金币余额不足");
                }
                me.goldCoin -= coins;
                s.ledger(me.goldLog, -coins, "提现到微信", "cash_out", "审核中");
            } else {
                throw fail("提现类型错误");
            }
            r.msg = "提现申请已提交，请等待审核";
            return obj("fee", fee, "type", type, "status", "审核中");
        });
        m.put("user/wallet/read_award_list", r -> {
            User me = r.user();
            int picked = Store.daily(me, "readAward");
            long dayStart = Store.startOfToday();
            List<JsonObject> list = me.history.entrySet().stream()
                    .filter(e -> e.getValue() >= dayStart && !me.readAwards.contains(Store.today() + "|" + e.getKey()))
                    .map(e -> obj("gold_coin", READ_AWARD, "post_id", e.getKey())).collect(Collectors.toList());
            return obj("date", Store.today(), "times", picked, "rest", READ_AWARDS_PER_DAY - picked, "award_list", list);
        });
        m.put("user/wallet/pick_read_award", r -> {
            User me = r.user();
            long postId = r.reqLong("post_id");
            if (Store.daily(me, "readAward") >= READ_AWARDS_PER_DAY) {
                throw fail("今天的阅读奖励已领完");
            }
            Long read = me.history.get(postId);
            if (read == null || read < Store.startOfToday()) {
                throw fail("请先阅读该帖子");
            }
            if (!me.readAwards.add(Store.today() + "|" + postId)) {
                throw fail("该帖子的阅读奖励已领取");
            }
            Store.bump(me, "readAward");
            s.addGold(me, READ_AWARD, "阅读奖励");
            return obj("gold_coin", READ_AWARD, "post_id", postId);
        });

        // ------------------------------------------------------------ WeChat pay (server half)
        m.put("wechat/commodity_list", r -> obj("total", s.commodities.size(), "commodities", s.commodities));
        m.put("wechat/unifiedOrder", r -> {
            User me = r.user();
            long comId = r.reqLong("com_id");
            JsonObject good = s.commodities.stream().filter(g -> g.get("id").getAsLong() == comId).findFirst()
                    .orElseThrow(() -> StubServer.notFound("商品"));
            long postId = r.lng("post_id", 0);
            if (postId > 0) {
                s.post(postId);
            }
            Store.Order o = new Store.Order();
            o.id = String.format("%d%04d", System.currentTimeMillis(), s.nextOrderSeq());
            o.userId = me.id;
            o.comId = comId;
            o.postId = postId;
            o.fee = good.get("fee").getAsLong();
            o.ip = r.str("ip_addr", "");
            o.time = s.now();
            o.prepayId = "wx" + s.hex(14);
            s.orders.put(o.id, o);
            String appId = System.getProperty("stub.wxAppId", "YOUR_WX_APP_ID");
            String partner = System.getProperty("stub.wxPartnerId", "stub-partner");
            String nonce = s.hex(16);
            String ts = String.valueOf(o.time / 1000);
            String signBase = "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                    + "&prepayid=" + o.prepayId + "&timestamp=" + ts;
            r.msg = "下单成功";
            return obj("appid", appId, "partnerid", partner, "prepayid", o.prepayId, "packagevalue", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", ts,
                    "sign", OssStore.md5Hex(signBase.getBytes(StandardCharsets.UTF_8)).toUpperCase(),
                    "orderId", o.id, "fee", o.fee);
        });
        m.put("wechat/queryOrder", r -> {
            User me = r.user();
            Store.Order o = s.orders.get(r.req("order_id"));
            if (o == null || o.userId != me.id) {
                throw StubServer.notFound("订单");
            }
            if (!o.state.equals("SUCCESS")) {
                throw new ApiException(4, "订单未支付");
            }
            return obj("orderId", o.id, "state", o.state);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static Task task(String id) {
        return TASKS.stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow(() -> StubServer.notFound("任务"));
    }

    private static String claimKey(Task t) {
        return t.daily ? t.id + "|" + Store.today() : t.id;
    }

    private static String status(Store s, User u, Task t) {
        if (u.claims.containsKey(claimKey(t))) {
            return "done";
        }
        return t.progress.applyAsInt(s, u) >= t.limit ? "reach" : "init";
    }

    private static JsonObject taskJson(Store s, User u, Task t, int index) {
        int progress = Math.min(t.limit, t.progress.applyAsInt(s, u));
        String status = status(s, u, t);
        return obj("taskIndex", index, "taskId", t.id, "taskTitle", t.title, "taskSubTitle", t.subTitle,
                "taskType", t.type, "operationDesc", t.op, "taskRewardType", "goldCoin",
                "taskReward", String.valueOf(t.reward), "taskStatus", status,
                "limitType", t.daily ? "oneDayTimesLimit" : "totalTimesLimit", "limitValue", String.valueOf(t.limit),
                "showProcess", t.limit > 1 ? "true" : "false", "taskRewardId", "reward_" + t.id, "relateId", "",
                "taskSubmitValue", String.valueOf(progress), "taskSubmitStatus", u.taskSubmits.getOrDefault(claimKey(t), ""),
                "count", progress, "limit", t.limit, "status", status.equals("done") ? 2 : status.equals("reach") ? 1 : 0);
    }

    /** The current seven-day cycle's first day; a missed day or a finished week starts a new one today. */
    private static LocalDate signCycle(User u) {
        long today = LocalDate.now().toEpochDay();
        int dayIndex = (int) (today - u.signCycleStart) + 1;
        boolean broken = u.signCycleStart == 0 || dayIndex > 7 || dayIndex < 1;
        for (int d = 1; !broken && d < dayIndex; d++) {
            broken = !u.signed.contains(d);
        }
        if (broken) {
            u.signCycleStart = today;
            u.signed.clear();
        }
        return LocalDate.ofEpochDay(u.signCycleStart);
    }

    private static String seedStatus(User u) {
        if (Store.daily(u, "seed") >= SEEDS_PER_DAY) {
            return "end";
        }
        long last = u.claims.getOrDefault("seed|last", 0L);
        return System.currentTimeMillis() - last >= SEED_INTERVAL ? "enable" : "growing";
    }

    private static JsonObject records(Req r, List<Ledger> log, String changeKey) {
        return Store.page(log, r.page(), r.count(20), "change_list", l -> obj("id", l.id, "desc", l.desc,
                changeKey, l.change, "source", l.source, "timestamp", l.time, "status", l.status));
    }
}
