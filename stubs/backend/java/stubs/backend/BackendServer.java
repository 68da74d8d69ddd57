// Stand-in for the app's backend (accounts, AI drawing jobs, orders), run on 127.0.0.1 for the tests and the start.
// State lives in memory. Not rebuilt: the drawing renderer (a job's image is one solid colour), the SMS gateway
// (any non-empty code passes) and payment (orders stay unpaid). Nothing here makes a user a member.
// It also stands in for WeChat's sign-in web API (/sns/...): any code gives a token and an openid, whose profile
// is a name and a solid-colour avatar made from that openid.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {

    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    /** Only tests change these fields (e.g. to make a member). */
    public static class User {
        public final String userToken, id, regTime;
        public String phone, nickname, headTmg, dueTime;
        public int vtype, isHuiyuan;
        public boolean cancelled;

        User(String userToken, String id, String phone) {
            this.userToken = userToken;
            this.id = id;
            this.phone = phone;
            this.nickname = "普通用户" + id + "(绑定微信)";
            this.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    public static class Job {
        public final String openUid, userToken, apiType, text;
        public final int w, h, rgb;
        /** What a result query answers: "finished" with the picture, or a job still being drawn ("running"). */
        public volatile String status = "finished";

        Job(String openUid, String userToken, String apiType, String text, int w, int h, int rgb) {
            this.openUid = openUid;
            this.userToken = userToken;
            this.apiType = apiType;
            this.text = text;
            this.w = w;
            this.h = h;
            this.rgb = rgb;
        }
    }

    public static class Order {
        public final String id, userToken, goodsId, price, joinType, appStore;
        public final boolean paid = false;

        Order(String id, String userToken, String goodsId, String price, String joinType, String appStore) {
            this.id = id;
            this.userToken = userToken;
            this.goodsId = goodsId;
            this.price = price;
            this.joinType = joinType;
            this.appStore = appStore;
        }
    }

    private static BackendServer shared;

    public static synchronized BackendServer shared() {
        if (shared == null) {
            try {
                shared = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", shared.url());
            System.setProperty("wx.api.url", shared.url());
        }
        return shared;
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
    public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The latest version record getSoftware answers; tests may change it. */
    public JsonObject software;
    private final JsonObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> logins = new HashMap<>();
    private final Map<String, Job> jobs = new LinkedHashMap<>();
    /** WeChat access tokens and the openid each stands for. */
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        software = data.getAsJsonObject("software");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            if (shared == this) shared = null;
        }
    }

    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) return requests.get(i);
            }
        }
        return null;
    }

    public synchronized Job job(String openUid) {
        return jobs.get(openUid);
    }

    public synchronized User user(String userToken) {
        return userToken == null ? null : users.get(userToken);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) form.putAll(parse(ex.getRequestURI().getRawQuery()));
        requests.add(new Request(path, form));
        try {
            byte[] png = path.startsWith("/img/") || path.startsWith("/home/") || path.startsWith("/wxhead/") ? image(path) : null;
            Object answer = png == null ? answer(path, form) : null;
            if (png == null && answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = png != null ? png : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", png != null ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized Object answer(String path, Map<String, String> f) {
        User u = user(f.get("userToken"));
        User live = u == null || u.cancelled ? null : u;
        switch (path) {
            case "/Publicapi/User/quickLogin": {
                // The sign-in stand-in's token carries the SIM's number before its dot.
                String token = f.get("access_token"), phone = token == null ? "" : token.replaceFirst("\\..*", "");
                if (!phone.matches("\\d{11}")) return reply(0, "登录失败，请重试", null);
                return reply(1, "登录成功", map("userToken", login("phone:" + phone, phone).userToken));
            }
            case "/Publicapi/User/codeRegister": {
                String phone = f.get("phone");
                if (phone == null || !phone.matches("\\d{11}")) return reply(0, "请输入正确的手机号", null);
                if (empty(f.get("codeNum"))) return reply(0, "请输入验证码", null);
                return reply(1, "登录成功", map("userToken", login("phone:" + phone, phone).userToken));
            }
            case "/Newtool/Wtypro/obtainUserInfo":
                if (u == null) return reply(-1, "用户不存在", null);
                if (u.cancelled) return reply(-2, "账号已注销", null);
                return reply(1, "成功", map("invitationUrl", url() + "invite?uid=" + u.id, "nickname", u.nickname,
                        "phone", u.phone == null ? null : Base64.getEncoder().encodeToString(u.phone.getBytes(StandardCharsets.UTF_8)),
                        "id", u.id, "account", u.phone != null ? u.phone : u.id, "regTime", u.regTime, "headTmg", u.headTmg,
                        "vtype", u.vtype, "isHuiyuan", u.isHuiyuan, "dueTime", u.dueTime));
            case "/Apis/Aihuihua/getUserMteaInfo":
                return live == null ? reply(-1, "用户不存在", null) : reply(1, "成功", null);
            case "/Newtool/Positioning/dingweiCancellation":
                if (live == null) return reply(-1, "用户不存在", null);
                live.cancelled = true;
                return reply(1, "注销成功", null);
            case "/Newtool/User/editUserName":
                if (live == null) return reply(-1, "用户不存在", null);
                live.nickname = f.get("nickname");
                live.headTmg = f.get("headTmg");
                return reply(1, "修改成功", null);
            // WeChat's endpoint also requires appid, secret and grant_type, and it answers
            // expires_in, refresh_token and scope as well. This stub ignores every parameter
            // except code and answers only access_token and openid.
            case "/sns/oauth2/access_token": {
                if (empty(f.get("code"))) return map("errcode", 40029, "errmsg", "invalid code");
                String accessToken = UUID.randomUUID().toString().replace("-", ""), openid = "o" + md5("wx:" + f.get("code")).substring(0, 27);
                wxTokens.put(accessToken, openid);
                return map("access_token", accessToken, "openid", openid);
            }
            // WeChat's userinfo also answers sex, province, city, country and privilege. This stub
            // answers only openid, nickname and headimgurl.
            case "/sns/userinfo": {
                String openid = wxTokens.get(f.get("access_token"));
                if (openid == null || !openid.equals(f.get("openid"))) return map("errcode", 40001, "errmsg", "invalid credential");
                return map("openid", openid, "nickname", "微信用户" + openid.substring(1, 7), "headimgurl", url() + "wxhead/" + openid + ".png");
            }
            case "/Publicapi/User/addStartLog":
            case "/Apis/Aihuihua/addUserHandleLog":
                return reply(1, "成功", null);
            case "/Newtool/User/addSuggestions":
                if (empty(f.get("content"))) return reply(0, "请输入反馈内容", null);
                suggestions.add(f);
                return reply(1, "提交成功", null);
            case "/Apis/Aihuihua/addHuihua3": {
                if (!signed(f)) return reply(-2, "签名错误", null);
                if (live == null) return reply(-2, "请先登录", null);
                if (live.isHuiyuan != 1) return reply(-2, "开通会员后才能使用", null);
                String openUid = UUID.randomUUID().toString().replace("-", "");
                int w = size(f.get("w")), h = size(f.get("h")), rgb = String.valueOf(f.get("text")).hashCode();
                BufferedImage pic = picture(f.get("img"));
                if (f.get("img") != null) rgb = pic == null ? f.get("img").hashCode() : pic.getRGB(pic.getWidth() / 2, pic.getHeight() / 2);
                if (pic != null && f.get("w") == null) {
                    w = Math.min(1024, pic.getWidth());
                    h = Math.min(1024, pic.getHeight());
                }
                jobs.put(openUid, new Job(openUid, live.userToken, f.get("apiType"), f.get("text"), w, h, rgb));
                return reply(1, "提交成功", map("openUid", openUid, "queryTime", Arrays.asList(1, 1), "delayTime", 0));
            }
            case "/Apis/Aihuihua/getAihuihuaResult":
            case "/Apis/Aihuihua/get_aiconvert_result": {
                Job job = jobs.get(f.get("openUid"));
                if (job == null || !job.userToken.equals(f.get("userToken"))) return reply(1, "成功", map("status", "not_found"));
                if (!job.status.equals("finished")) return reply(1, "成功", map("status", job.status));
                return reply(1, "成功", map("status", "finished", "data", map("cdn", url() + "img/" + job.openUid + ".png")));
            }
            case "/Apis/Aihuihua/getImgLog": {
                if (live == null) return reply(-1, "用户不存在", null);
                List<Object> list = new ArrayList<>();
                for (Job job : jobs.values()) {
                    if (job.userToken.equals(live.userToken) && job.apiType != null && job.apiType.equals(f.get("type"))) {
                        list.add(map("title", job.text, "openUid", job.openUid, "type", job.apiType));
                    }
                }
                return reply(1, "成功", list);
            }
            case "/Apis/Aihuihua/getHomeImgs": {
                List<Object> list = new ArrayList<>();
                JsonArray imgs = data.getAsJsonArray("homeImgs");
                for (int i = 0; i < imgs.size(); i++) {
                    JsonObject e = imgs.get(i).getAsJsonObject();
                    String title = e.get("title").getAsString(), term = e.get("term").getAsString();
                    if (term.equals(f.get("term")) && title.startsWith(f.containsKey("title") ? f.get("title") : "")) {
                        list.add(map("url", url() + "home/" + i + ".png", "title", title, "term", term));
                    }
                }
                return reply(1, "成功", list);
            }
            case "/Weituyun/Salewxcode/getkefuWx":
                return reply(1, "成功", map("kefuWx", data.get("kefuWx").getAsString()));
            case "/Weituyun/Softwarenew/getSoftware":
                return reply(1, "成功", software);
            case "/Publicapi/Goods/getGoosInfo":
                return reply(1, "成功", data.get("goods"));
            case "/Publicapi/Paywx/createOrder": {
                if (!signed(f)) return reply(-2, "签名错误", null);
                if (live == null) return reply(-1, "请先登录", null);
                JsonObject goods = null;
                for (JsonElement g : data.getAsJsonArray("goods")) {
                    if (g.getAsJsonObject().get("id").getAsString().equals(f.get("goodsId"))) goods = g.getAsJsonObject();
                }
                if (goods == null) return reply(0, "商品不存在", null);
                Order order = new Order("wx" + UUID.randomUUID().toString().replace("-", ""), live.userToken,
                        f.get("goodsId"), goods.get("price").getAsString(), f.get("joinType"), f.get("appStore"));
                orders.add(order);
                JsonObject pay = data.getAsJsonObject("pay");
                Map<String, Object> info = map("appid", pay.get("appid").getAsString(), "partnerid", pay.get("partnerid").getAsString(),
                        "prepayid", order.id, "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder s = new StringBuilder();
                for (Map.Entry<String, Object> e : info.entrySet()) s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
                // WeChat Pay signs these fields sorted by key name, with the merchant key appended
                // before the MD5. This stub hashes them in insertion order and with no key.
                info.put("sign", md5(s.toString()).toUpperCase());
                return reply(1, "下单成功", info);
            }
            default:
                return null;
        }
    }

    private User login(String key, String phone) {
        User u = logins.get(key);
        if (u == null || u.cancelled) {
            u = new User(UUID.randomUUID().toString().replace("-", ""), String.valueOf(10001 + users.size()), phone);
            users.put(u.userToken, u);
            logins.put(key, u);
        }
        return u;
    }

    /** A PNG of one solid colour: a job's image at its size (colour from its text or picture), a home picture (576x1024)
     * or a WeChat avatar (132x132, colour from its openid). */
    private synchronized byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        int w = 576, h = 1024, rgb;
        if (path.startsWith("/wxhead/")) {
            rgb = name.hashCode();
            w = h = 132;
        } else if (path.startsWith("/img/")) {
            Job job = jobs.get(name);
            if (job == null) return null;
            rgb = job.rgb;
            w = job.w;
            h = job.h;
        } else {
            JsonArray imgs = data.getAsJsonArray("homeImgs");
            if (!name.matches("\\d{1,6}") || Integer.parseInt(name) >= imgs.size()) return null;
            rgb = imgs.get(Integer.parseInt(name)).getAsJsonObject().get("title").getAsString().hashCode();
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The sent picture (Base64 JPEG/PNG), or null when it does not decode. */
    private static BufferedImage picture(String base64) {
        try {
            return base64 == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** SignForInster's rule: sign = md5 hex of the other pairs, in the order sent, joined k=v&... unencoded. */
    private static boolean signed(Map<String, String> f) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (e.getKey().equals("sign")) continue;
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(s.toString()).equals(f.get("sign"));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int size(String v) {
        return v != null && v.matches("\\d{1,5}") ? Math.max(1, Math.min(1024, Integer.parseInt(v))) : 1024;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> reply(int code, String msg, Object info) {
        return map("code", code, "msg", msg, "info", info);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
