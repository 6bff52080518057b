// Replaces the app's backend for running here: a stand-in, not the real service. Accounts
// (verification codes, register, log in, phone and third-party binding) and users (profile,
// follows, recommendations, red points).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Req;
import stubserver.StubServer.Route;
import stubserver.Store.User;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

final class AccountRoutes {

    private static final long CODE_TTL = 10 * 60_000L;
    private static final String[] THIRD_NAMES = {"", "微信用户", "微博用户", "QQ用户"};

    static void register(Map<String, Route> m, Store s) {
        // ------------------------------------------------------------ account
        m.put("account/send_verify_code", r -> {
            String phone = phone(r.req("phone_number"));
            Store.Code c = new Store.Code();
            c.code = String.format("%06d", s.random.nextInt(1_000_000));
            c.expires = System.currentTimeMillis() + CODE_TTL;
            s.codes.put(phone, c);
            System.out.println("[stub] verify code for " + phone + ": " + c.code);
            r.msg = "验证码已发送";
            return obj("phone_number", phone, "expireSeconds", CODE_TTL / 1000);
        });
        m.put("account/check_code", r -> {
            String phone = phone(r.req("phone_number"));
            checkCode(s, phone, r.req("v_code"), false);
            return obj("phone_number", phone);
        });
        m.put("account/status", r -> {
            String phone = phone(r.req("phone_number"));
            return obj("status", s.byPhone(phone) == null ? 1 : 0, "phone_number", phone);
        });
        m.put("account/is_bind_number", r -> {
            String phone = phone(r.req("phone_number"));
            User me = r.viewer();
            return obj("userIsBind", me != null && !me.phone.isEmpty(), "phoneIsBind", s.byPhone(phone) != null,
                    "phone_number", phone);
        });
        m.put("account/login_and_set_password", r -> codeLogin(s, r, r.str("pass")));
        m.put("account/login_by_verify_code", r -> codeLogin(s, r, r.str("password")));
        m.put("account/login_by_password", r -> {
            String phone = phone(r.req("user"));
            User u = s.byPhone(phone);
            if (u == null) {
                throw fail("该手机号尚未注册");
            }
            if (u.pass.isEmpty()) {
                throw fail("尚未设置密码，请用验证码登录");
            }
            if (!u.pass.equals(r.req("pass"))) {
                throw fail("密码错误");
            }
            r.msg = "登录成功";
            return login(s, u);
        });
        m.put("account/logout", r -> {
            r.user();
            s.tokens.remove(r.token);
            r.msg = "已退出登录";
            return obj();
        });
        m.put("account/update_password", r -> {
            r.user().pass = r.req("pass");
            r.msg = "密码已修改";
            return obj();
        });
        m.put("account/bind_number", r -> {
            User me = r.user();
            String phone = phone(r.req("phone_number"));
            User owner = s.byPhone(phone);
            if (owner != null && owner != me) {
                throw fail("该手机号已绑定其他账号");
            }
            checkCode(s, phone, r.req("verify_code"), true);
            setPhone(s, me, phone);
            me.pass = r.req("pass");
            r.msg = "绑定成功";
            return obj("phone_number", phone, "userId", me.id);
        });
        m.put("account/update_phone_number", r -> {
            User me = r.user();
            String phone = phone(r.req("new_number"));
            if (s.byPhone(phone) != null) {
                throw fail(s.byPhone(phone) == me ? "新手机号与当前手机号相同" : "该手机号已绑定其他账号");
            }
            checkCode(s, phone, r.req("v_code"), true);
            setPhone(s, me, phone);
            r.msg = "手机号已更换";
            return obj("phone_number", phone);
        });
        m.put("account/is_bind_wechat", r -> {
            User me = r.user();
            return obj("bind", me.bindWechat(), "wechatName", me.bindWechat() ? me.wechatName : "");
        });
        m.put("account/login_by_third", r -> {
            int type = thirdType(r);
            String key = type + ":" + r.req("loginInfo");
            Long id = s.thirdIds.get(key);
            User u = id == null ? null : s.users.get(id);
            if (u == null) {
                u = newUser(s, "");
                u.nickName = THIRD_NAMES[type] + String.valueOf(u.id).substring(1);
                bindThird(s, u, type, key);
            }
            r.msg = "登录成功";
            return login(s, u);
        });
        m.put("account/bind_third_part", r -> {
            User me = r.user();
            int type = thirdType(r);
            String key = type + ":" + r.req("loginInfo");
            Long owner = s.thirdIds.get(key);
            if (owner != null && owner != me.id) {
                throw fail("该账号已绑定其他用户");
            }
            if (me.third.containsKey(type)) {
                s.thirdIds.remove(type + ":" + me.third.get(type));
            }
            bindThird(s, me, type, key);
            r.msg = "绑定成功";
            return obj("bind", true, "type", type);
        });
        m.put("account/unbind_third_part", r -> {
            User me = r.user();
            int type = r.num("type", 0);
            String info = me.third.remove(type);
            if (info == null) {
                throw fail("尚未绑定该账号");
            }
            s.thirdIds.remove(type + ":" + info);
            r.msg = "已解除绑定";
            return obj("type", type);
        });

        // ------------------------------------------------------------ user
        m.put("user/info", r -> {
            long id = r.lng("id", 0);
            User u = id <= 0 ? r.user() : s.userById(id);
            return s.userJson(u, r.viewer());
        });
        m.put("user/red_point", r -> {
            User me = r.user();
            long unreadPm = s.pms.stream().filter(p -> p.to == me.id && !p.read).count();
            long notices = MessageRoutes.received(s, me).stream().filter(e -> e.time > me.noticeSeen).count();
            long attention = s.posts.values().stream()
                    .filter(p -> !p.prohibited && me.follows.contains(p.userId) && p.createTime > me.followFeedSeen).count();
            int group = s.circlesOf(me.id).stream().mapToInt(c -> s.newPostCount(c, me)).sum();
            return obj("message", unreadPm + notices, "attention", attention, "group", group);
        });
        m.put("user/add_attention_list", r -> {
            User me = r.user();
            User target = s.userById(r.reqLong("user_id"));
            if (target == me) {
                throw fail("不能关注自己");
            }
            me.follows.add(target.id);
            target.fans.add(me.id);
            r.msg = "关注成功";
            return obj("userId", target.id, "attention", true, "fansCount", target.fans.size());
        });
        m.put("user/remove_attention_list", r -> {
            User me = r.user();
            User target = s.userById(r.reqLong("user_id"));
            me.follows.remove(target.id);
            target.fans.remove(me.id);
            r.msg = "已取消关注";
            return obj("userId", target.id, "attention", false, "fansCount", target.fans.size());
        });
        m.put("user/random_recommend_list", r -> {
            User me = r.viewer();
            List<User> list = candidates(s, me);
            Collections.shuffle(list, s.random);
            list = list.subList(0, Math.min(10, list.size()));
            return obj("count", list.size(), "users", Store.list(list, u -> s.userJson(u, me)));
        });
        Route recommend = r -> {
            User me = r.viewer();
            return Store.page(candidates(s, me), r.page(), r.count(12), "users", u -> s.userJson(u, me));
        };
        m.put("user/recommend_list", recommend);
        m.put("user/recommend_user_list", recommend);
        m.put("user/fans_list", r -> {
            User u = r.lng("user_id", 0) <= 0 ? r.user() : s.userById(r.lng("user_id", 0));
            return userPage(s, r, u.fans);
        });
        m.put("user/attention_list", r -> {
            User u = r.lng("user_id", 0) <= 0 ? r.user() : s.userById(r.lng("user_id", 0));
            return userPage(s, r, u.follows);
        });
        m.put("user/edit", r -> {
            User me = r.user();
            JsonObject b = r.body;
            String nick = string(b, "nickName");
            if (nick != null) {
                nick = nick.trim();
                if (nick.isEmpty() || nick.length() > 20) {
                    throw fail("昵称长度应为1到20个字");
                }
                if (!nick.equals(me.nickName)) {
                    me.nickChanged = true;
                }
                me.nickName = nick;
            }
            me.avatarUrl = orElse(string(b, "avatarUrl"), me.avatarUrl);
            me.backUrl = orElse(string(b, "backUrl"), me.backUrl);
            me.brief = orElse(string(b, "brief"), me.brief);
            me.birthday = orElse(string(b, "birthday"), me.birthday);
            if (b.has("sex") && b.get("sex").isJsonPrimitive()) {
                int sex = Store.intOf(b, "sex");
                if (sex < 0 || sex > 2) {
                    throw fail("性别取值错误");
                }
                me.sex = sex;
            }
            if (b.has("tags") && b.get("tags").isJsonArray()) {
                List<String> tags = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray("tags")) {
                    if (e.isJsonPrimitive()) {
                        tags.add(e.getAsString());
                    }
                }
                me.tags = tags;
            }
            r.msg = "资料已保存";
            return s.userJson(me, me);
        });
        m.put("user/change_avatar", r -> {
            User me = r.user();
            String url = r.str("avatarUrl", r.str("avatar_url", r.str("url")));
            if (url == null || url.isEmpty()) {
                throw fail("缺少参数 avatarUrl");
            }
            me.avatarUrl = url;
            r.msg = "头像已更换";
            return obj("avatarUrl", url);
        });
        m.put("user/add_tag", r -> {
            User me = r.user();
            String tag = r.req("tag");
            if (!me.tags.contains(tag)) {
                me.tags.add(tag);
            }
            return obj("tags", me.tags);
        });
        m.put("user/remove_tag", r -> {
            User me = r.user();
            me.tags.remove(r.req("tag"));
            return obj("tags", me.tags);
        });
    }

    // ---------------------------------------------------------------- helpers

    static String phone(String p) {
        String phone = p.trim();
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return phone;
    }

    /** Checks the code last sent to the phone; an action that uses it ends it. */
    static void checkCode(Store s, String phone, String code, boolean consume) {
        Store.Code c = s.codes.get(phone);
        if (c == null) {
            throw fail("请先获取验证码");
        }
        if (System.currentTimeMillis() > c.expires) {
            s.codes.remove(phone);
            throw fail("验证码已过期，请重新获取");
        }
        if (!c.code.equals(code.trim())) {
            throw fail("验证码错误");
        }
        if (consume) {
            s.codes.remove(phone);
        }
    }

    /** Log in with a code; a new phone number registers. A given password is set. */
    private static JsonObject codeLogin(Store s, Req r, String pass) {
        String phone = phone(r.req("phone_number"));
        checkCode(s, phone, r.req("v_code"), true);
        User u = s.byPhone(phone);
        boolean created = u == null;
        if (created) {
            u = newUser(s, phone);
        }
        if (pass != null && !pass.isEmpty()) {
            u.pass = pass;
        }
        r.msg = created ? "注册成功" : "登录成功";
        JsonObject o = login(s, u);
        o.addProperty("isNew", created);
        return o;
    }

    static User newUser(Store s, String phone) {
        User u = new User();
        u.id = s.nextUserId();
        u.createTime = s.now();
        u.inviteCode = Long.toString(u.id * 7 + 100000, 36).toUpperCase();
        s.users.put(u.id, u);
        if (!phone.isEmpty()) {
            setPhone(s, u, phone);
            u.nickName = "用户" + phone.substring(7);
        }
        return u;
    }

    private static void setPhone(Store s, User u, String phone) {
        if (!u.phone.isEmpty()) {
            s.phones.remove(u.phone);
        }
        u.phone = phone;
        s.phones.put(phone, u.id);
    }

    private static JsonObject login(Store s, User u) {
        String token = s.hex(16);
        s.tokens.put(token, u.id);
        return obj("token", token, "userId", u.id, "phone_number", u.phone, "nickName", u.nickName);
    }

    private static int thirdType(Req r) {
        int type = r.num("type", 0);
        if (type < 1 || type > 3) {
            throw fail("不支持的登录方式");
        }
        return type;
    }

    private static void bindThird(Store s, User u, int type, String key) {
        u.third.put(type, key.substring(key.indexOf(':') + 1));
        s.thirdIds.put(key, u.id);
        if (type == 1) {
            u.wechatName = THIRD_NAMES[1] + String.valueOf(u.id).substring(1);
        }
    }

    /** Users the viewer does not follow yet, most followed first. */
    private static List<User> candidates(Store s, User me) {
        return s.users.values().stream()
                .filter(u -> me == null || (u.id != me.id && !me.follows.contains(u.id)))
                .sorted(Comparator.comparingInt((User u) -> u.fans.size()).reversed()
                        .thenComparing(Comparator.comparingInt((User u) -> s.postCount(u.id)).reversed()))
                .collect(Collectors.toList());
    }

    /** A page of users, the latest added first. */
    private static JsonObject userPage(Store s, Req r, java.util.Set<Long> ids) {
        List<User> list = new ArrayList<>();
        for (Long id : ids) {
            list.add(0, s.users.get(id));
        }
        User me = r.viewer();
        return Store.page(list, r.page(), r.count(20), "users", u -> s.userJson(u, me));
    }

    private static String string(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static String orElse(String v, String def) {
        return v == null ? def : v;
    }
}
