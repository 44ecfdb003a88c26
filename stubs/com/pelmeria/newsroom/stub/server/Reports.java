// Stand-in for the newsroom backend's topic reports ("repthe": lists with filters, departments, rights),
// the message centre with red points, and the story-exists check behind notifications.
package com.pelmeria.newsroom.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static com.pelmeria.newsroom.stub.server.NewsroomServer.*;

final class Reports {
    static void register() {
        on("REQ_REPTHE_GET_REPTHE_LIST", true, r -> {
            List<JsonObject> l = find(r, false);
            int page = Math.max(1, r.i("pageNum", 1));
            return ok(0, "ok", obj("reptheinfoList", rows(page(l, page - 1, r.i("pageSize", 20))), "total", l.size(), "pageNum", page));
        });
        on("GET_PERSONAL_CZSB_STORY_LIST", true, r -> {
            List<JsonObject> l = find(r, true);
            int page = Math.max(1, r.i("page", 1)), size = r.i("size", 10);
            return ok(0, "ok", obj("repthList", rows(page(l, page - 1, size)), "number", page - 1, "hasNext", page * size < l.size(), "total", l.size()));
        });
        on("REQ_REPTHE_GET_REPTHE_NEWS_LIST", true, r -> ok(200, "ok", obj("list", rows(find(r, false)), "total", find(r, false).size())));
        on("REQ_REPTHE_GET_REPTHE_COUNT", true, r -> ok(200, "ok", obj("myCount", String.valueOf(find(r, true).size()))));
        on("REQ_REPTHE_DEL", true, r -> {
            JsonObject rp = one("reports", "id", r.p("id"));
            if (rp == null) return err(1, "报题不存在");
            if (!s(rp, "creator").equals(r.uid())) return err(1, "只能删除自己的报题");
            db.getAsJsonArray("reports").remove(rp);
            return err(200, "删除成功");
        });
        on("REQ_REPTHE_GET_REPTHE_AUTH_BUTTON", true, r -> {
            JsonObject u = r.p("userId").isEmpty() ? r.user : one("users", "id", r.p("userId"));
            return u == null ? err(1, "用户不存在") : ok(0, "ok", obj("repthe", b(u, "repthe"), "zhiPai", b(u, "zhiPai")));
        });
        on("REQ_REPTHE_GET_DEPT_LIST", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : all("depts"))
                out.add(obj("deptId", s(d, "deptId"), "deptName", s(d, "deptName"), "label", s(d, "deptName"), "value", s(d, "deptId"), "deptType", s(d, "deptType"), "check", false));
            return ok(0, "ok", out);
        });
        on("REQ_GET_USER_LIST", true, r -> apps(r, 200));
        on("GET_MSG_RED_POINT", true, r -> apps(r, 0));
        on("GET_FIRST_PAGE_RED_POINT", true, r -> apps(r, 0));
        on("REQ_GET_APP_MESSAGE", true, r -> {
            if (one("msgApps", "appCode", r.p("appCode")) == null) return err(1, "消息类型无效");
            List<JsonObject> l = mine(r);
            l.removeIf(m -> !s(m, "title").contains(r.p("keyword")) && !s(m, "content").contains(r.p("keyword")));
            l.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            JsonArray rows = new JsonArray();
            for (JsonObject m : page(l, Math.max(1, r.i("page", 1)) - 1, r.i("size", 10)))
                rows.add(obj("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "createTime", ms(s(m, "createTime")),
                        "link", r.url(s(m, "link")), "read", b(m, "read")));
            return ok(0, "ok", rows);
        });
        on("RESET_MSG_RED_POINT", true, r -> {
            if (one("msgApps", "appCode", r.p("appCode")) == null) return err(1, "消息类型无效");
            for (JsonObject m : mine(r)) m.addProperty("read", true);
            return ok(0, "ok", new JsonArray());
        });
        on("REQ_GET_STORY_BOTTON_EXIST_STATUS", true, r -> {
            JsonObject o = one(r.rest.equals("topic") ? "reports" : "stories", "id", r.id.split(",")[0]);
            boolean gone = o == null || s(o, "state").equals("deleted");
            JsonElement actions = gone || !o.has("state") ? new JsonArray() : db.getAsJsonObject("workflowActions").get(s(o, "state"));
            return ok(200, "ok", obj("delFlag", gone ? "notExist" : "exist", "workflowActions", actions));
        });
    }

    /** Topic reports matching the filters the app sends (empty filter = any), newest first. */
    static List<JsonObject> find(Req r, boolean mine) {
        Set<String> types = set(r.p("reptheType")), biz = set(r.p("findBizStatus")), kinds = set(r.p("reportType")), depts = set(r.p("findDept"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rp : all("reports")) {
            JsonObject d = one("depts", "deptId", s(rp, "deptId"));
            boolean kind = kinds.isEmpty();
            for (JsonElement k : rp.getAsJsonArray("reportType")) kind |= kinds.contains(k.getAsString());
            if (kind && (!mine || s(rp, "creator").equals(r.uid())) && (types.isEmpty() || types.contains(s(rp, "reptheType")))
                    && (biz.isEmpty() || biz.contains(s(rp, "approvalStatus"))) && s(rp, "createTime").startsWith(r.p("findCreateTime"))
                    && (r.p("findDeptType").isEmpty() || r.p("findDeptType").equals(s(d, "deptType"))) && (depts.isEmpty() || depts.contains(s(rp, "deptId")))
                    && name(s(rp, "creator")).contains(r.p("findCreator")) && s(rp, "reptheName").contains(r.p("findReptheName"))
                    && s(rp, "eventAddress").contains(r.p("findEventAddress")) && between(s(rp, "createTime"), r.p("findStartTime"), r.p("findEndTime"))
                    && (r.p("findStarRating").isEmpty() || r.p("findStarRating").equals(s(rp, "reptheStarRating")))) l.add(rp);
        }
        String by = r.p("listType").equals("3") ? "approvalTime" : "createTime";
        l.sort((a, b) -> s(b, by).compareTo(s(a, by)));
        return l;
    }

    static JsonArray rows(List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject rp : l) {
            JsonObject o = rp.deepCopy();
            o.addProperty("creatorDeptId", s(rp, "deptId"));
            o.addProperty("creatorDept", dept(s(rp, "deptId")));
            o.addProperty("deptmentName", dept(s(rp, "deptId")));
            o.addProperty("creatorUserName", name(s(rp, "creator")));
            o.addProperty("approvalPerson", name(s(rp, "approver")));
            o.addProperty("deptType", s(one("depts", "deptId", s(rp, "deptId")), "deptType"));
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> mine(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : all("messages")) if (s(m, "userId").equals(r.uid()) && s(m, "appCode").equals(r.p("appCode"))) l.add(m);
        return l;
    }

    static Object apps(Req r, int code) {
        JsonArray out = new JsonArray();
        for (JsonObject a : all("msgApps")) {
            boolean unread = false;
            for (JsonObject m : all("messages")) unread |= s(m, "userId").equals(r.uid()) && s(m, "appCode").equals(s(a, "appCode")) && !b(m, "read");
            out.add(obj("appCode", s(a, "appCode"), "appName", s(a, "appName"), "unRead", unread));
        }
        return ok(code, "ok", out);
    }
}
