// Stand-in for the newsroom backend's account side: logins (password with captcha, SMS, one-tap, fingerprint),
// face check, user info, passwords, photos, PC scan login, IM contacts, and the views and functions per user.
package com.pelmeria.newsroom.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.*;

import static com.pelmeria.newsroom.stub.server.NewsroomServer.*;

final class Accounts {
    static final Map<String, String> BIZ = new HashMap<>(), QR = new HashMap<>();
    static final Set<String> FAILED = new HashSet<>();

    static void register() {
        BIZ.clear(); QR.clear(); FAILED.clear();
        on("REQ_CHECK_CODE", false, r -> ok(0, "ok", captcha()));
        on("REQ_OAUTH_TOKEN", false, Accounts::login);
        // The one-tap token stands for the phone number the carrier vouched for.
        on("REQ_JV_OAUTH_TOKEN", false, r -> grant(one("users", "phone", r.p("jpushToken")), r, "一键登录认证失败"));
        on("REQ_LOGIN_BY_PHONE_GET_CHECK_CODE", false, r -> sms(one("users", "phone", r.p("phone")), r.p("phone"), "该手机号未注册"));
        on("REQ_LOGIN_BY_PHONE", false, r -> grant(checked(r.p("phone"), r.p("vcode")) ? one("users", "phone", r.p("phone")) : null, r, "验证码错误或已过期"));
        on("REQ_LOGDIN_BY_RND_PASSWORD", false, r -> {
            JsonObject u = one("users", "username", r.p("username"));
            return grant(!r.p("rndPassword").isEmpty() && r.p("rndPassword").equals(s(u, "rndPassword")) ? u : null, r, "指纹登录已失效，请使用密码登录");
        });
        on("REQ_GET_RND_PASSWORD", true, r -> {
            String p = UUID.randomUUID().toString().replace("-", "");
            r.user.addProperty("rndPassword", p);
            return ok(0, "ok", p);
        });
        on("REQ_GET_AUTH_TOKEN", false, r -> {
            JsonObject u = one("users", "id", r.header("userId"));
            if (u == null) return err(1, "用户不存在");
            String biz = UUID.randomUUID().toString();
            BIZ.put(biz, s(u, "id"));
            return ok(0, "ok", obj("token", UUID.randomUUID().toString(), "bizId", biz));
        });
        on("REQ_GET_AUTH_FACE", false, r -> {
            JsonObject u = one("users", "id", r.p("userId"));
            if (u == null || !s(u, "id").equals(BIZ.remove(r.p("bizId"))) || !s(u, "idCard").equalsIgnoreCase(r.p("cardNum"))) return err(1, "认证未通过");
            u.addProperty("license", "LIC-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            return ok(0, "认证通过", tokens(u, new JsonObject()));
        });
        on("SAVE_AUTH_PHOTO", false, r -> {
            JsonObject u = one("users", "id", r.p("userId"));
            if (u == null || r.file() == null) return err(1, u == null ? "用户不存在" : "请上传照片");
            u.addProperty("authPhoto", save(r.file(), "auth.jpg"));
            return err(0, "提交成功");
        });
        on("SAVE_USER_PHOTO", true, r -> {
            if (r.file() == null) return err(1, "请选择头像");
            r.user.addProperty("photo", save(r.file(), "avatar.jpg"));
            return ok(0, "头像修改成功", card(r, r.user).get("photo200"));
        });
        on("REQ_GET_APP_VERSION", false, r -> ok(0, "ok", db.get("appVersion")));
        on("GET_USER_INFO", true, r -> {
            JsonObject u = r.p("userId").isEmpty() ? r.user : one("users", "id", r.p("userId"));
            return u == null ? err(1, "用户不存在") : ok(0, "ok", card(r, u));
        });
        on("POST_USER_RESET_PSW", true, r -> {
            if (!s(r.user, "password").equals(r.p("oldpassword"))) return err(1, "原密码错误");
            if (r.p("password").length() < 6) return err(1, "新密码至少6位");
            r.user.addProperty("password", r.p("password"));
            return err(0, "修改成功");
        });
        on("GET_USER_SEND_SMS", false, r -> {
            JsonObject u = one("users", "username", r.p("username"));
            return sms(u != null && s(u, "phone").equals(r.p("phone")) ? u : null, r.p("phone"), "用户名与手机号不匹配");
        });
        on("GET_USER_FIND_SMS_CONFIRM", false, r -> {
            JsonObject u = one("users", "phone", r.p("phone"));
            if (r.p("newPassword").length() < 6) return err(1, "新密码至少6位");
            if (u == null || !checked(r.p("phone"), r.p("code"))) return err(1, "验证码错误或已过期");
            u.addProperty("password", r.p("newPassword"));
            return err(0, "密码重置成功");
        });
        on("REQ_SCAN_LOGIN", true, r -> {
            String st = QR.get(r.p("qrcode")), to = r.p("status");
            if (st == null || st.startsWith("2") || st.startsWith("4")) return err(1, "二维码已失效");
            if (!Arrays.asList("1", "2", "4").contains(to)) return err(1, "状态无效");
            QR.put(r.p("qrcode"), to + ":" + s(r.user, "username"));
            return err(200, to.equals("1") ? "已扫码" : to.equals("2") ? "登录成功" : "已取消登录");
        });
        // The PC login page: issues a QR code, or tells its state.
        at("/pc/qrcode", false, r -> {
            if (r.rest.isEmpty()) { String c = UUID.randomUUID().toString(); QR.put(c, "0:"); return ok(200, "ok", obj("qrcode", c)); }
            String st = QR.get(r.rest);
            return st == null ? err(1, "二维码不存在") : ok(200, "ok", obj("status", st.split(":", 2)[0], "username", st.split(":", 2)[1]));
        });
        on("GET_IM_USER_SIG", true, r -> ok(0, "ok", obj("username", s(r.user, "username"),
                "userSig", Integer.toHexString((r.uid() + r.header("access_token")).hashCode()))));
        on("GET_IM_CONTACT_LIST", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : all("depts")) {
                JsonArray l = new JsonArray();
                for (JsonObject u : all("users")) if (s(u, "deptId").equals(s(d, "deptName")) && !u.equals(r.user)) l.add(card(r, u));
                if (l.size() > 0) out.add(obj("deptName", s(d, "deptName"), "userList", l));
            }
            return ok(0, "ok", out);
        });
        on("GET_CHAT_USER_INFO", true, r -> {
            JsonObject u = one("users", "username", r.p("username"));
            return u == null ? err(1, "用户不存在") : ok(0, "ok", card(r, u));
        });
        on("GET_ALL_USER_VIEWS", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : views(r.user)) {
                JsonObject o = blocks(r, v, obj("id", s(v, "id"), "name", s(v, "name"), "title", s(v, "title"), "type", v.get("type"),
                        "icon", r.url("/icons/" + s(v, "id") + ".png"), "sort", out.size(), "useable", 1, "desc", s(v, "desc"), "timestamp", v.get("timestamp")));
                out.add(o);
            }
            return listing(out);
        });
        on("GET_CURRENT_VIEWS_FUNCTIONS", true, r -> {
            for (JsonObject v : views(r.user)) if (s(v, "id").equals(r.rest)) return ok(0, "ok", blocks(r, v, new JsonObject()));
            return err(1, "视图不存在");
        });
        // 全部功能: the functions of the user's views' blocks, and those a view lists for it alone ("more").
        on("GET_ALL_USER_FUNCTIONS", true, r -> {
            Map<String, JsonArray> byCategory = new LinkedHashMap<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject v : views(r.user))
                for (String k : new String[]{"create", "quick", "list", "more"})
                    for (JsonObject f : funcs(v, k)) if (seen.add(s(f, "id"))) byCategory.computeIfAbsent(s(f, "category"), c -> new JsonArray()).add(fn(r, f));
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCategory.entrySet())
                out.add(obj("id", "c" + out.size(), "category", e.getKey(), "sort", out.size(), "functions", e.getValue()));
            return listing(out);
        });
    }

    static Object login(Req r) throws IOException {
        String name = r.p("username");
        if (name.isEmpty() || r.p("password").isEmpty()) return err(1, "请输入用户名和密码");
        if ((FAILED.contains(name) || !r.p("encCode").isEmpty()) && !checked(r.p("encCode"), r.p("code")))
            return ok(401001001, "验证码错误", captcha());
        JsonObject u = one("users", "username", name);
        if (u == null || !s(u, "password").equals(r.p("password"))) {
            FAILED.add(name);
            return ok(401001001, "用户名或密码错误", captcha());
        }
        FAILED.remove(name);
        return grant(u, r, null);
    }

    /** Logs the user in; a user under face check whose licence the device lacks gets no token (the app then asks for the check). */
    static JsonObject grant(JsonObject u, Req r, String fail) {
        if (u == null) return err(1, fail);
        JsonObject d = obj("userId", s(u, "id"), "username", s(u, "username"), "trueName", s(u, "trueName"), "phone", s(u, "phone"), "deptId", s(u, "deptId"));
        if (b(u, "faceCheck") && !s(u, "license").equals(r.p("license"))) {
            d.addProperty("access_token", "");
            return ok(0, "请先完成实人认证", d);
        }
        return ok(0, "登录成功", tokens(u, d));
    }

    static JsonObject tokens(JsonObject u, JsonObject d) {
        String t = UUID.randomUUID().toString();
        TOKENS.put(t, s(u, "id"));
        d.addProperty("access_token", t);
        d.addProperty("refresh_token", UUID.randomUUID().toString());
        d.addProperty("license", s(u, "license"));
        return d;
    }

    static boolean checked(String key, String code) {
        String want = CODES.get(key);
        return want != null && want.equalsIgnoreCase(code) && CODES.remove(key) != null;
    }

    static JsonObject captcha() throws IOException {
        String c = String.format("%04d", RND.nextInt(10000)), k = UUID.randomUUID().toString();
        CODES.put(k, c);
        log("captcha " + k + ": " + c);
        return obj("code", Base64.getEncoder().encodeToString(png(c, c.hashCode())), "encCode", k);
    }

    static JsonObject sms(JsonObject u, String phone, String fail) {
        if (u == null) return err(1, fail);
        String c = String.format("%06d", RND.nextInt(1000000));
        CODES.put(phone, c);
        log("SMS to " + phone + ": " + c);
        return err(0, "ok");
    }

    static JsonObject card(Req r, JsonObject u) {
        String photo = r.url(s(u, "photo").isEmpty() ? "/icons/" + s(u, "username") + ".png" : "/files/" + s(u, "photo"));
        return obj("id", s(u, "id"), "userId", s(u, "id"), "username", s(u, "username"), "trueName", s(u, "trueName"), "phone", s(u, "phone"),
                "deptId", s(u, "deptId"), "deptName", s(u, "deptId"), "email", s(u, "email"), "weixin", s(u, "weixin"), "photo100", photo, "photo200", photo);
    }

    static JsonObject listing(JsonArray data) {
        JsonObject o = ok(0, "ok", data);
        o.addProperty("success", true);
        o.addProperty("backUrl", "");
        return o;
    }

    static List<JsonObject> views(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("views")) l.add(one("views", "id", id.getAsString()));
        return l;
    }

    /** The functions a view lists under block; none when the view has no such list. */
    static List<JsonObject> funcs(JsonObject v, String block) {
        List<JsonObject> l = new ArrayList<>();
        if (v.has(block)) for (JsonElement id : v.getAsJsonArray(block)) l.add(one("functions", "id", id.getAsString()));
        return l;
    }

    static JsonObject fn(Req r, JsonObject f) {
        return obj("id", s(f, "id"), "name", s(f, "name"), "icon", r.url("/icons/" + s(f, "funcName") + ".png"), "funcName", s(f, "funcName"), "type", 1, "url", s(f, "url"));
    }

    /** The create, quick and list blocks of a view; list-block entries are {func, sort}. */
    static JsonObject blocks(Req r, JsonObject v, JsonObject into) {
        String[] keys = {"create", "quick", "list"}, titles = {"创建", "快捷入口", "列表"};
        for (int i = 0; i < 3; i++) {
            JsonArray fs = new JsonArray();
            for (JsonObject f : funcs(v, keys[i])) fs.add(i == 2 ? obj("func", fn(r, f), "sort", fs.size()) : fn(r, f));
            String k = keys[i].substring(0, 1).toUpperCase() + keys[i].substring(1) + "Block";
            into.addProperty("enable" + k, fs.size() > 0);
            into.add(keys[i] + "Block", obj("type", i + 1, "title", titles[i], "showTitle", true, "functions", fs));
        }
        return into;
    }
}
