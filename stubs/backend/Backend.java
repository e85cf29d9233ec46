// Stand-in for the app's own backend (its main API, its chat API and the chat websocket): a small
// in-memory server on MockWebServer that answers what net/ApiService and net/ApiImService ask, from
// the state that earlier requests built up. Written for this project; not the backend's code.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * One server for both services: ApiService's paths at "/", ApiImService's under "/addons/imchat/",
 * the chat websocket at "/ws" and uploaded files under "/uploads/". Main API answers are
 * {"code":0,"msg":...,"data":...}; a refusal has another code and the message the app shows, and
 * 401 (no valid SJZJ-TOKEN) logs the app out. Chat answers carry "errno" instead of "code".
 */
public class Backend extends Dispatcher {
    private static final String IM = "/addons/imchat/";
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static Backend instance;

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject config = resource("backend/config.json").getAsJsonObject();
    private final List<JsonObject> drivers = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, Integer> socketUsers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int lastUserId = 1000;
    private int lastId;
    private String host;

    /** An employer: the phone's account, with everything the app stores on it. */
    private static class Account {
        int id;
        String phone, userNo, token, cert;
        int auditStatus = -1;
        JsonObject profile = new JsonObject();
        JsonObject company, invoice;
        BigDecimal balance = BigDecimal.ZERO.setScale(2), frozen = BigDecimal.ZERO.setScale(2);
        List<JsonObject> feedback = new ArrayList<>(), cards = new ArrayList<>(), notices = new ArrayList<>();
        List<JsonObject> walletLog = new ArrayList<>(), frozenLog = new ArrayList<>();
        Map<String, JsonObject> orders = new HashMap<>();
    }

    /** One chat message; read turns true once the receiver opens the conversation. */
    private static class Msg {
        int id, from, to;
        String msgId, content;
        long time;
        boolean read;
    }

    /** A refused request: the code and message go back to the app. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Backend() {
        for (JsonElement e : resource("backend/drivers.json").getAsJsonArray()) {
            drivers.add(driver(e.getAsJsonObject()));
        }
    }

    /** Starts the server once per JVM on a free loopback port and points the app's URLs at it. */
    public static Backend start() {
        return start(0);
    }

    public static synchronized Backend start(int port) {
        if (instance == null) {
            Backend b = new Backend();
            SERVER_LOG.setLevel(Level.WARNING);
            b.server.setDispatcher(b);
            try {
                b.server.start(InetAddress.getByName("127.0.0.1"), port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            b.host = "http://127.0.0.1:" + b.server.getPort();
            System.setProperty("api.base_url", b.host + "/");
            System.setProperty("im.api", b.host + IM);
            System.setProperty("im.ws", "ws://127.0.0.1:" + b.server.getPort() + "/ws");
            System.setProperty("im.host", b.host);
            System.setProperty("chat.host", b.host);
            instance = b;
        }
        return instance;
    }

    /** The code last sent to the phone and not yet used, as the phone's SMS inbox would show it. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Runs the server alone: java backend.Backend [port], 8080 by default. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        for (String key : new String[]{"api.base_url", "im.api", "im.ws", "im.host", "chat.host"}) {
            System.out.println(key + "=" + System.getProperty(key));
        }
    }

    /** Only tests call it: a driver (drivers.json user_id) sends a chat message to the user, as the driver's app would. */
    public synchronized void driverSends(int driverId, int toUid, String content) {
        send(driverId, toUid, content);
    }

    /** Only tests call it: the platform sends the user of this phone a system notice. */
    public synchronized void sendNotice(String phone, String subject) {
        notice(accounts.get(phone), subject, subject);
    }

    /** Only tests call it: whether a chat socket is bound to this user (im/bindWSUser). */
    public synchronized boolean socketBound(int uid) {
        return socketUsers.containsValue(uid);
    }

    /** Only tests call it: the server closes this user's chat sockets, as it does when it restarts. */
    public synchronized void closeSockets(int uid) {
        socketUsers.entrySet().removeIf(e -> {
            if (e.getValue() != uid) return false;
            sockets.remove(e.getKey()).close(1001, "restart");
            return true;
        });
    }

    /** Only tests call this: their own payment, credited to the phone's wallet as a paid recharge would be. */
    public synchronized void credit(String phone, String amount) {
        Account a = accounts.get(phone);
        a.balance = a.balance.add(money(amount));
        a.walletLog.add(0, entry("充值", money(amount), 1));
    }

    /** Only tests call this: the driver (a drivers.json user_no) takes the task and, when finished, completes it. */
    public synchronized void driverTakes(String taskNo, String driverNo, boolean finished) {
        JsonObject t = tasks.stream().filter(x -> str(x, "task_no").equals(taskNo)).findFirst().orElseThrow(IllegalArgumentException::new);
        JsonObject d = driverById(uidOf(driverNo));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        t.addProperty("take_user_id", num(d, "user_id", 0));
        t.add("driver", d);
        t.addProperty("take_time_text", now);
        t.addProperty("take_status", finished ? 401 : 301);
        t.addProperty("take_status_text", finished ? "待结算" : "待出发");
        if (finished) {
            t.addProperty("set_out_time_text", now);
            t.addProperty("take_complete_time_text", now);
        }
        setStatus(t, 202, "进行中");
    }

    // ---- routing

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/ws")) {
            return new MockResponse().withWebSocketUpgrade(new Socket());
        }
        if (path.startsWith("/uploads/")) {
            byte[] file = uploads.get(path);
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", mime(path)).setBody(new Buffer().write(file));
        }
        String type = String.valueOf(request.getHeader("Content-Type"));
        byte[] raw = request.getBody().readByteArray();
        JsonObject q = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        Account me = tokens.get(String.valueOf(request.getHeader("SJZJ-TOKEN")));
        boolean im = path.startsWith(IM);
        try {
            if (type.startsWith("application/json") && raw.length > 0) {
                q = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) q.addProperty(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            } else if (type.startsWith("multipart/")) {
                multipart(type, raw, q, files);
            }
            return json(im ? im(path.substring(IM.length()), q, files.get("file"), me) : api(path.substring(1), q, files.get("file"), me));
        } catch (Refused r) {
            JsonObject o = new JsonObject();
            o.addProperty(im ? "errno" : "code", r.code);
            o.addProperty("msg", r.getMessage());
            return json(o);
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty(im ? "errno" : "code", 500);
            o.addProperty("msg", "服务器错误: " + e);
            return json(o);
        }
    }

    private JsonObject api(String path, JsonObject q, byte[] file, Account me) {
        switch (path) {
            case "user/send_login_code":
                return sendCode(q);
            case "user/login_or_register":
                return login(q);
            case "main/get_config":
                return ok("", config.get("config"));
            case "main/publish_config":
                return ok("", publishConfig());
            case "main/checkVersion":
                return checkVersion(q);
            default:
                break;
        }
        if (me == null) throw new Refused(401, "登录已失效，请重新登录");
        switch (path) {
            case "user/get_employer_profile":
                return ok("", profile(me));
            case "user/save_employer_profile":
                return saveProfile(me, q);
            case "user/switch_online":
                me.profile.addProperty("switch_online", num(q, "switch_online", 0) == 1 ? 1 : 0);
                return ok("设置成功", null);
            case "user/logout":
                tokens.remove(me.token);
                me.token = null;
                return ok("已退出登录", null);
            case "user/close_account":
                return closeAccount(me);
            case "user/get_users_info":
                return usersInfo(q);
            case "user/get_driver_list":
                return ok("", page(filterDrivers(q), q));
            case "user/recharge":
                return recharge(me, q);
            case "order/gopay":
                return goPay(me, q);
            case "company/submit":
                return submitCompany(me, q);
            case "company/get_company_info":
                return companyInfo(me, q);
            case "invoice/set":
                me.invoice = q.deepCopy();
                return ok("开票信息已保存", null);
            case "feedback/submit":
                return submitFeedback(me, q);
            case "feedback/get_feedback_list":
                return ok("", page(me.feedback, q));
            case "report/submit":
                return report(me, q);
            case "message/get_message_list":
                return ok("", list(page(me.notices, q)));
            case "file/upload":
                return upload(q, file);
            case "wallet/get_wallet_info":
                return walletInfo(me);
            case "wallet/get_bankcard_list":
                return bankCards(me);
            case "wallet/add_bank_card":
                return addBankCard(me, q);
            case "wallet/withdrawal":
                return withdraw(me, q);
            case "wallet/get_wallet_log_list":
                return walletLog(me, me.walletLog, q);
            case "wallet/get_frozen_log_list":
                return walletLog(me, me.frozenLog, q);
            case "task/create":
                return createTask(me, q);
            case "task/get_boss_task_list":
                return bossTasks(me, q);
            case "task/get_driver_task_list":
                return driverTasks(q);
            case "task/cancel":
                return cancelTask(me, q);
            case "task/evaluate_order":
                return evaluateTask(me, q);
            default:
                throw new Refused(404, "没有这个接口: " + path);
        }
    }

    // ---- login, profile, company

    private JsonObject sendCode(JsonObject q) {
        String phone = str(q, "mobile");
        if (!phone.matches("1\\d{10}")) throw new Refused(1, "请输入正确的手机号");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        // The SMS gateway of this stand-in is its log: the code is printed, and smsCode reads it back.
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("code", Integer.parseInt(code));
        return ok("验证码已发送", d);
    }

    private JsonObject login(JsonObject q) {
        String phone = str(q, "mobile");
        if (!codes.containsKey(phone) || !codes.get(phone).equals(str(q, "code"))) throw new Refused(1, "验证码错误");
        codes.remove(phone);
        Account a = accounts.get(phone);
        if (a == null) {
            a = new Account();
            a.id = ++lastUserId;
            a.phone = phone;
            a.userNo = String.format(Locale.US, "%06d", a.id);
            a.profile.addProperty("name", "用户" + phone.substring(7));
            a.profile.addProperty("switch_online", 1);
            for (JsonElement n : config.getAsJsonArray("notices")) {
                notice(a, str(n.getAsJsonObject(), "subject"), str(n.getAsJsonObject(), "content"));
            }
            accounts.put(phone, a);
        }
        tokens.remove(a.token);
        a.token = hex(16);
        tokens.put(a.token, a);
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("user_no", a.userNo);
        d.addProperty("name", str(a.profile, "name"));
        d.addProperty("mobile", phone);
        d.addProperty("token", a.token);
        d.addProperty("im_account", a.userNo);
        d.addProperty("im_token", hex(16));
        d.addProperty("audit_status", a.auditStatus);
        d.addProperty("authentication", 1);
        return ok("登录成功", d);
    }

    /** The publish page's tiles and guide videos; the videos are paths on this server, sent as full URLs. */
    private JsonObject publishConfig() {
        JsonObject c = config.getAsJsonObject("publish_config").deepCopy();
        JsonArray videos = new JsonArray();
        for (JsonElement v : c.getAsJsonArray("video")) videos.add(host + v.getAsString());
        c.add("video", videos);
        return c;
    }

    private JsonObject checkVersion(JsonObject q) {
        JsonObject v = config.getAsJsonObject("version");
        String[] latest = str(v, "version").split("\\."), mine = str(q, "version").split("\\.");
        int cmp = 0;
        for (int k = 0; k < Math.max(latest.length, mine.length) && cmp == 0; k++) {
            cmp = Integer.compare(k < latest.length ? toInt(latest[k], 0) : 0, k < mine.length ? toInt(mine[k], 0) : 0);
        }
        JsonObject d = new JsonObject();
        d.addProperty("version", str(v, "version"));
        d.addProperty("url", str(v, "url"));
        return ok(cmp > 0 ? "发现新版本" : "已是最新版本", d);
    }

    private JsonObject profile(Account a) {
        JsonObject d = a.profile.deepCopy();
        d.addProperty("user_no", a.userNo);
        d.addProperty("mobile", a.phone);
        if (!d.has("age")) d.addProperty("age", 0); // the app reads a missing age as 0
        int sex = num(d, "sex", 0);
        d.addProperty("sex_text", sex == 1 ? "男" : sex == 2 ? "女" : "");
        String carModel = title("car_model_list", num(d, "car_model", -1));
        if (carModel != null) d.add("car_model_info", dict(carModel));
        d.addProperty("audit_status", a.auditStatus);
        d.addProperty("authentication", 1);
        d.addProperty("order_num", tasks.stream().filter(t -> num(t, "employer_user_id", 0) == a.id).count());
        if (a.company != null) d.add("company_info", a.company);
        JsonObject w = new JsonObject();
        w.addProperty("balance", a.balance.toPlainString());
        w.addProperty("frozen", a.frozen.toPlainString());
        w.addProperty("wallet_income", a.balance.add(a.frozen).toPlainString());
        d.add("wallet", w);
        return d;
    }

    /** Takes the fields sent; a submission with sub_role (a certification) is approved at once. */
    private JsonObject saveProfile(Account a, JsonObject q) {
        if (q.has("name") && str(q, "name").isEmpty()) throw new Refused(1, "请填写姓名");
        copy(q, a.profile, "name", "avatar", "id_card_no", "license_front", "license_back", "car_model");
        copyInts(q, a.profile, "age", "sex", "car_num", "sub_role");
        if (q.has("sub_role")) {
            a.auditStatus = 1;
            return ok("认证资料已提交，审核通过", null);
        }
        return ok("保存成功", null);
    }

    private JsonObject submitCompany(Account a, JsonObject q) {
        JsonObject c = a.company == null ? new JsonObject() : a.company;
        c.addProperty("company_no", "C" + a.userNo);
        copy(q, c, "company_name", "credit_code", "legal_person", "address", "business_license");
        copyInts(q, c, "province", "city", "area", "car_num", "car_model");
        a.company = c;
        copy(q, a.profile, "avatar", "id_card_no", "car_model");
        copyInts(q, a.profile, "age", "sex", "car_num", "sub_role");
        a.auditStatus = 1;
        return ok("企业认证已提交，审核通过", null);
    }

    private JsonObject companyInfo(Account a, JsonObject q) {
        if (a.company == null || !str(a.company, "company_no").equals(str(q, "company_no"))) throw new Refused(1, "企业信息不存在");
        JsonObject d = a.company.deepCopy();
        for (String k : new String[]{"province", "city", "area"}) {
            if (d.has(k)) d.add(k + "_info", region(num(d, k, 0)));
        }
        return ok("", d);
    }

    private JsonObject closeAccount(Account a) {
        tokens.remove(a.token);
        accounts.remove(a.phone);
        socketUsers.values().removeIf(uid -> uid == a.id);
        return ok("账号已注销", null);
    }

    private JsonObject usersInfo(JsonObject q) {
        String keys = q.has("user_no") ? str(q, "user_no") : str(q, "im_account");
        JsonArray out = new JsonArray();
        for (String no : keys.split(",")) {
            Integer uid = uidOf(no.trim());
            if (uid == null) continue;
            JsonObject u = new JsonObject();
            u.addProperty("user_id", uid);
            u.addProperty("user_no", no.trim());
            u.addProperty("im_account", no.trim());
            u.addProperty("name", nameOf(uid));
            u.addProperty("avatar", avatarOf(uid));
            out.add(u);
        }
        return ok("", out);
    }

    // ---- drivers

    /** A drivers.json entry with the texts the server derives from its ids. */
    private JsonObject driver(JsonObject d) {
        int sex = num(d, "sex", 0);
        d.addProperty("role", 2);
        d.addProperty("is_profile_submit", 1);
        d.addProperty("driver_id", num(d, "user_id", 0));
        d.addProperty("im_account", str(d, "user_no"));
        d.addProperty("im_register", 1);
        d.addProperty("sex_text", sex == 1 ? "男" : sex == 2 ? "女" : "");
        d.addProperty("distance", String.format(Locale.US, "%.2f", d.get("distance").getAsDouble()));
        d.add("driving_experience_info", dict(title("driving_experience_list", num(d, "driving_experience", 0))));
        d.add("quasi_driving_model_info", dict(title("quasi_driving_model", num(d, "quasi_driving_model", 0))));
        for (String w : new String[]{"work_start", "work_end"}) {
            d.add(w + "_province_info", region(num(d, w + "_province", 0)));
            d.add(w + "_city_info", region(num(d, w + "_city", 0)));
            d.addProperty(w + "_province_city", regionName(num(d, w + "_province", 0)) + "-" + regionName(num(d, w + "_city", 0)));
        }
        if (d.get("car").isJsonObject()) {
            JsonObject car = d.getAsJsonObject("car");
            car.addProperty("user_id", num(d, "user_id", 0));
            car.addProperty("audit_status", 1);
            car.add("car_model_info", dict(title("car_model_list", num(car, "car_model", 0))));
            car.add("car_length_info", dict(title("car_length_list", num(car, "car_length", 0))));
        }
        return d;
    }

    private List<JsonObject> filterDrivers(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        String search = str(q, "search");
        for (JsonObject d : drivers) {
            JsonObject car = d.get("car").isJsonObject() ? d.getAsJsonObject("car") : new JsonObject();
            if (!search.isEmpty() && !str(d, "name").contains(search) && !str(d, "mobile").contains(search)) continue;
            if (!str(q, "user_no").isEmpty() && !str(q, "user_no").equals(str(d, "user_no"))) continue;
            if (!same(q, "sex", d) || !same(q, "driving_experience", d) || !same(q, "quasi_driving_model", d)
                    || !place(q, "work_start_province", d) || !place(q, "work_start_city", d)
                    || !place(q, "work_end_province", d) || !place(q, "work_end_city", d)
                    || !same(q, "car_model", car) || !same(q, "car_length", car)) continue;
            if (str(q, "license_certification").equals("2") && num(d, "license_certification", 0) != 2) continue;
            if (num(q, "is_assign", 0) == 1 && num(d, "switch_online", 0) != 1) continue;
            JsonObject orders = option("order_num_type", num(q, "order_num", 0));
            if (orders != null && orders.has("min")
                    && (num(d, "order_num", 0) < num(orders, "min", 0) || num(d, "order_num", 0) > num(orders, "max", 0))) continue;
            JsonObject distance = option("distance_type", num(q, "distance", 0));
            if (distance != null && distance.has("max") && Double.parseDouble(str(d, "distance")) > num(distance, "max", 0)) continue;
            out.add(d);
        }
        return out;
    }

    /** True when the filter key is unset ("", "0") or equals the record's value. */
    private static boolean same(JsonObject q, String key, JsonObject d) {
        String v = str(q, key);
        return v.isEmpty() || v.equals("0") || v.equals(str(d, key));
    }

    /** Places come as ids or, from the app's filter, as provice.json names. */
    private boolean place(JsonObject q, String key, JsonObject d) {
        return same(q, key, d) || str(q, key).equals(regionName(num(d, key, 0)));
    }

    // ---- tasks

    private JsonObject createTask(Account a, JsonObject q) {
        int type = num(q, "task_type", 0);
        if (type < 1 || type > 4) throw new Refused(1, "任务类型有误");
        BigDecimal price = money(str(q, "price"));
        if (price == null || price.signum() < 0) throw new Refused(1, "请输入正确的任务金额");
        int payOnline = num(q, "pay_online", 2) == 1 ? 1 : 2;
        int count = Math.max(1, num(q, "num", 1));
        JsonObject driver = null;
        if (!str(q, "assign_user_no").isEmpty()) {
            driver = drivers.stream().filter(d -> str(d, "user_no").equals(str(q, "assign_user_no"))).findFirst().orElse(null);
            if (driver == null) throw new Refused(1, "指派的司机不存在");
        }
        if (payOnline == 1 && price.multiply(BigDecimal.valueOf(count)).compareTo(a.balance) > 0) {
            throw new Refused(1, "余额不足，请先充值");
        }
        for (int k = 0; k < count; k++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", ++lastId);
            t.addProperty("task_no", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%05d", lastId));
            t.addProperty("employer_user_id", a.id);
            JsonObject boss = new JsonObject();
            boss.addProperty("user_id", a.id);
            boss.addProperty("user_no", a.userNo);
            boss.addProperty("name", str(a.profile, "name"));
            boss.addProperty("avatar", str(a.profile, "avatar"));
            boss.addProperty("mobile", a.phone);
            t.add("boss", boss);
            copy(q, t, "delivery_province", "delivery_city", "delivery_area", "delivery_address", "delivery_coordinate",
                    "shipping_province", "shipping_city", "shipping_area", "shipping_address", "shipping_coordinate",
                    "delivery_date", "shipping_date", "goods_name", "goods_weight", "goods_volume", "consign_car_category",
                    "consign_car_brand", "consign_car_valuation", "remark", "pics");
            copyInts(q, t, "one_price", "quasi_driving_model", "car_model", "car_length", "consign_car_num");
            t.addProperty("task_type", type);
            t.addProperty("task_type_text", title("task_type", type));
            t.addProperty("pay_online", payOnline);
            t.addProperty("pay_online_text", payOnline == 1 ? "平台支付" : "线下");
            t.addProperty("price", price.toPlainString());
            String experience = title("driving_experience_list", num(q, "driving_experience", -1));
            t.addProperty("driving_experience", experience != null ? experience : str(q, "driving_experience"));
            String licence = title("quasi_driving_model", num(q, "quasi_driving_model", -1));
            t.add("quasi_driving_model_info", dict(licence != null ? licence : ""));
            t.add("delivery_coordinate_info", point(str(q, "delivery_coordinate")));
            t.add("shipping_coordinate_info", point(str(q, "shipping_coordinate")));
            t.addProperty("delivery_province_city", str(q, "delivery_province") + str(q, "delivery_city"));
            t.addProperty("shipping_province_city", str(q, "shipping_province") + str(q, "shipping_city"));
            if (driver != null) {
                t.addProperty("assign_user_id", num(driver, "user_id", 0));
                t.add("assign_user_info", driver);
            }
            long now = System.currentTimeMillis() / 1000;
            t.addProperty("created_time", now);
            t.addProperty("updated_time", now);
            t.addProperty("status", 1);
            t.addProperty("audit_status", 1);
            t.addProperty("is_del", 0);
            setStatus(t, 201, "待接单");
            t.addProperty("take_status", 0);
            t.addProperty("star_num", 0);
            tasks.add(0, t);
            if (payOnline == 1 && price.signum() > 0) {
                a.balance = a.balance.subtract(price);
                a.frozen = a.frozen.add(price);
                JsonObject f = entry("任务资金冻结", price, 2);
                f.addProperty("task_no", str(t, "task_no"));
                a.frozenLog.add(0, f);
                a.walletLog.add(0, entry("发布任务冻结", price, 2));
            }
            notice(a, "任务发布成功", "任务" + str(t, "task_no") + "已发布，等待司机接单。");
        }
        return ok("发布成功", null);
    }

    private JsonObject bossTasks(Account a, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (num(t, "employer_user_id", 0) == a.id && inTab(t, num(q, "tab", 0), true)) out.add(t);
        }
        return ok("", page(out, q));
    }

    /** A driver's tasks: those assigned to or taken by the driver; cancelled ones are not the driver's. */
    private JsonObject driverTasks(JsonObject q) {
        Integer uid = uidOf(str(q, "driver_user_no"));
        if (uid == null || driverById(uid) == null) throw new Refused(1, "司机不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tasks) {
            if ((num(t, "assign_user_id", 0) == uid || num(t, "take_user_id", 0) == uid) && inTab(t, num(q, "tab", 0), false)) out.add(t);
        }
        return ok("", page(out, q));
    }

    /** Tabs: 1 waiting for a driver (201), 2 under way (202), 3 finished (203), or cancelled (204). */
    private static boolean inTab(JsonObject t, int tab, boolean withCancelled) {
        int status = num(t, "task_status", 0);
        if (tab == 1) return status == 201;
        if (tab == 2) return status == 202;
        if (tab == 3) return status == 203 || (withCancelled && status == 204);
        return withCancelled || status != 204;
    }

    private JsonObject cancelTask(Account a, JsonObject q) {
        JsonObject t = ownTask(a, q);
        if (num(t, "task_status", 0) != 201) throw new Refused(1, "司机已接单，任务不能取消");
        setStatus(t, 204, "已取消");
        release(a, t, true);
        notice(a, "任务已取消", "任务" + str(t, "task_no") + "已取消。");
        return ok("任务已取消", null);
    }

    /** Rates a task the driver has finished (take_status 401); its frozen price goes to the driver. */
    private JsonObject evaluateTask(Account a, JsonObject q) {
        JsonObject t = ownTask(a, q);
        if (num(t, "take_status", 0) != 401) throw new Refused(1, "司机尚未完成任务，不能评价");
        int stars = num(q, "star_num", 0);
        if (stars < 1 || stars > 5) throw new Refused(1, "请选择评分");
        t.addProperty("star_num", stars);
        t.addProperty("take_status", 501);
        t.addProperty("take_status_text", "已完成");
        t.addProperty("complete_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        setStatus(t, 203, "已完成");
        release(a, t, false);
        return ok("评价成功", null);
    }

    private JsonObject ownTask(Account a, JsonObject q) {
        for (JsonObject t : tasks) {
            if (str(t, "task_no").equals(str(q, "task_no")) && num(t, "employer_user_id", 0) == a.id) return t;
        }
        throw new Refused(1, "任务不存在");
    }

    /** Ends the freeze of a task paid on the platform: back to the balance, or paid out. */
    private void release(Account a, JsonObject t, boolean refund) {
        BigDecimal price = money(str(t, "price"));
        if (!a.frozenLog.removeIf(f -> str(f, "task_no").equals(str(t, "task_no")))) return;
        a.frozen = a.frozen.subtract(price);
        if (refund) {
            a.balance = a.balance.add(price);
            a.walletLog.add(0, entry("取消任务退回", price, 1));
        }
    }

    private static void setStatus(JsonObject t, int status, String text) {
        t.addProperty("task_status", status);
        t.addProperty("task_status_text", text);
        t.addProperty("updated_time", System.currentTimeMillis() / 1000);
    }

    /** "lat,lng" as the release screens send it. */
    private static JsonElement point(String latLng) {
        String[] p = latLng.split(",");
        if (p.length != 2 || money(p[0]) == null || money(p[1]) == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("lat", Double.parseDouble(p[0]));
        o.addProperty("lng", Double.parseDouble(p[1]));
        o.addProperty("type", "gcj02");
        return o;
    }

    // ---- wallet

    private JsonObject walletInfo(Account a) {
        JsonObject w = new JsonObject();
        w.addProperty("balance", a.balance.toPlainString());
        w.addProperty("frozen", a.frozen.toPlainString());
        JsonArray l = new JsonArray();
        l.add(w);
        return ok("", list(l));
    }

    private JsonObject bankCards(Account a) {
        JsonArray alipay = new JsonArray(), banks = new JsonArray();
        for (JsonObject c : a.cards) (str(c, "is_bank").equals("1") ? banks : alipay).add(c);
        JsonObject o = ok("", list(banks));
        o.add("alipay", alipay);
        return o;
    }

    private JsonObject addBankCard(Account a, JsonObject q) {
        String number = str(q, "card_number").replace(" ", "");
        if (str(q, "card_name").isEmpty()) throw new Refused(1, "请填写持卡人姓名");
        if (number.length() < 4) throw new Refused(1, "请填写正确的账号");
        if (a.cards.stream().anyMatch(c -> str(c, "card_number").equals(number))) throw new Refused(1, "该账号已绑定");
        JsonObject c = new JsonObject();
        c.addProperty("id", ++lastId);
        c.addProperty("card_name", str(q, "card_name"));
        c.addProperty("card_number", number);
        c.addProperty("bank_name", str(q, "bank_name"));
        c.addProperty("is_bank", str(q, "is_bank").equals("1") ? "1" : "0");
        c.addProperty("bank_logo", "");
        a.cards.add(c);
        return ok("绑定成功", null);
    }

    private JsonObject withdraw(Account a, JsonObject q) {
        BigDecimal amount = money(str(q, "money"));
        if (amount == null || amount.signum() <= 0) throw new Refused(1, "请输入正确的提现金额");
        if (a.cards.stream().noneMatch(c -> str(c, "id").equals(str(q, "bankcard_id")))) throw new Refused(1, "请选择提现账户");
        if (amount.compareTo(a.balance) > 0) throw new Refused(1, "提现金额超出可用余额");
        a.balance = a.balance.subtract(amount);
        JsonObject e = entry("提现", amount, 2);
        e.addProperty("audit_status", 0);
        a.walletLog.add(0, e);
        return ok("提现申请已提交", null);
    }

    /** The month's entries (yyyy-MM, all when empty) with their income and outcome; the frozen list's income is all that is frozen. */
    private JsonObject walletLog(Account a, List<JsonObject> log, JsonObject q) {
        String month = str(q, "month");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM", Locale.US);
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO.setScale(2), out = BigDecimal.ZERO.setScale(2);
        for (JsonObject e : log) {
            if (!month.isEmpty() && !fmt.format(new Date(e.get("created_time").getAsLong() * 1000)).equals(month)) continue;
            rows.add(e);
            if (num(e, "direction", 0) == 1) in = in.add(money(str(e, "money")));
            else out = out.add(money(str(e, "money")));
        }
        JsonObject d = list(page(rows, q));
        d.addProperty("income", (log == a.frozenLog ? a.frozen : in).toPlainString());
        d.addProperty("outcome", out.toPlainString());
        return ok("", d);
    }

    private JsonObject recharge(Account a, JsonObject q) {
        BigDecimal amount = money(str(q, "money"));
        if (amount == null || amount.signum() <= 0) throw new Refused(1, "请输入正确的充值金额");
        JsonObject o = new JsonObject();
        o.addProperty("order_no", "R" + System.currentTimeMillis() + (++lastId));
        o.addProperty("money", amount.toPlainString());
        o.addProperty("pay_status", 0);
        a.orders.put(str(o, "order_no"), o);
        return ok("订单已创建", o);
    }

    /** Hands back the pay info for an unpaid order; nothing is credited here. */
    private JsonObject goPay(Account a, JsonObject q) {
        JsonObject o = a.orders.get(str(q, "order_no"));
        if (o == null) throw new Refused(1, "订单不存在");
        if (num(q, "pay_method", 0) != 1) throw new Refused(1, "暂不支持该支付方式");
        JsonObject d = new JsonObject();
        d.addProperty("pay_info", "method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + str(o, "order_no")
                + "&total_amount=" + str(o, "money") + "&subject=钱包充值");
        return ok("", d);
    }

    private static JsonObject entry(String type, BigDecimal amount, int direction) {
        JsonObject e = new JsonObject();
        e.addProperty("tran_type", type);
        e.addProperty("money", amount.toPlainString());
        e.addProperty("created_time", System.currentTimeMillis() / 1000);
        e.addProperty("audit_status", 1);
        e.addProperty("direction", direction);
        return e;
    }

    // ---- feedback, reports, notices, files

    private JsonObject submitFeedback(Account a, JsonObject q) {
        if (str(q, "content").isEmpty()) throw new Refused(1, "请填写反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("content", str(q, "content"));
        f.addProperty("is_reply", 0);
        f.addProperty("reply", "");
        f.addProperty("created_time", System.currentTimeMillis() / 1000);
        a.feedback.add(0, f);
        return ok("提交成功，感谢您的反馈", null);
    }

    private JsonObject report(Account a, JsonObject q) {
        if (str(q, "reason").isEmpty() && str(q, "description").isEmpty()) throw new Refused(1, "请填写举报原因");
        JsonObject r = q.deepCopy();
        r.addProperty("user_id", a.id);
        r.addProperty("created_time", System.currentTimeMillis() / 1000);
        reports.add(r);
        return ok("举报成功", null);
    }

    private static void notice(Account a, String subject, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("subject", subject);
        n.addProperty("content", content);
        n.addProperty("message_time", System.currentTimeMillis() / 1000);
        a.notices.add(0, n);
    }

    private JsonObject upload(JsonObject q, byte[] file) {
        if (file == null) throw new Refused(1, "请选择要上传的文件");
        String path = store(file, str(q, "file.name"));
        JsonObject d = new JsonObject();
        d.addProperty("url", path);
        d.addProperty("full_url", host + path);
        return ok("上传成功", d);
    }

    private String store(byte[] file, String name) {
        int dot = name.lastIndexOf('.');
        String path = "/uploads/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/" + hex(16)
                + (dot >= 0 ? name.substring(dot).toLowerCase(Locale.US) : "");
        uploads.put(path, file);
        return path;
    }

    private static String mime(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---- chat

    private JsonObject im(String path, JsonObject q, byte[] file, Account me) {
        if (me == null) throw new Refused(401, "登录已失效，请重新登录");
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("msg", "ok");
        switch (path) {
            case "im/cert":
                me.cert = hex(16);
                JsonObject user = new JsonObject();
                user.addProperty("id", String.valueOf(me.id));
                user.addProperty("username", me.userNo);
                user.addProperty("nickname", nameOf(me.id));
                user.addProperty("cert", me.cert);
                user.addProperty("avatar", avatarOf(me.id));
                o.add("user", user);
                o.addProperty("socket_addr", System.getProperty("im.ws"));
                return o;
            case "im/bindWSUser":
                if (me.cert == null || !me.cert.equals(str(q, "cert")) || num(q, "uid", 0) != me.id) throw new Refused(1, "身份校验失败");
                if (!sockets.containsKey(str(q, "client_id"))) throw new Refused(1, "连接不存在");
                socketUsers.put(str(q, "client_id"), me.id);
                o.addProperty("msg", "绑定成功");
                return o;
            case "im/chatList":
                mine(q, "uid", me);
                o.add("rec_chat", conversations(me.id));
                return o;
            case "im/getHistoryChatRecord":
                mine(q, "uid", me);
                o.add("data", history(me.id, num(q, "to_uid", 0), q));
                return o;
            case "im/sendTxtMsg":
                mine(q, "from_uid", me);
                send(me.id, num(q, "to_uid", 0), str(q, "content"));
                o.addProperty("msg", "发送成功");
                return o;
            case "im/upload_file":
                mine(q, "uid", me);
                if (file == null) throw new Refused(1, "请选择图片");
                o.addProperty("msg", store(file, str(q, "file.name")));
                return o;
            default:
                throw new Refused(404, "没有这个接口: " + path);
        }
    }

    private static void mine(JsonObject q, String key, Account me) {
        if (num(q, key, 0) != me.id) throw new Refused(1, "身份校验失败");
    }

    private void send(int from, int to, String content) {
        if (content.isEmpty()) throw new Refused(1, "消息不能为空");
        if (to == from || nameOf(to) == null) throw new Refused(1, "对方不存在");
        Msg m = new Msg();
        m.id = ++lastId;
        m.from = from;
        m.to = to;
        m.msgId = UUID.randomUUID().toString();
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
        String push = "{\"type\":\"html\",\"data\":" + record(m) + "}";
        for (Map.Entry<String, Integer> e : socketUsers.entrySet()) {
            if (e.getValue() == from || e.getValue() == to) sockets.get(e.getKey()).send(push);
        }
    }

    /** The page of records between the two, oldest first, counted back from the newest; read by uid now. */
    private JsonObject history(int uid, int peer, JsonObject q) {
        List<Msg> between = new ArrayList<>();
        for (Msg m : messages) {
            if ((m.from == uid && m.to == peer) || (m.from == peer && m.to == uid)) between.add(m);
            if (m.from == peer && m.to == uid) m.read = true;
        }
        int end = Math.max(0, between.size() - num(q, "offset", 0));
        int start = Math.max(0, end - num(q, "limit", between.size()));
        JsonArray rows = new JsonArray();
        for (Msg m : between.subList(start, end)) rows.add(record(m));
        JsonObject d = new JsonObject();
        d.add("data", rows);
        d.addProperty("has_more", start > 0);
        return d;
    }

    /** One row per peer, newest conversation first: the peer, the last message and the unread count. */
    private JsonArray conversations(int uid) {
        Map<Integer, Msg> last = new HashMap<>();
        Map<Integer, Integer> unread = new HashMap<>();
        for (Msg m : messages) {
            if (m.from != uid && m.to != uid) continue;
            int peer = m.from == uid ? m.to : m.from;
            last.put(peer, m);
            unread.merge(peer, m.to == uid && !m.read ? 1 : 0, Integer::sum);
        }
        List<Msg> rows = new ArrayList<>(last.values());
        rows.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray out = new JsonArray();
        for (Msg m : rows) {
            int peer = m.from == uid ? m.to : m.from;
            JsonObject c = record(m);
            c.addProperty("id", peer);
            c.addProperty("username", nameOf(peer));
            c.addProperty("nickname", nameOf(peer));
            c.addProperty("avatar", avatarOf(peer));
            c.add("userInfo", userInfo(peer));
            c.addProperty("last_msg", m.content);
            c.addProperty("unread_count", String.valueOf(unread.get(peer)));
            out.add(c);
        }
        return out;
    }

    private JsonObject record(Msg m) {
        JsonObject r = new JsonObject();
        r.addProperty("id", m.id);
        r.addProperty("type", "");
        r.addProperty("from_uid", m.from);
        r.addProperty("to_uid", m.to);
        r.addProperty("msg_id", m.msgId);
        r.addProperty("senderId", userNoOf(m.from));
        r.addProperty("createtime", m.time / 1000);
        r.addProperty("timestamp", m.time);
        r.addProperty("content", m.content);
        r.addProperty("username", nameOf(m.from));
        r.addProperty("nickname", nameOf(m.from));
        r.addProperty("avatar", avatarOf(m.from));
        r.add("userInfo", userInfo(m.from));
        return r;
    }

    private JsonObject userInfo(int uid) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("username", nameOf(uid));
        u.addProperty("nickname", nameOf(uid));
        u.addProperty("avatar", avatarOf(uid));
        u.addProperty("bio", "");
        return u;
    }

    /** Server side of the chat socket: names the connection, which im/bindWSUser then ties to a user. */
    private class Socket extends WebSocketListener {
        private final String clientId = hex(10);

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (Backend.this) {
                sockets.put(clientId, webSocket);
            }
            webSocket.send("{\"type\":\"register\",\"data\":{\"client_id\":\"" + clientId + "\"}}");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            drop();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop();
        }

        private void drop() {
            synchronized (Backend.this) {
                sockets.remove(clientId);
                socketUsers.remove(clientId);
            }
        }
    }

    // ---- users: drivers (drivers.json) and employers (accounts) share one id space

    private JsonObject driverById(int uid) {
        for (JsonObject d : drivers) if (num(d, "user_id", 0) == uid) return d;
        return null;
    }

    private Account accountById(int uid) {
        for (Account a : accounts.values()) if (a.id == uid) return a;
        return null;
    }

    private Integer uidOf(String userNo) {
        for (JsonObject d : drivers) if (str(d, "user_no").equals(userNo)) return num(d, "user_id", 0);
        for (Account a : accounts.values()) if (a.userNo.equals(userNo)) return a.id;
        return null;
    }

    private String nameOf(int uid) {
        JsonObject d = driverById(uid);
        Account a = d == null ? accountById(uid) : null;
        return d != null ? str(d, "name") : a != null ? str(a.profile, "name") : null;
    }

    private String avatarOf(int uid) {
        JsonObject d = driverById(uid);
        Account a = d == null ? accountById(uid) : null;
        return d != null ? str(d, "avatar") : a != null ? str(a.profile, "avatar") : "";
    }

    private String userNoOf(int uid) {
        JsonObject d = driverById(uid);
        Account a = d == null ? accountById(uid) : null;
        return d != null ? str(d, "user_no") : a != null ? a.userNo : "";
    }

    // ---- config look-ups

    private JsonObject option(String list, int id) {
        for (JsonElement e : config.getAsJsonObject("config").getAsJsonArray(list)) {
            if (num(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private String title(String list, int id) {
        JsonObject o = option(list, id);
        return o == null ? null : str(o, "title");
    }

    private String regionName(int id) {
        return str(config.getAsJsonObject("regions"), String.valueOf(id));
    }

    /** A place as both Area (name) and DataDictionaryBean (title) read it. */
    private JsonObject region(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", regionName(id));
        o.addProperty("title", regionName(id));
        return o;
    }

    private static JsonObject dict(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        return o;
    }

    // ---- JSON helpers

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("list", rows);
        return o;
    }

    /** offset/limit paging; no limit means the rest. */
    private static JsonArray page(List<JsonObject> rows, JsonObject q) {
        int offset = Math.max(0, num(q, "offset", 0));
        int limit = num(q, "limit", 0) > 0 ? num(q, "limit", 0) : rows.size();
        JsonArray out = new JsonArray();
        for (int k = offset; k < rows.size() && k < offset + limit; k++) out.add(rows.get(k));
        return out;
    }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        return toInt(str(o, key), fallback);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.addProperty(k, str(from, k));
    }

    /** Numbers stay numbers for the app's int fields; text that is no number clears the field. */
    private static void copyInts(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (!from.has(k)) continue;
            if (str(from, k).matches("-?\\d+")) to.addProperty(k, Integer.parseInt(str(from, k)));
            else to.remove(k);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonElement resource(String name) {
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Text parts go into q; a file part's bytes into files, its file name into q as NAME.name. */
    private static void multipart(String type, byte[] body, JsonObject q, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (next < 0 || headEnd < 0 || headEnd > next) return;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), content);
                    q.addProperty(name.group(1) + ".name", file.group(1));
                } else {
                    q.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int k = from; k <= data.length - part.length; k++) {
            for (int j = 0; j < part.length; j++) if (data[k + j] != part[j]) continue outer;
            return k;
        }
        return -1;
    }
}
