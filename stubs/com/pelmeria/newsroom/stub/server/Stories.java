// Stand-in for the newsroom backend's manuscript side: story lists by state, workflow actions, signed-story
// search, dictionaries, text/picture story uploads (zip with file.xml) and the chunked video upload.
package com.pelmeria.newsroom.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.pelmeria.newsroom.stub.server.NewsroomServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Stories {
    static final Map<String, int[]> CHUNKS = new HashMap<>();
    // address, who sees it (mine/receiver/dept/all/ncb), states, fixed docType
    static final String[][] LISTS = {
            {"GET_PERSONAL_STORY_LIST", "mine", "draft"}, {"GET_PERSONAL_UPLOAD_STORY_LIST", "mine", "pending,approved"},
            {"GET_PERSONAL_UNPASS_STORY_LIST", "mine", "returned"}, {"GET_PERSONAL_TRANSFER_STORY_LIST", "receiver", "pending,approved"},
            {"/api/stories/personal/adopted", "mine", "signed"}, {"GET_DEPT_STORY_LIST", "dept", "pending"}, {"REQ_STORY_GET_TODO", "dept", "pending"},
            {"GET_DEPT_APPROVALED_STORY_LIST", "dept", "approved"}, {"GET_DEPT_DELETE_STORY_LIST", "dept", "deleted"},
            {"REQ_STORY_GET_GROUP_DELETED_STORY", "dept", "deleted"}, {"GET_DEPT_REJECT_STORY_LIST", "dept", "returned"},
            {"REQ_STORY_GET_GROUP_DENY_STORY", "dept", "returned"}, {"REQ_STORY_ALREADY_RATIFYQUERY_STORY", "all", "signed", "wztg"},
            {"REQ_STORY_GET_TPG_RATIFIED_STORY", "all", "signed", "tptg"}, {"GET_SIGN_INTERNET_STORY", "ncb", "signed"},
            {"/api/stories/ratified/video", "all", "signed", "sp"}};
    // address, success code, from states, to state ("" = gone), verb
    static final String[][] ACTIONS = {
            {"REQ_STORY_POST_SUBMIT_DRAFT_STORY", "0", "draft,returned", "pending", "提交"},
            {"REQ_STORY_POST_DEL_DRAFT_STORY", "200", "draft,returned", "deleted", "删除"},
            {"REQ_STORY_POST_GROUP_DELIVER_PROCESS_STORY", "200", "pending", "approved", "出品"},
            {"REQ_STORY_POST_GROUP_SUBMIT_UNDO_STORY", "200", "pending,approved", "draft", "撤稿"},
            {"REQ_STORY_POST_WXWB_SUBMIT_UNDO_STORY", "200", "pending,approved", "returned", "退稿"},
            {"REQ_STORY_POST_SUBMIT_UNDO_DELETE_STORY", "0", "pending,approved", "returned", "退稿"},
            {"REQ_STORY_POST_RESTORE", "200", "deleted", "draft", "恢复"},
            {"REQ_STORY_POST_DESTROY", "200", "deleted", "", "彻底删除"},
            {"REQ_VIDEO_MENU_SUBMITT", "200", "draft,returned", "pending", "提交"},
            {"REQ_VIDEO_MENU_DEL", "200", "draft,returned", "deleted", "删除"}};

    static void register() {
        CHUNKS.clear();
        for (String[] l : LISTS) {
            H h = r -> list(r, l);
            if (l[0].startsWith("/")) at(l[0], true, h); else on(l[0], true, h);
        }
        for (String[] a : ACTIONS) on(a[0], true, r -> move(r, a));
        on("GET_STORY_TYPE", true, r -> ok(0, "ok", db.get("storyTypes")));
        on("REQ_STORY_GET_STORY_MENU_PARENT", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement t : db.getAsJsonArray("storyTypes")) {
                int n = 0;
                for (JsonObject st : all("stories")) if (s(st, "creator").equals(r.uid()) && s(st, "docType").equals(s(t.getAsJsonObject(), "code"))) n++;
                out.add(obj("name", s(t.getAsJsonObject(), "name"), "code", s(t.getAsJsonObject(), "code"), "count", n));
            }
            return ok(0, "ok", out);
        });
        on("REQ_STORY_GET_BACK_REASON", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("backReasons")) out.add(obj("value", e));
            return ok(0, "ok", out);
        });
        on("GET_CLASSIFY_LIST", true, r -> ok(200, "ok", obj("children", db.get("classify"))));
        on("UPLOAD_W_P_STORY_CATEGORY", true, r -> {
            StringBuilder b = new StringBuilder();
            JsonArray l = db.getAsJsonObject("categories").getAsJsonArray(r.p("id"));
            if (l != null) for (JsonElement e : l) b.append(s(e.getAsJsonObject(), "id")).append('=').append(s(e.getAsJsonObject(), "name")).append('\n');
            return b.toString();
        });
        on("UPLOAD_W_P_STORY", true, r -> upload(r, "wztg", "com.pelmeria.newsroom.story.entity.DispatchEntity"));
        at("/index.php/apiManagementPro/Mock/mockApi/YOUR_API_KEY/hq/v1/app/uploadSafe.do", true, r -> upload(r, "tptg", "service"));
        at("/api/video/dicts", true, r -> obj("code", "200", "msg", "ok", "data", db.get("videoDicts")));
        on("REQ_VIDEO_GET_MENU", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : all("videoMenus")) out.add(obj("menuId", s(m, "menuId"), "menuName", s(m, "menuName")));
            return ok(200, "ok", out);
        });
        on("REQ_VIDEO_GET_MENU_LIST", true, Stories::videos);
        at("/api/video/upload/uploadAllMode", true, r -> {
            JsonObject o = new JsonObject();
            boolean fresh = true;
            for (int n = 1; r.p.containsKey("file_name_" + n); n++) {
                String key = key(r, r.p("file_name_" + n));
                int total = (int) Math.ceil(Double.parseDouble(r.p("file_size_" + n)) / 1048576);
                int[] f = CHUNKS.get(key);
                if (f != null && f.length == total) fresh = false; else CHUNKS.put(key, f = new int[total]);
                o.add(r.p("file_name_" + n), GSON.toJsonTree(f));
            }
            if (o.size() == 0) return obj("status", "error", "msg", "没有待上传的文件");
            o.addProperty("status", fresh ? "first" : "continue");
            return o;
        });
        at("/api/video/upload/uploadFileShard", true, r -> {
            String key = key(r, r.p("file_name"));
            int[] f = CHUNKS.get(key);
            int n = r.i("block_num", 0);
            if (f == null || n < 1 || n > f.length || r.file() == null) return obj("status", "0", "hebing", false, "msg", "分片无效");
            if (Files.exists(files.resolve(key))) return obj("status", "1", "hebing", true);
            Files.write(files.resolve(key + ".part" + n), r.file());
            f[n - 1] = 1;
            boolean done = Arrays.stream(f).allMatch(x -> x == 1);
            if (done) try (OutputStream out = Files.newOutputStream(files.resolve(key))) {
                for (int i = 1; i <= f.length; i++) { Path p = files.resolve(key + ".part" + i); Files.copy(p, out); Files.delete(p); }
            }
            return obj("status", "1", "hebing", done);
        });
        at("/api/video/upload/uploadForMobileTest", true, r -> {
            JsonArray vids = new JsonArray();
            for (int n = 1; r.p.containsKey("file_name_" + n); n++) {
                if (!Files.exists(files.resolve(key(r, r.p("file_name_" + n))))) return obj("status", "fail", "msg", r.p("file_name_" + n) + " 未上传完成");
                vids.add(key(r, r.p("file_name_" + n)));
            }
            String genre = label("manuscriptTicai", r.p("subject"));
            if (r.p("title").isEmpty() || vids.size() == 0 || genre == null) return obj("status", "fail", "msg", genre == null ? "稿件体裁无效" : "标题和视频不能为空");
            JsonObject st = story(r, "sp", r.p("title"), r.p("content"));
            st.addProperty("genre", genre);
            st.add("files", vids);
            for (String k : new String[]{"place", "remark", "keywords", "type", "manuscriptSource", "tcCode"}) st.addProperty(k, r.p(k));
            return obj("status", "success", "msg", "上传成功");
        });
    }

    static boolean sees(JsonObject st, JsonObject u, String scope) {
        switch (scope) {
            case "mine": return s(st, "creator").equals(s(u, "id"));
            case "receiver": return s(st, "receiver").equals(s(u, "id"));
            case "dept": return dept(s(st, "deptId")).equals(s(u, "deptId"));
            case "ncb": return s(st, "sourceSys").equals("ncb");
            default: return true;
        }
    }

    static String last(JsonObject st) {
        String t = "";
        for (String k : new String[]{"created", "submitted", "audited", "acted", "signed"}) if (s(st, k).compareTo(t) > 0) t = s(st, k);
        return t;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort((a, b) -> last(b).compareTo(last(a)));
        return l;
    }

    static Object list(Req r, String[] l) {
        Set<String> states = set(l[2]), orgs = set(r.p("organizations"));
        String docType = l.length > 3 ? l[3] : r.p("docType").equals("0") ? "" : r.p("docType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : all("stories"))
            if (states.contains(s(st, "state")) && sees(st, r.user, l[1]) && (docType.isEmpty() || docType.equals(s(st, "docType")))
                    && s(st, "title").contains(r.p("doctitle")) && name(s(st, "creator")).contains(r.p("author"))
                    && (orgs.isEmpty() || orgs.contains(s(st, "deptId"))) && between(last(st), r.p("startDate"), r.p("endDate"))) found.add(st);
        int page = Math.max(1, r.i("page", 1)), size = r.i("size", 10);
        JsonArray rows = new JsonArray();
        for (JsonObject st : page(newestFirst(found), page - 1, size)) rows.add(row(st));
        return ok(0, "ok", obj("content", rows, "number", page - 1, "size", size, "totalElements", found.size(), "hasNext", page * size < found.size(),
                "workflowActions", db.getAsJsonObject("workflowActions").get(states.iterator().next())));
    }

    /** One story as both list DTOs read it (StoryListEntity and DiffStoryEntity). */
    static JsonObject row(JsonObject st) {
        String uid = s(st, "creator");
        JsonArray dirs = new JsonArray();
        if (st.has("directions")) for (JsonElement d : st.getAsJsonArray("directions"))
            dirs.add(obj("name", d, "index", String.valueOf(dirs.size() + 1), "signRecordId", s(st, "id") + "-" + (dirs.size() + 1)));
        JsonObject author = obj("docext_author", uid, "docext_authorName", name(uid), "docext_authordept", s(st, "deptId"),
                "docext_authordeptName", dept(s(st, "deptId")), "score", st.has("score") ? st.get("score").getAsInt() : 0, "authorIndex", 1,
                "docext_authorPhone", s(one("users", "id", uid), "phone"));
        return obj("id", s(st, "id"), "docId", s(st, "docId"), "docType", s(st, "docType"), "sourceSys", s(st, "sourceSys"),
                "accessSys", s(st, "accessSys"), "status", s(st, "status"), "title", s(st, "title"), "doctitle", s(st, "title"),
                "createName", name(uid), "createDate", ms(s(st, "created")), "receiveUserName", name(s(st, "receiver")),
                "receiveDate", ms(s(st, "received")), "submitDate", msText(s(st, "submitted")), "firstAduitorName", name(s(st, "auditor")),
                "firstAduitDate", msText(s(st, "audited")), "returnReason", s(st, "returnReason"), "actionUserName", name(s(st, "actor")),
                "actionTime", ms(s(st, "acted")), "authorName", name(uid), "authordeptName", dept(s(st, "deptId")),
                "signUserName", name(s(st, "signer")), "signtime", ms(s(st, "signed")), "docmoditime", ms(last(st)),
                "docext_modifier", uid, "docmodifier", name(uid), "signDirectionList", dirs, "authorList", Collections.singletonList(author));
    }

    static String msText(String t) { return t.isEmpty() ? "" : String.valueOf(ms(t)); }

    static Object move(Req r, String[] a) {
        String key = (a[0].startsWith("REQ_VIDEO") ? r.p("id") : r.id).split(",")[0];
        JsonObject st = one("stories", "id", key);
        if (st == null) st = one("stories", "docId", key);
        if (st == null) return err(1, "稿件不存在");
        if (!sees(st, r.user, "mine") && !sees(st, r.user, "dept")) return err(1, "无权操作该稿件");
        if (!set(a[2]).contains(s(st, "state"))) return err(1, "稿件当前状态不能" + a[4]);
        String reason = r.p("reasonText");
        if (a[0].contains("UNDO_DELETE") && reason.isEmpty()) return err(1, "请填写退稿原因");
        switch (a[3]) {
            case "": db.getAsJsonArray("stories").remove(st); break;
            case "pending": st.addProperty("status", "1"); st.addProperty("submitted", now()); st.addProperty("returnReason", ""); break;
            case "draft": st.addProperty("status", "0"); break;
            case "approved":
                st.addProperty("status", "2"); st.addProperty("auditor", r.uid()); st.addProperty("audited", now());
                message(s(st, "creator"), "draft", "稿件已出品", "您的稿件《" + s(st, "title") + "》已出品。", "/h5/story/text/" + s(st, "id"));
                break;
            default:
                st.addProperty("actor", r.uid()); st.addProperty("acted", now());
                if (a[3].equals("returned")) {
                    st.addProperty("returnReason", reason);
                    message(s(st, "creator"), "draft", "稿件被退回", "您的稿件《" + s(st, "title") + "》被退回：" + reason, "/h5/story/text/" + s(st, "id"));
                }
        }
        if (!a[3].isEmpty()) st.addProperty("state", a[3]);
        return err(Integer.parseInt(a[1]), a[4] + "成功");
    }

    static JsonObject story(Req r, String docType, String title, String content) {
        String id = id("s");
        JsonObject st = obj("id", id, "docId", "d" + id, "docType", docType, "title", title, "content", content, "creator", r.uid(),
                "deptId", s(one("depts", "deptName", s(r.user, "deptId")), "deptId"), "state", "pending", "status", "1", "sourceSys", "tcb", "accessSys", "", "created", now(), "submitted", now());
        db.getAsJsonArray("stories").add(st);
        return st;
    }

    /** A zip holding file.xml (and pictures); the reply is XML with success 1/0 under the given root element. */
    static String upload(Req r, String docType, String root) throws Exception {
        Map<String, byte[]> zip = new LinkedHashMap<>();
        if (r.file() != null) try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(r.file()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                zip.put(e.getName().replaceAll(".*/", ""), b.toByteArray());
            }
        }
        String xml = zip.containsKey("file.xml") ? new String(zip.remove("file.xml"), UTF_8) : "", title = tag(xml, "title"), fail = null;
        if (xml.isEmpty()) fail = "缺少稿件文件 file.xml";
        else if (title.isEmpty()) fail = "标题不能为空";
        else if (category(tag(xml, "class_id")) == null) fail = "稿件分类无效";
        else {
            JsonObject st = story(r, docType, title, tag(xml, "content"));
            String genre = category(tag(xml, "news_type_id"));
            st.addProperty("theme", category(tag(xml, "class_id")));
            if (genre != null) st.addProperty("genre", genre);
            JsonArray pics = new JsonArray();
            for (Map.Entry<String, byte[]> e : zip.entrySet()) pics.add(save(e.getValue(), e.getKey()));
            st.add("files", pics);
        }
        return "<" + root + "><success>" + (fail == null ? 1 : 0) + "</success><msg>" + (fail == null ? "提交成功" : fail) + "</msg></" + root + ">";
    }

    static String tag(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replaceAll("^<!\\[CDATA\\[|]]>$", "").trim() : "";
    }

    static String category(String id) {
        for (Map.Entry<String, JsonElement> l : db.getAsJsonObject("categories").entrySet())
            for (JsonElement e : l.getValue().getAsJsonArray()) if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        return null;
    }

    static String label(String dict, String value) {
        for (JsonElement e : db.getAsJsonObject("videoDicts").getAsJsonArray(dict)) if (s(e.getAsJsonObject(), "value").equals(value)) return s(e.getAsJsonObject(), "label");
        return null;
    }

    static String key(Req r, String file) { return (s(r.user, "username") + "_" + file).replaceAll("[^\\w.-]", "_"); }

    static Object videos(Req r) {
        int type = r.i("type", -1), page = r.i("page", 0);
        Map<JsonObject, JsonObject> menuOf = new LinkedHashMap<>();
        for (JsonObject m : all("videoMenus"))
            if (type == -1 || String.valueOf(type).equals(s(m, "menuId")))
                for (JsonObject st : all("stories"))
                    if (s(st, "docType").equals("sp") && s(st, "state").equals(s(m, "state")) && sees(st, r.user, s(m, "scope"))
                            && s(st, "title").contains(r.p("keyword"))) menuOf.putIfAbsent(st, m);
        JsonArray rows = new JsonArray();
        for (JsonObject st : page(newestFirst(new ArrayList<>(menuOf.keySet())), page, r.i("size", 10))) {
            JsonArray buttons = new JsonArray();
            for (JsonElement b : menuOf.get(st).getAsJsonArray("buttons")) buttons.add(obj("code", b));
            rows.add(obj("id", s(st, "id"), "manuId", Long.parseLong(s(st, "id").replaceAll("\\D", "")), "title", s(st, "title"),
                    "state", db.getAsJsonObject("videoStates").get(s(st, "state")), "manuscriptType", s(st, "genre"), "propertyId", 1,
                    "creator", name(s(st, "creator")), "createTime", s(st, "created"), "dept", dept(s(st, "deptId")), "buttons", buttons,
                    "deptOpinion", s(st, "returnReason"), "submitTime", s(st, "submitted"), "deptCheckPassTime", s(st, "audited"),
                    "firstCheckPassTime", s(st, "audited"), "lastCheckPassTime", s(st, "signed"), "deleteTime", s(st, "state").equals("deleted") ? s(st, "acted") : "",
                    "faBuTime", s(st, "signed"), "firstCheckName", name(s(st, "auditor")), "fabuName", name(s(st, "signer")), "issendgn", 0, "issendhk", 0));
        }
        return ok(200, "ok", obj("page", page, "manuList", rows));
    }
}
