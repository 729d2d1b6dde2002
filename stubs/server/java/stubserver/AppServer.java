// Stand-in for the app's HTTP server: the ApiService and IMApiService endpoints the app calls, over in-memory state seeded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps accounts, tokens, codes, uploads, diaries, works, likes and marks only in this process's
 * memory, seeded from seed.json at start, so everything written through the endpoints is lost when
 * the process stops, unlike a server backed by storage.
 */
public class AppServer {

    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final int PAGE = 10;
    private final HttpServer http;
    private final String base;
    private final JSONObject seed;
    private final JSONArray methods;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, int[]> marks = new HashMap<>();
    private final List<JSONObject> diaries = new ArrayList<>();
    private final List<JSONObject> works = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    private int nextId = 1000;
    private String msg;

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8);
        seed = JSON.parseObject(text.replace("{base}", base));
        methods = seed.getJSONArray("methods");
        for (int i = 0; i < methods.size(); i++) {
            methods.getJSONObject(i).put("_likes", new JSONArray());
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("App server at " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String low = path.toLowerCase();
        String type = "application/json;charset=utf-8";
        byte[] out;
        int status = 200;
        if (low.startsWith("files/")) {
            out = files.get(path.substring(6));
            type = URLConnection.guessContentTypeFromName(path);
            if (out == null) {
                out = new byte[0];
                status = 404;
            }
        } else if (low.startsWith("static/")) {
            // Every path under static/ gets a newly drawn 96 by 96 checkerboard PNG with its hue
            // taken from the path's hash, instead of a stored picture.
            out = image(path);
            type = "image/png";
        } else if (low.startsWith("h5/")) {
            // A page under h5/ is only a heading that echoes the requested path, not the web
            // content the app's own server serves there.
            out = ("<html><body><h3>" + path + "</h3></body></html>").getBytes(UTF_8);
            type = "text/html;charset=utf-8";
        } else {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                multipart(body, ct, p);
            } else {
                form(new String(body, UTF_8), p);
            }
            JSONObject env = new JSONObject(true);
            synchronized (this) {
                msg = "success";
                try {
                    Object data = route(low.startsWith("api.php/") ? low.substring(8) : low, p);
                    env.put("code", 200);
                    env.put("msg", msg);
                    env.put("data", data);
                } catch (Refuse r) {
                    env.put("code", r.code);
                    env.put("msg", r.getMessage());
                }
            }
            out = env.toJSONString().getBytes(UTF_8);
            System.out.println("[app-server] " + ex.getRequestMethod() + " /" + path + " " + p + " -> " + env.getInteger("code") + " " + env.getString("msg"));
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
    }

    private void multipart(byte[] body, String ct, Map<String, String> p) {
        String bd = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(bd))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String val = part.substring(h + 4);
            if (val.endsWith("\r\n")) {
                val = val.substring(0, val.length() - 2);
            }
            String name = attr(head, "[; ]name"), fn = attr(head, "filename");
            if (name == null) {
                continue;
            }
            if (fn == null) {
                p.put(name, new String(val.getBytes(ISO_8859_1), UTF_8));
            } else {
                String key = (files.size() + 1) + "_" + fn.replaceAll("[^\\w.]", "_");
                files.put(key, val.getBytes(ISO_8859_1));
                p.put(name, key);
            }
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ---- helpers ----

    private static String need(Map<String, String> p, String key, String err) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refuse(201, err);
        }
        return v.trim();
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            throw new Refuse(201, "参数错误: " + key);
        }
    }

    private static String now(String f) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(f));
    }

    private static JSONObject pub(JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                r.put(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    private static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(value).equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject me(Map<String, String> p) {
        JSONObject u = tokens.get(p.get("token"));
        if (u == null) {
            throw new Refuse(401, "登录已失效,请重新登录");
        }
        if (u.getIntValue("status") == 1) {
            throw new Refuse(403, "该用户因被举报/已注销,请联系工作人员");
        }
        return u;
    }

    private JSONObject byAccount(String account) {
        for (JSONObject u : users.values()) {
            if (account.equals(u.getString("mobile")) || account.equals(u.getString("userName"))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject student(String number) {
        JSONObject u = byAccount(number);
        return u != null && "2".equals(u.getString("role")) ? u : null;
    }

    private static String name(JSONObject u) {
        return u.getString("realName").isEmpty() ? u.getString("userName") : u.getString("realName");
    }

    private JSONObject newUser(String role, String mobile, String password, int status) {
        if (!role.matches("[123]")) {
            throw new Refuse(201, "身份错误");
        }
        String id = String.valueOf(++nextId);
        JSONObject u = new JSONObject(true);
        u.put("memberId", id);
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("role", role);
        u.put("status", status);
        u.put("isBind", 0);
        u.put("mobile", mobile);
        u.put("userName", status == 2 ? "游客" + id : mobile);
        u.put("realName", "");
        u.put("avatar", "");
        u.put("grade", "");
        u.put("imId", "im" + id);
        u.put("proposal", "");
        u.put("h5list", seed.get("h5list"));
        u.put("h5list2", seed.get("h5list2"));
        u.put("h5list3", seed.get("h5list3"));
        u.put("invited_id", "Y" + id);
        u.put("_password", password);
        u.put("_children", new JSONArray());
        u.put("_binds", new JSONArray());
        users.put(id, u);
        tokens.put(u.getString("token"), u);
        return u;
    }

    private JSONObject page(List<JSONObject> list, Map<String, String> p) {
        int index = Math.max(1, p.get("pageIndex") == null ? 1 : num(p, "pageIndex"));
        JSONObject d = new JSONObject(true);
        d.put("pageIndex", index);
        d.put("countPage", Math.max(1, (list.size() + PAGE - 1) / PAGE));
        d.put("list", list.subList(Math.min(list.size(), (index - 1) * PAGE), Math.min(list.size(), index * PAGE)));
        return d;
    }

    private JSONObject work(int id, boolean anyOwner, JSONObject u) {
        for (JSONObject w : works) {
            if (w.getIntValue("id") == id && (anyOwner || w.getString("_owner").equals(u.getString("memberId")))) {
                return w;
            }
        }
        throw new Refuse(202, "作品不存在");
    }

    private List<JSONObject> ranked(int parentId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : works) {
            if (w.getIntValue("parentId") == parentId) {
                l.add(w);
            }
        }
        l.sort(Comparator.comparingInt((JSONObject w) -> -w.getIntValue("score"))
                .thenComparingInt(w -> -w.getIntValue("likeNum")).thenComparingInt(w -> w.getIntValue("id")));
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject w : l) {
            JSONObject o = pub(w);
            o.put("rank", r.size() + 1);
            r.add(o);
        }
        return r;
    }

    private JSONObject withRank(JSONObject w) {
        for (JSONObject o : ranked(w.getIntValue("parentId"))) {
            if (o.getIntValue("id") == w.getIntValue("id")) {
                return o;
            }
        }
        return null;
    }

    private List<JSONObject> rankedWhere(java.util.function.Predicate<JSONObject> keep) {
        List<JSONObject> r = new ArrayList<>();
        for (int i = works.size() - 1; i >= 0; i--) {
            if (keep.test(works.get(i))) {
                r.add(withRank(works.get(i)));
            }
        }
        return r;
    }

    private JSONObject diary(JSONObject u, int id) {
        for (JSONObject d : diaries) {
            if (d.getIntValue("id") == id && d.getString("_owner").equals(u.getString("memberId"))) {
                return d;
            }
        }
        throw new Refuse(202, "日记不存在");
    }

    private JSONObject method(int id) {
        JSONObject m = find(methods, "id", id);
        if (m == null) {
            throw new Refuse(202, "内容不存在");
        }
        return m;
    }

    private JSONObject methodInfo(JSONObject u, int qid) {
        JSONArray list = new JSONArray(), zan = new JSONArray();
        for (int i = 0; i < methods.size(); i++) {
            JSONObject m = methods.getJSONObject(i);
            if (m.getIntValue("qid") == qid) {
                boolean liked = m.getJSONArray("_likes").contains(u.getString("memberId"));
                JSONObject o = pub(m);
                o.put("type", 2);
                o.put("zan", liked);
                list.add(o);
                if (liked) {
                    zan.add(new JSONObject().fluentPut("zid", m.getString("id")));
                }
            }
        }
        return new JSONObject(true).fluentPut("methods", list).fluentPut("isZan", zan);
    }

    private JSONObject psyInfo(JSONObject s) {
        int n = 0;
        for (JSONObject d : diaries) {
            n += d.getString("_owner").equals(s.getString("memberId")) ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        o.put("stu_name", name(s));
        o.put("write_num", String.valueOf(n));
        o.put("score", "");
        o.put("mood_description", "");
        o.put("mood_keys", "");
        o.put("description", n == 0 ? "暂无日记记录" : "已记录" + n + "篇日记");
        o.put("url", base + "h5/psy?memberId=" + s.getString("memberId"));
        return o;
    }

    // ---- endpoints ----

    private Object route(String k, Map<String, String> p) {
        switch (k) {
            case "index/register" -> {
                String mobile = need(p, "mobile", "请输入账号"), role = need(p, "role", "请选择身份");
                if (byAccount(mobile) != null) {
                    throw new Refuse(201, "该账号已注册");
                }
                msg = "注册成功";
                return pub(newUser(role, mobile, need(p, "password", "请输入密码"), 0));
            }
            case "index/registervisitor" -> {
                msg = "游客登录成功";
                return pub(newUser(need(p, "role", "请选择身份"), "", null, 2));
            }
            case "index/login" -> {
                JSONObject u = byAccount(need(p, "mobile", "请输入账号"));
                if (u == null) {
                    throw new Refuse(201, "账号不存在");
                }
                if (!p.getOrDefault("password", "").equals(u.getString("_password"))) {
                    throw new Refuse(201, "密码错误");
                }
                msg = u.getIntValue("status") == 1 ? "该用户因被举报/已注销,请联系工作人员" : "登录成功";
                return pub(u);
            }
            case "index/sendcode" -> {
                String mobile = need(p, "mobile", "请输入手机号");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(mobile, code);
                // No SMS goes out: the code, always six digits from 100000 to 999999, is only
                // printed to the console, so a tester copies it from there into
                // user/loginusersmscode.
                System.out.println("[app-server] SMS code for " + mobile + ": " + code);
                msg = "验证码已发送";
                return null;
            }
            case "user/loginusersmscode" -> {
                String mobile = need(p, "mobile", "请输入手机号");
                if (!need(p, "code", "请输入验证码").equals(codes.get(mobile))) {
                    throw new Refuse(201, "验证码错误");
                }
                JSONObject u = byAccount(mobile);
                if (u == null) {
                    throw new Refuse(201, "该手机号未注册");
                }
                codes.remove(mobile);
                msg = u.getIntValue("status") == 1 ? "该用户因被举报/已注销,请联系工作人员" : "登录成功";
                return pub(u);
            }
            case "index/retloginpwd" -> {
                JSONObject u = byAccount(need(p, "mobile", "请输入手机号"));
                if (u == null) {
                    throw new Refuse(201, "账号不存在");
                }
                String pwd = need(p, "pwd", "请输入新密码");
                if (!pwd.equals(p.get("confirm_pwd"))) {
                    throw new Refuse(201, "两次密码不一致");
                }
                u.put("_password", pwd);
                msg = "重置密码成功";
                return null;
            }
            case "index/cancellation" -> {
                me(p).put("status", 1);
                msg = "账号已注销";
                return null;
            }
            case "user/getuserinfo" -> {
                JSONObject u = users.get(p.get("memberId"));
                if (u == null) {
                    throw new Refuse(202, "用户不存在");
                }
                return pub(u);
            }
            case "user/checkstudentid" -> {
                if (student(need(p, "number", "请输入学号")) == null) {
                    throw new Refuse(202, "系统不存在该学生账号");
                }
                msg = "校验成功";
                return null;
            }
            case "user/userbind" -> {
                bind(me(p), p);
                msg = "绑定成功";
                return null;
            }
            case "index/getschoollist" -> {
                return seed.getJSONArray("schools");
            }
            case "index/getclasslist" -> {
                JSONArray r = new JSONArray(), all = seed.getJSONArray("classes");
                for (int i = 0; i < all.size(); i++) {
                    if (all.getJSONObject(i).getString("schoolId").equals(p.get("school_id"))) {
                        r.add(all.getJSONObject(i));
                    }
                }
                return r;
            }
            case "user/getxuejilist" -> {
                return seed.getJSONArray("xueji");
            }
            case "user/upduserinfo" -> {
                JSONObject u = me(p);
                for (String key : new String[]{"realName", "userName", "avatar"}) {
                    if (p.get(key) != null) {
                        u.put(key, p.get(key));
                    }
                }
                msg = "修改成功";
                return null;
            }
            case "user/upduserpwd" -> {
                JSONObject u = me(p);
                if (!need(p, "old_pwd", "请输入原密码").equals(u.getString("_password"))) {
                    throw new Refuse(201, "原密码错误");
                }
                String pwd = need(p, "pwd", "请输入新密码");
                if (!pwd.equals(p.get("confirm_pwd"))) {
                    throw new Refuse(201, "两次密码不一致");
                }
                u.put("_password", pwd);
                msg = "密码修改成功";
                return null;
            }
            case "user/proposal" -> {
                JSONObject u = me(p);
                String content = need(p, "content", "请输入建议内容");
                if (content.length() < 10) {
                    throw new Refuse(201, "建议内容不少于10个字");
                }
                feedback.add(new JSONObject(true).fluentPut("memberId", u.getString("memberId")).fluentPut("content", content));
                msg = "建议提交成功";
                return new JSONObject().fluentPut("tips", "感谢您的建议，我们会尽快处理");
            }
            case "index/jubao" -> {
                JSONObject u = me(p);
                reports.add(new JSONObject(true).fluentPut("memberId", u.getString("memberId"))
                        .fluentPut("to_name", p.get("to_name")).fluentPut("content", need(p, "content", "请输入举报内容")));
                msg = "举报成功，我们会尽快处理";
                return null;
            }
            case "index/version" -> {
                return seed.get("version");
            }
            case "welcome/updateafrommain" -> {
                me(p);
                msg = "已通知阿萌";
                return null;
            }
            case "index/uploader" -> {
                String key = p.get("upfile");
                if (key == null || !files.containsKey(key)) {
                    throw new Refuse(201, "请选择上传文件");
                }
                msg = "上传成功";
                return new JSONObject().fluentPut("fileUrl", base + "files/" + key);
            }
            case "user/gettalkinfo" -> {
                return new JSONArray();
            }
            case "diary/getdiaryspinner" -> {
                JSONObject u = me(p);
                List<Integer> years = new ArrayList<>();
                years.add(LocalDateTime.now().getYear());
                for (JSONObject d : diaries) {
                    if (d.getString("_owner").equals(u.getString("memberId")) && !years.contains(d.getInteger("_year"))) {
                        years.add(d.getInteger("_year"));
                    }
                }
                years.sort(Comparator.reverseOrder());
                return years;
            }
            case "diary/getdiaryinfo" -> {
                JSONObject u = me(p);
                List<JSONObject> r = new ArrayList<>();
                for (int i = diaries.size() - 1; i >= 0; i--) {
                    JSONObject d = diaries.get(i);
                    if (d.getString("_owner").equals(u.getString("memberId")) && d.getString("_year").equals(p.get("year"))) {
                        r.add(pub(d));
                    }
                }
                return r;
            }
            case "diary/adddiary" -> {
                JSONObject u = me(p);
                String content = need(p, "content", "日记内容不能为空");
                JSONObject d = new JSONObject(true);
                d.put("id", ++nextId);
                d.put("title", content.length() > 12 ? content.substring(0, 12) : content);
                d.put("content", content);
                d.put("time1", now("dd"));
                d.put("time2", now("M月"));
                d.put("addTime", now("yyyy-MM-dd HH:mm"));
                d.put("_year", LocalDateTime.now().getYear());
                d.put("_owner", u.getString("memberId"));
                diaries.add(d);
                msg = "保存成功";
                return null;
            }
            case "diary/editdiary" -> {
                JSONObject d = diary(me(p), num(p, "id"));
                String content = need(p, "content", "日记内容不能为空");
                d.put("content", content);
                d.put("title", content.length() > 12 ? content.substring(0, 12) : content);
                msg = "修改成功";
                return null;
            }
            case "diary/deletediary" -> {
                diaries.remove(diary(me(p), num(p, "id")));
                msg = "删除成功";
                return null;
            }
            case "user/getchildrenlist" -> {
                JSONObject u = me(p);
                JSONArray r = new JSONArray(), ids = u.getJSONArray("_children");
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject s = users.get(ids.getString(i));
                    JSONObject c = new JSONObject(true);
                    c.put("student_id", s.getString("memberId"));
                    c.put("username", name(s));
                    c.put("avatar", s.getString("avatar"));
                    c.put("number", s.getString("mobile"));
                    c.put("is_now", s.getString("memberId").equals(u.getString("_cur")) ? "1" : "0");
                    r.add(c);
                }
                return r;
            }
            case "user/switchchildren" -> {
                JSONObject u = me(p);
                if (!u.getJSONArray("_children").contains(p.get("studentId"))) {
                    throw new Refuse(201, "该学生不是您绑定的孩子");
                }
                u.put("_cur", p.get("studentId"));
                msg = "切换成功";
                return null;
            }
            case "user/getzxbannerlist" -> {
                me(p);
                return seed.getJSONArray("banners");
            }
            case "user/getstudentpsyinfo" -> {
                JSONObject u = me(p);
                JSONArray r = new JSONArray();
                if ("2".equals(u.getString("role"))) {
                    r.add(psyInfo(u));
                }
                JSONArray ids = u.getJSONArray("_children");
                for (int i = 0; i < ids.size(); i++) {
                    r.add(psyInfo(users.get(ids.getString(i))));
                }
                return r;
            }
            case "user/sayhello" -> {
                JSONObject u = users.get(p.get("uids"));
                if (u == null) {
                    throw new Refuse(202, "用户不存在");
                }
                return new JSONObject().fluentPut("words", "你好，" + name(u) + "，欢迎回来！");
            }
            case "index/getinvitedid" -> {
                JSONObject u = me(p);
                return new JSONObject().fluentPut("invited_id", u.getString("invited_id")).fluentPut("invite_id", u.getString("_invite"));
            }
            case "index/checkinviteid" -> {
                me(p);
                for (JSONObject o : users.values()) {
                    if (o.getString("invited_id").equalsIgnoreCase(p.getOrDefault("inviteId", ""))) {
                        return new JSONObject().fluentPut("invited_id", o.getString("invited_id"));
                    }
                }
                return null;
            }
            case "index/updateinviteid" -> {
                JSONObject u = me(p);
                String code = need(p, "inviteId", "请输入邀请码");
                if (u.getString("_invite") != null) {
                    throw new Refuse(201, "您已填写过邀请码了~");
                }
                boolean known = false;
                for (JSONObject o : users.values()) {
                    known |= o != u && o.getString("invited_id").equalsIgnoreCase(code);
                }
                if (!known) {
                    throw new Refuse(201, "邀请码无效,请输入正确的邀请码");
                }
                u.put("_invite", code.toUpperCase());
                msg = "邀请码填写成功";
                return null;
            }
            case "works/getteacherbindschool", "works/getteacherbindclass" -> {
                JSONArray binds = me(p).getJSONArray("_binds"), r = new JSONArray();
                boolean school = k.endsWith("school");
                for (int i = 0; i < binds.size(); i++) {
                    JSONObject b = binds.getJSONObject(i);
                    JSONObject row = school ? find(seed.getJSONArray("schools"), "id", b.getString("schoolId"))
                            : find(seed.getJSONArray("classes"), "id", b.getString("classId"));
                    String key = school ? "school_id" : "class_id";
                    if ((school || b.getString("schoolId").equals(p.get("schoolId"))) && find(r, key, row.getString("id")) == null) {
                        r.add(new JSONObject(true).fluentPut(key, row.getString("id")).fluentPut("name", row.getString("name")));
                    }
                }
                return r;
            }
            case "works/parentlist" -> {
                List<JSONObject> l = new ArrayList<>();
                JSONArray all = seed.getJSONArray("contests");
                for (int i = 0; i < all.size(); i++) {
                    l.add(all.getJSONObject(i));
                }
                return page(l, p);
            }
            case "works/sonlist" -> {
                return page(ranked(num(p, "parentId")), p);
            }
            case "works/sonitem" -> {
                return withRank(work(num(p, "id"), true, null));
            }
            case "works/releaseson" -> {
                JSONObject u = me(p);
                if (!"2".equals(u.getString("role"))) {
                    throw new Refuse(201, "只有学生可以发布作品");
                }
                int parentId = num(p, "parentId");
                if (find(seed.getJSONArray("contests"), "id", parentId) == null) {
                    throw new Refuse(202, "比赛不存在");
                }
                JSONObject w = new JSONObject(true);
                w.put("id", ++nextId);
                w.put("parentId", parentId);
                w.put("title", need(p, "title", "请输入作品标题"));
                w.put("intro", p.getOrDefault("intro", ""));
                w.put("img", need(p, "img", "请上传作品图片"));
                w.put("author", p.get("realName") == null || p.get("realName").isEmpty() ? name(u) : p.get("realName"));
                w.put("releaseTime", now("yyyy-MM-dd HH:mm"));
                w.put("likeNum", 0);
                w.put("score", 0);
                w.put("_owner", u.getString("memberId"));
                w.put("_likes", new JSONArray());
                w.put("_scores", new JSONObject());
                works.add(w);
                msg = "发布成功";
                return null;
            }
            case "works/getscoretype" -> {
                return seed.getJSONArray("scoreTypes");
            }
            case "works/deluserworks" -> {
                works.remove(work(num(p, "worksId"), false, me(p)));
                msg = "删除成功";
                return null;
            }
            case "works/addworklike" -> {
                JSONObject u = me(p), w = work(num(p, "workId"), true, null);
                if (w.getJSONArray("_likes").contains(u.getString("memberId"))) {
                    throw new Refuse(201, "您已经点过赞了");
                }
                w.getJSONArray("_likes").add(u.getString("memberId"));
                w.put("likeNum", w.getJSONArray("_likes").size());
                msg = "点赞成功";
                return null;
            }
            case "works/addworkscore" -> {
                JSONObject u = me(p), w = work(num(p, "workId"), true, null);
                if (!"3".equals(u.getString("role"))) {
                    throw new Refuse(201, "只有老师可以评分");
                }
                JSONObject scores = w.getJSONObject("_scores");
                scores.put(u.getString("memberId"), num(p, "score"));
                int sum = 0;
                for (Object v : scores.values()) {
                    sum += (Integer) v;
                }
                w.put("score", Math.round((float) sum / scores.size()));
                msg = "评分成功";
                return null;
            }
            case "works/userworklist" -> {
                String id = me(p).getString("memberId");
                return page(rankedWhere(w -> w.getString("_owner").equals(id)), p);
            }
            case "works/studentworkslist" -> {
                JSONArray binds = me(p).getJSONArray("_binds");
                String school = p.get("schoolId"), cls = p.get("classId");
                return page(rankedWhere(w -> {
                    JSONObject s = users.get(w.getString("_owner"));
                    return s.getString("_class") != null && find(binds, "classId", s.getString("_class")) != null
                            && (school == null || school.isEmpty() || school.equals(s.getString("_school")))
                            && (cls == null || cls.isEmpty() || cls.equals(s.getString("_class")));
                }), p);
            }
            case "works/getquickreply" -> {
                me(p);
                Map<String, JSONArray> groups = new LinkedHashMap<>();
                JSONArray all = seed.getJSONArray("quickReplies");
                for (int i = 0; i < all.size(); i++) {
                    groups.computeIfAbsent(all.getJSONObject(i).getString("groupname"), g -> new JSONArray()).add(all.get(i));
                }
                return new ArrayList<>(groups.values());
            }
            case "works/getemoticon" -> {
                me(p);
                return seed.getJSONArray("emoticons");
            }
            case "works/getteacherpsyquestions" -> {
                me(p);
                int menu = num(p, "menu"), pid = num(p, "pid");
                if (menu == 0) {
                    return seed.getJSONArray("categories");
                }
                JSONArray r = new JSONArray(), all = seed.getJSONArray("questions");
                for (int i = 0; i < all.size(); i++) {
                    JSONObject q = all.getJSONObject(i);
                    if (q.getIntValue("level") == menu && q.getIntValue("pid") == pid) {
                        r.add(new JSONObject(true).fluentPut("id", q.get("id")).fluentPut("title", q.get("title"))
                                .fluentPut("content", q.get("content")).fluentPut("imgUrl", q.get("imgUrl")).fluentPut("type", 2));
                    }
                }
                return r;
            }
            case "works/getrandomcourse" -> {
                me(p);
                JSONArray r = new JSONArray(), all = seed.getJSONArray("questions"), qr = seed.getJSONArray("quickReplies");
                List<String> seen = new ArrayList<>();
                for (int i = 0; i < qr.size(); i++) {
                    JSONObject q = qr.getJSONObject(i);
                    if (!seen.contains(q.getString("groupname"))) {
                        seen.add(q.getString("groupname"));
                        r.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("title", q.get("groupname"))
                                .fluentPut("content", q.get("content")).fluentPut("imgUrl", q.get("imgUrl")).fluentPut("type", 1));
                    }
                }
                for (int i = 0; i < all.size(); i++) {
                    JSONObject q = all.getJSONObject(i);
                    if (q.getIntValue("level") == 4) {
                        r.add(new JSONObject(true).fluentPut("id", q.get("id")).fluentPut("title", q.get("title"))
                                .fluentPut("content", q.get("content")).fluentPut("imgUrl", q.get("imgUrl")).fluentPut("type", 2));
                    }
                }
                return r;
            }
            case "works/getteacherpsymethodinfo" -> {
                int[] m = marks.getOrDefault(num(p, "pid") + "|" + p.get("im_id"), new int[2]);
                return methodInfo(me(p), num(p, "pid")).fluentPut("status", m[0]).fluentPut("is_effect", m[1]);
            }
            case "works/getteacherpsymethodinfo2" -> {
                return methodInfo(me(p), num(p, "qid")).fluentPut("status", 0).fluentPut("is_effect", 0);
            }
            case "works/updateposteacherpsymethodinfo" -> {
                me(p);
                marks.put(num(p, "pid") + "|" + p.get("im_id"), new int[]{num(p, "status"), num(p, "is_effect")});
                msg = "设置成功";
                return null;
            }
            case "works/uploadteacheropinion" -> {
                JSONObject u = me(p);
                JSONObject q = find(seed.getJSONArray("questions"), "id", num(p, "pid"));
                if (q == null || q.getIntValue("level") != 4) {
                    throw new Refuse(202, "问题不存在");
                }
                methods.add(new JSONObject(true).fluentPut("id", ++nextId).fluentPut("qid", q.getIntValue("id"))
                        .fluentPut("content", need(p, "content", "请输入内容")).fluentPut("dizan", 0)
                        .fluentPut("_owner", u.getString("memberId")).fluentPut("_likes", new JSONArray()));
                msg = "提交成功";
                return null;
            }
            case "works/deletepsy" -> {
                JSONObject u = me(p), m = method(num(p, "id"));
                if (!u.getString("memberId").equals(m.getString("_owner"))) {
                    throw new Refuse(201, "只能删除自己填写的内容");
                }
                methods.remove(m);
                msg = "删除成功";
                return null;
            }
            case "works/psydizan", "works/psynodizan" -> {
                JSONObject u = me(p), m = method(num(p, "zid"));
                JSONArray likes = m.getJSONArray("_likes");
                boolean add = k.endsWith("psydizan");
                if (add == likes.contains(u.getString("memberId"))) {
                    throw new Refuse(201, add ? "您已经点过赞了" : "您还没有点赞");
                }
                if (add) {
                    likes.add(u.getString("memberId"));
                } else {
                    likes.remove(u.getString("memberId"));
                }
                m.put("dizan", likes.size());
                msg = add ? "点赞成功" : "已取消点赞";
                return null;
            }
            case "index/filter" -> {
                me(p);
                String words = p.getOrDefault("words", "");
                JSONArray bad = seed.getJSONArray("filterWords");
                String clean = words;
                for (int i = 0; i < bad.size(); i++) {
                    clean = clean.replace(bad.getString(i), "*".repeat(bad.getString(i).length()));
                }
                return new JSONObject(true).fluentPut("words", clean)
                        .fluentPut("tips", clean.equals(words) ? null : "消息中含有不文明用语，已替换为*");
            }
            default -> throw new Refuse(202, "接口不存在: " + k);
        }
    }

    private void bind(JSONObject u, Map<String, String> p) {
        String realName = need(p, "realName", "请输入真实姓名");
        String role = u.getString("role");
        if ("1".equals(role)) {
            JSONArray kids = new JSONArray();
            for (String n : need(p, "stuNumber", "请输入学号").split(",")) {
                JSONObject s = student(n.trim());
                if (s == null) {
                    throw new Refuse(201, "学号" + n.trim() + "不存在");
                }
                kids.add(s.getString("memberId"));
            }
            u.put("_children", kids);
            if (!kids.contains(u.getString("_cur"))) {
                u.put("_cur", kids.getString(0));
            }
        } else {
            String schoolId = need(p, "schoolId", "请选择学校"), classId = need(p, "classId", "请选择班级");
            JSONObject cls = find(seed.getJSONArray("classes"), "id", classId);
            if (cls == null || !cls.getString("schoolId").equals(schoolId)) {
                throw new Refuse(201, "班级不存在");
            }
            if ("2".equals(role)) {
                if (find(seed.getJSONArray("xueji"), "id", need(p, "semesterId", "请选择学籍")) == null) {
                    throw new Refuse(201, "学籍不存在");
                }
                u.put("_semester", p.get("semesterId"));
                u.put("_school", schoolId);
                u.put("_class", classId);
                u.put("grade", cls.getString("name"));
            } else if (find(u.getJSONArray("_binds"), "classId", classId) == null) {
                u.getJSONArray("_binds").add(new JSONObject().fluentPut("schoolId", schoolId).fluentPut("classId", classId));
            }
        }
        if (u.getIntValue("status") == 2) {
            String username = need(p, "username", "请输入用户名");
            JSONObject other = byAccount(username);
            if (other != null && other != u) {
                throw new Refuse(201, "该用户名已被使用");
            }
            u.put("userName", username);
            u.put("mobile", username);
            u.put("_password", need(p, "password", "请输入密码"));
            u.put("status", 0);
        }
        u.put("realName", realName);
        u.put("isBind", 1);
    }
}
