// Stand-in for the game's server: serves the game's H5 page and answers every endpoint that the app
// requests, in the envelope {"code":0,"msg":"...","data":...} that Subscriber reads, with a small
// in-memory state so that each flow shows its effect. Start: see README ("orchard.port", default 8080).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Each request goes through handle, which picks a Player by the token header and lets answer read
 * or change that player's state by path; a thrown Fail becomes the envelope's code and message,
 * always with HTTP status 200. All state is held in memory only.
 */
public class OrchardServer {
    private static final Gson GSON = new Gson();
    /** The water tasks: names and the water each pays. */
    private static final String[] TASK_NAMES = {"浏览果园攻略", "阅读一篇文章", "看一看果园动态"};
    private static final int[] TASK_WATER = {30, 20, 10};
    /** The clock-in red packets: days in a row each needs, and its amount. */
    private static final int[] CLOCK_NEED = {3, 7, 15};
    private static final String[] CLOCK_RMB = {"0.3", "1", "3"};
    /** Waterings (water gained from sign-in or tasks) that make a day's clock-in. */
    private static final int WATERINGS_NEEDED = 3;

    /** A refusal: its code and message go into the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One player. */
    static class Player {
        long user_id;
        String username = "";
        String idcard = "";
        String token = UUID.randomUUID().toString().replace("-", "");
        String mobile;
        String pwdMd5;
        String openid;
        String nickname;
        int apple = 30;
        int water = 100;
        double rmb = 1.5;
        boolean bindWx;
        String signedDay = "";
        /** Days in a row with the day's waterings done, and the last such day. */
        int clockDays;
        String clockDay = "";
        /** Waterings on wateredDay. */
        int waterings;
        String wateredDay = "";
        /** Invite records by tab type (0 徒弟, 1 徒孙, 2 待激活), and the apprentice earnings by day. */
        Map<Integer, List<Map<String, Object>>> invites = new HashMap<>();
        List<Map<String, Object>> benefits = new ArrayList<>();
        Map<String, String> address = new LinkedHashMap<>();
        List<Map<String, Object>> fruitRecords = new ArrayList<>();
        List<Map<String, Object>> goldRecords = new ArrayList<>();
        Map<Integer, Integer> taskStatus = new HashMap<>();
        Map<Integer, Integer> clockStatus = new HashMap<>();
    }

    private final Map<String, Player> byToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    /** This server's address as the request named it, for the task pages. */
    private String base = "";
    private long nextUserId = 10001;
    /** Whoever calls without a token plays as this guest. */
    private final Player guest = new Player();

    public OrchardServer() {
        Player demo = newPlayer();
        demo.mobile = "13800138000";
        demo.pwdMd5 = md5("123456");
        demo.nickname = "13800138000";
        // With a two-day streak ending yesterday, three waterings today lift the demo to 3 days,
        // which makes the first red packet claimable.
        demo.clockDays = 2;
        demo.clockDay = LocalDate.now().minusDays(1).toString();
        demo.invites.put(0, List.of(map("name", "小果", "time", "2026-12-01", "level", "Lv.6"),
                map("name", "阿梨", "time", "2026-12-05", "level", "Lv.3")));
        demo.invites.put(1, List.of(map("name", "桃桃", "time", "2026-12-08", "level", "Lv.2"),
                map("name", "青柚", "time", "2026-12-10", "level", "Lv.1")));
        demo.invites.put(2, List.of(map("name", "山楂", "time", "2026-12-12", "level", "未激活"),
                map("name", "蓝莓", "time", "2026-12-14", "level", "未激活"), map("name", "樱桃", "time", "2026-12-15", "level", "未激活")));
        for (int i = 1; i <= 3; i++) {
            demo.benefits.add(map("date", LocalDate.now().minusDays(i).toString(), "tudi", String.format("%.2f", 0.1 * i),
                    "tusun", String.format("%.2f", 0.02 * i), "total", String.format("%.2f", 0.12 * i)));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("orchard.port", "8080"));
        OrchardServer app = new OrchardServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", app::handle);
        server.start();
        System.out.println("orchard stand-in server on http://127.0.0.1:" + port + "/ (demo phone 13800138000, password 123456)");
    }

    private Player newPlayer() {
        Player p = new Player();
        p.user_id = nextUserId++;
        byToken.put(p.token, p);
        return p;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        // Body values overwrite query values of the same name.
        params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String token = ex.getRequestHeaders().getFirst("token");
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        // A missing or unknown token falls back to the single shared guest, so every anonymous
        // caller sees the same changes.
        Player player = token != null && byToken.containsKey(token) ? byToken.get(token) : guest;
        System.out.println(ex.getRequestMethod() + " " + path + " " + params);
        if (path.endsWith(".html")) {
            String html = path.startsWith("/game/") ? GamePage.HTML : GamePage.page(path);
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/img/")) {
            // The products' picture: the app's own apple icon.
            send(ex, 200, "image/png", Files.readAllBytes(Path.of("src/main/res/mipmap-xxhdpi/popupapple_icon.png")));
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data = answer(path, params, player);
            envelope.put("code", 0);
            envelope.put("msg", "success");
            envelope.put("data", data);
        } catch (Fail f) {
            envelope.put("code", f.code);
            envelope.put("msg", f.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** The data for one request; a Fail for a refusal. */
    Object answer(String path, Map<String, String> p, Player me) {
        switch (path) {
            case "/game/state":
                return map("apple", me.apple, "water", me.water, "login", me != guest);
            case "/setting/getAdDataList":
                return List.of(map("adName", "gy_big_ad", "adId", "1001"), map("adName", "gy_task_video", "adId", "1002"),
                        map("adName", "gy_double_sign_water", "adId", "1003"));
            case "/ad/report/operational":
                return null;
            // login
            case "/login/v1/weixin": {
                String openid = p.get("openid");
                if (openid == null || openid.isEmpty()) throw new Fail(1, "授权信息缺失");
                for (Player q : byToken.values()) if (openid.equals(q.openid)) return user(q);
                Player q = newPlayer();
                q.openid = openid;
                q.nickname = p.getOrDefault("name", "果园用户");
                q.bindWx = true;
                return user(q);
            }
            case "/login/v1/phone": {
                Player q = byMobile(p.get("mobile"));
                if (p.containsKey("code")) {
                    if (!p.get("code").equals(smsCodes.get(p.get("mobile")))) throw new Fail(18803, "验证码错误");
                    if (q == null) {
                        q = newPlayer();
                        q.mobile = p.get("mobile");
                        q.nickname = q.mobile;
                    }
                    return user(q);
                }
                if (q == null) throw new Fail(18805, "手机号有误");
                // The stored value is an MD5 hex string, so the client must send the password
                // already hashed; case is ignored. retrievePwd stores newPwd as sent, so newPwd
                // must be hashed too for this check to pass later.
                if (q.pwdMd5 == null || !q.pwdMd5.equalsIgnoreCase(p.getOrDefault("pwd", ""))) throw new Fail(18804, "密码错误");
                return user(q);
            }
            case "/login/v1/verification": {
                String mobile = p.getOrDefault("phone", "");
                if (!mobile.matches("1\\d{10}")) throw new Fail(18805, "手机号有误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return "ok";
            }
            case "/login/v1/retrievePwd": {
                String mobile = p.getOrDefault("mobile", "");
                if (!p.getOrDefault("code", "").equals(smsCodes.get(mobile))) throw new Fail(18803, "验证码错误");
                Player q = byMobile(mobile);
                if (q == null) throw new Fail(18805, "手机号有误");
                if (p.containsKey("newPwd")) q.pwdMd5 = p.get("newPwd");
                return null;
            }
            case "/login/v1/query/withdraw/record":
                return List.of(map("nickname", "果园用户", "rmb", "0.3"), map("nickname", "小果", "rmb", "1"));
            case "/v1/newRegister/getRegisterRewardConfig":
                return map("data", map("title", "新人红包", "rmb", "0.3"));
            // clock-in
            case "/guoyuan/redpacket/select/redpacket": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int i = 0; me != guest && i < CLOCK_NEED.length; i++) {
                    rows.add(map("id", i + 1, "title", "连续打卡" + CLOCK_NEED[i] + "天", "rmb", CLOCK_RMB[i],
                            "status", clockStatus(me, i + 1), "clockInNum", CLOCK_NEED[i]));
                }
                int waterings = LocalDate.now().toString().equals(me.wateredDay) ? me.waterings : 0;
                return map("clockInNum", clockDays(me), "wateringNum", Math.min(waterings, WATERINGS_NEEDED),
                        "clockInNeed", WATERINGS_NEEDED, "clockInList", rows);
            }
            case "/guoyuan/redpacket/click/redpacket": {
                int id = Integer.parseInt(p.getOrDefault("taskId", "0"));
                // clockStatus gives -2 for an id outside 1 to 3, so this check also keeps the
                // CLOCK_RMB index in range.
                if (clockStatus(me, id) != 0) throw new Fail(1, "暂不可领取");
                me.clockStatus.put(id, 2);
                book(me, Double.parseDouble(CLOCK_RMB[id - 1]), "打卡红包");
                return null;
            }
            // sign-in water
            case "/guoyuan/water/sign": {
                String today = LocalDate.now().toString();
                if (today.equals(me.signedDay)) throw new Fail(1, "今日已领取");
                me.signedDay = today;
                water(me, 20);
                return 20;
            }
            // tasks
            case "/guoyuan/task/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int id = 1; id <= TASK_NAMES.length; id++) list.add(task(me, id));
                return map("list", list);
            }
            case "/guoyuan/task/finish": {
                int id = Integer.parseInt(p.getOrDefault("taskId", "0"));
                // Only a task still to do moves to done; other states and unknown ids are left
                // unchanged.
                if (taskStatus(me, id) == 1) me.taskStatus.put(id, 2);
                return null;
            }
            case "/guoyuan/task/getTaskReward": {
                int id = Integer.parseInt(p.getOrDefault("taskId", "0"));
                // taskStatus gives 0 for an unknown id, so this refusal also guards the TASK_WATER
                // index.
                if (taskStatus(me, id) != 2) throw new Fail(1, "任务未完成");
                me.taskStatus.put(id, 3);
                water(me, TASK_WATER[id - 1]);
                return map("num", TASK_WATER[id - 1]);
            }
            // fruit exchange
            case "/guoyuan/fruit/exchange/init":
                return map("apple", me.apple,
                        "clockInList", List.of(map("id", 1, "name", "0.3元红包", "desc", "10个果子可兑换", "tag", "秒到账", "rmb", "0.3", "appleNum", 10),
                                map("id", 2, "name", "1元红包", "desc", "需确认兑换", "tag", "热门", "rmb", "1", "appleNum", 20)),
                        "proList", List.of(map("id", 3, "name", "新鲜苹果一箱", "desc", "产地直发", "image", base + "img/apple.png", "appleNum", 500),
                                map("id", 4, "name", "果园贴纸", "desc", "果园限定", "image", base + "img/apple.png", "appleNum", 20)));
            case "/guoyuan/fruit/click/exchange": {
                int id = Integer.parseInt(p.getOrDefault("taskId", "0"));
                if (id == 1) {
                    spend(me, 10, "0.3元红包");
                    book(me, 0.3, "0.3元红包");
                    return map("type", 1, "rmb", "0.3");
                }
                return map("type", 2, "rmb", "1");
            }
            case "/guoyuan/fruit/continue/withdraw":
                spend(me, 20, "1元红包");
                book(me, 1, "1元红包");
                return map("type", 1, "rmb", "1");
            case "/guoyuan/fruit/select/address":
                if (me.address.isEmpty()) throw new Fail(1, "暂无地址");
                return me.address;
            case "/guoyuan/fruit/update/address":
                for (String k : new String[]{"name", "phone", "address"}) me.address.put(k, p.getOrDefault(k, ""));
                return null;
            case "/guoyuan/fruit/exchange/record":
                return me.fruitRecords;
            // wallet
            case "/home/data/v1/user/withdraw/page":
                return map("rmb", me.rmb, "bind_wx", me.bindWx, "withdraw_list",
                        List.of(map("id", 1, "withdraw_id", 11, "rmb", "0.3"), map("id", 2, "withdraw_id", 12, "rmb", "1")));
            case "/home/data/v1/user/withdraw/count":
                return Double.parseDouble(p.getOrDefault("rmb", "0")) <= me.rmb;
            case "/home/data/v1/add/withdraw/rmb/new": {
                double amount = "1".equals(p.get("id")) ? 0.3 : 1;
                if (amount > me.rmb) throw new Fail(1, "余额不足");
                book(me, -amount, "提现");
                return map("rmb", amount == 1 ? "1" : "0.3");
            }
            case "/home/data/v1/binding/idCardOrOpenId":
                if (p.containsKey("account")) {
                    me.bindWx = true;
                    me.openid = p.get("account");
                    return "ok";
                }
                if (!p.getOrDefault("idcard", "").matches("\\d{17}[\\dXx]")) throw new Fail(1, "身份证号有误");
                me.username = p.get("username");
                me.idcard = p.get("idcard");
                return "ok";
            case "/home/data/v1/get/user/payroll": {
                int page = Integer.parseInt(p.getOrDefault("page_no", "0"));
                int size = Integer.parseInt(p.getOrDefault("page_size", "15"));
                List<Map<String, Object>> all = new ArrayList<>(me.goldRecords);
                for (int i = 0; i < 20; i++) all.add(map("name", "浇水奖励", "creatdate", 1765900000000L - i * 3600000L, "rmb", 0.01, "cause", null));
                // Twenty fixed records follow the player's own, newest first. With page_no 1,
                // page_size 15 and no records of the player's own, rows 15 to 19 come back, and a
                // page past the end gives an empty list.
                return all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size()));
            }
            // invites
            case "/guoyuan/invite/record":
                return me.invites.getOrDefault(Integer.parseInt(p.getOrDefault("type", "0")), List.of());
            case "/guoyuan/invite/benefit":
                return me.benefits;
            default:
                throw new Fail(404, "未知接口 " + path);
        }
    }

    private Map<String, Object> task(Player me, int id) {
        int num = TASK_WATER[id - 1];
        return map("id", id, "name", TASK_NAMES[id - 1], "describe", "完成可得" + num + "g水滴", "type_name", "daily", "reward_type", 1,
                "num", num, "gold", 0, "money", "0", "status", taskStatus(me, id),
                "go_url", base + "page/task_" + id + ".html", "finishTask", map("countDown", 15, "readNum", 1));
    }

    /** 1 to do, 2 done and claimable, 3 claimed; 0 for no such task. The first task starts done. */
    private static int taskStatus(Player me, int id) {
        if (id < 1 || id > TASK_NAMES.length) return 0;
        // A task with no stored status reads as 1, except task 1, which reads as 2 so it can be
        // claimed at once.
        return me.taskStatus.getOrDefault(id, id == 1 ? 2 : 1);
    }

    /** Days in a row up to today or yesterday; 0 once a day was missed. */
    private static int clockDays(Player me) {
        LocalDate today = LocalDate.now();
        boolean going = me.clockDay.equals(today.toString()) || me.clockDay.equals(today.minusDays(1).toString());
        return going ? me.clockDays : 0;
    }

    /** -1 not reached, 0 claimable, 2 claimed; -2 for no such red packet. */
    private static int clockStatus(Player me, int id) {
        if (id < 1 || id > CLOCK_NEED.length) return -2;
        // A stored status is set only on claiming, and it wins over the one worked out from the
        // streak.
        return me.clockStatus.getOrDefault(id, clockDays(me) >= CLOCK_NEED[id - 1] ? 0 : -1);
    }

    /** Adds water; each gain is one of the day's waterings, and the day's last needed one is its clock-in. */
    private static void water(Player me, int num) {
        String today = LocalDate.now().toString();
        if (!today.equals(me.wateredDay)) {
            me.wateredDay = today;
            me.waterings = 0;
        }
        me.water += num;
        // Only the gain that brings the day's count to exactly 3 counts; a fourth gain on the same
        // day changes nothing. The streak continues from today or yesterday, or else restarts at
        // 1.
        if (++me.waterings == WATERINGS_NEEDED) {
            me.clockDays = clockDays(me) + 1;
            me.clockDay = today;
        }
    }

    /** Adds an amount (negative for a withdrawal) to the player's balance and gold records. */
    private static void book(Player me, double amount, String name) {
        // Rounds the new balance to two decimals after each booking.
        me.rmb = Math.round((me.rmb + amount) * 100) / 100.0;
        me.goldRecords.add(0, map("name", name, "creatdate", System.currentTimeMillis(), "rmb", amount, "cause", null));
    }

    private void spend(Player me, int apples, String name) {
        if (me.apple < apples) throw new Fail(1, "果子数量不足");
        me.apple -= apples;
        me.fruitRecords.add(0, map("name", name, "appleNum", apples,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    private Player byMobile(String mobile) {
        for (Player q : byToken.values()) if (mobile != null && mobile.equals(q.mobile)) return q;
        return null;
    }

    private static Map<String, Object> user(Player q) {
        return map("user_id", q.user_id, "username", q.username, "idcard", q.idcard, "token", q.token,
                "nickname", q.nickname, "mobile", q.mobile);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            // Pairs without '=' or with an empty key are dropped.
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
