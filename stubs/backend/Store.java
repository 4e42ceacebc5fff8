// Stand-in for the app's backend API, which can't be had here: its state and rules (accounts, SMS codes,
// sessions, content from data.json, per-user apps, cards, coupons, counters, files, face records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
    public static final String WECHAT = "3";
    public static final String ALIPAY = "1";
    static final int SESSION_GONE = 1020;
    static final long SMS_TTL = 5 * 60_000L;
    static final long RESET_TTL = 10 * 60_000L;
    static final String[] SEARCH_LISTS = {"lifeConvenienceDtos", "educationConvenienceDtos", "fitnessConvenienceDtos",
            "businessConvenienceDtos", "playConvenienceDtos", "spuDtos", "productTicketInfoDtos", "productCardInfoDtos"};
    static final SecureRandom RANDOM = new SecureRandom();

    /** A refusal: the server answers {code, msg} with no data. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public final String userId;
        public final String mobile;
        public final String inviteCode;
        public String password;
        public String nickName;
        public String photoUrl = "";
        public String invitedBy;
        public String realName;
        public String idCard;
        public boolean faceVerified;
        public final Map<String, String> third = new HashMap<>();
        public List<Integer> appIds;
        public final List<Map<String, Object>> cards = new ArrayList<>();
        public final List<JsonObject> coupons = new ArrayList<>();
        public final List<String> devices = new ArrayList<>();
        public int unreadTrade;
        public int unreadService;
        public boolean busCodeOpen;
        public boolean walletOpen;
        public long walletBalance;
        public int qrSeq;

        User(String userId, String mobile, String inviteCode) {
            this.userId = userId;
            this.mobile = mobile;
            this.inviteCode = inviteCode;
            this.nickName = "用户" + mobile.substring(7);
        }
    }

    static class Session {
        final String access = hex(16);
        final String refresh = hex(16);
        final User user;

        Session(User user) {
            this.user = user;
        }
    }

    static class Sms {
        final String code;
        final long expires;
        int tries;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final JsonObject data;
    final String baseUrl;
    public final Transit transit = new Transit(this);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Long> resetPermits = new HashMap<>();
    final Map<String, String[]> thirdProfiles = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int nextUserId = 100001;

    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        this.data = JsonParser.parseString(loadData().replace("{base}", baseUrl)).getAsJsonObject();
    }

    static String loadData() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- helpers

    static ApiError fail(String msg) {
        return new ApiError(1, msg);
    }

    static String require(String value, String msg) {
        if (value == null || value.trim().isEmpty()) {
            throw fail(msg);
        }
        return value.trim();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Value at a dotted path of data.json, or JsonNull. */
    JsonElement data(String path) {
        JsonElement e = data;
        for (String key : path.split("\\.")) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        }
        return e == null ? JsonNull.INSTANCE : e;
    }

    JsonArray list(String path) {
        JsonElement e = data(path);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号码");
        }
    }

    static void checkPassword(String password) {
        if (password == null || !password.matches("[A-Za-z0-9]{8,20}")) {
            throw fail("密码为8-20位字母或数字");
        }
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- users and sessions

    public User user(String mobile) {
        return users.get(mobile);
    }

    User userByToken(String token) {
        Session s = token == null ? null : byAccess.get(token);
        return s == null ? null : s.user;
    }

    User userByThird(String type, String id) {
        for (User u : users.values()) {
            if (id.equals(u.third.get(type))) {
                return u;
            }
        }
        return null;
    }

    User createUser(String mobile, String password) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
            }
            code = sb.toString();
        } while (userByInvite(code) != null);
        User u = new User(String.valueOf(nextUserId++), mobile, code);
        u.password = password;
        u.unreadTrade = data("unreadMessages.trade").getAsInt();
        u.unreadService = data("unreadMessages.service").getAsInt();
        for (JsonElement c : list("coupons")) {
            u.coupons.add(c.getAsJsonObject().deepCopy());
        }
        users.put(mobile, u);
        return u;
    }

    User userByInvite(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> tokens(User u) {
        Session s = new Session(u);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return m("userId", u.userId, "ngAccessToken", s.access, "ngRefreshToken", s.refresh);
    }

    void dropSessions(User u) {
        byAccess.values().removeIf(s -> s.user == u);
        byRefresh.values().removeIf(s -> s.user == u);
    }

    // ---- SMS codes

    Object sendSms(String mobile, boolean forReset) {
        checkMobile(mobile);
        if (forReset && !users.containsKey(mobile)) {
            throw fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sms.put(mobile, new Sms(code, System.currentTimeMillis() + SMS_TTL));
        lastSms.put(mobile, code);
        System.out.println("sms to " + mobile + ": " + code);
        return null;
    }

    void checkSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null || s.expires < System.currentTimeMillis()) {
            sms.remove(mobile);
            throw fail("验证码已失效，请重新获取");
        }
        if (!s.code.equals(code)) {
            if (++s.tries >= 5) {
                sms.remove(mobile);
            }
            throw fail("验证码错误");
        }
        sms.remove(mobile);
    }

    // ---- account rules

    Object register(String mobile, String loginName, String code, String password, String inviteCode) {
        checkMobile(mobile);
        if (loginName != null && !loginName.equals(mobile)) {
            throw fail("登录名须为手机号");
        }
        if (users.containsKey(mobile)) {
            throw fail("该手机号已注册");
        }
        User inviter = inviteCode == null || inviteCode.isEmpty() ? null : userByInvite(inviteCode);
        if (inviteCode != null && !inviteCode.isEmpty() && inviter == null) {
            throw fail("邀请码无效");
        }
        checkPassword(password);
        checkSms(mobile, code);
        User u = createUser(mobile, password);
        u.invitedBy = inviter == null ? null : inviter.userId;
        return tokens(u);
    }

    Object loginByPassword(String loginName, String password) {
        User u = users.get(loginName);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw fail("账号或密码错误");
        }
        return tokens(u);
    }

    Object loginBySms(String mobile, String code) {
        checkMobile(mobile);
        checkSms(mobile, code);
        User u = users.get(mobile);
        return tokens(u != null ? u : createUser(mobile, null));
    }

    /** The carrier's one-key token stands for the SIM's number: Base64 of the 11-digit mobile. */
    Object loginOneKey(String token) {
        String mobile;
        try {
            mobile = new String(Base64.getDecoder().decode(require(token, "一键登录失败")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw fail("一键登录失败");
        }
        checkMobile(mobile);
        User u = users.get(mobile);
        return tokens(u != null ? u : createUser(mobile, null));
    }

    Object refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            throw new ApiError(SESSION_GONE, "登录已失效，请重新登录");
        }
        byAccess.remove(old.access);
        return tokens(old.user);
    }

    Object logout(String accessToken) {
        Session s = byAccess.remove(accessToken);
        byRefresh.remove(s.refresh);
        return null;
    }

    Object deleteUser(User u) {
        dropSessions(u);
        users.remove(u.mobile);
        return null;
    }

    Object checkResetCode(String mobile, String code) {
        checkMobile(mobile);
        if (!users.containsKey(mobile)) {
            throw fail("该手机号未注册");
        }
        checkSms(mobile, code);
        resetPermits.put(mobile, System.currentTimeMillis() + RESET_TTL);
        return null;
    }

    Object resetPassword(String mobile, String password) {
        Long permit = resetPermits.get(mobile);
        User u = users.get(mobile);
        if (u == null || permit == null || permit < System.currentTimeMillis()) {
            throw fail("请先验证手机号");
        }
        checkPassword(password);
        resetPermits.remove(mobile);
        u.password = password;
        dropSessions(u);
        return null;
    }

    Object changePassword(User u, String oldPassword, String newPassword) {
        if (u.password == null || !u.password.equals(oldPassword)) {
            throw fail("原密码错误");
        }
        checkPassword(newPassword);
        if (newPassword.equals(oldPassword)) {
            throw fail("新密码不能与原密码相同");
        }
        u.password = newPassword;
        return null;
    }

    Object updateInfo(User u, String nickName, String photoUrl) {
        if (nickName == null && photoUrl == null) {
            throw fail("没有要修改的信息");
        }
        if (nickName != null) {
            String nick = require(nickName, "昵称不能为空");
            if (nick.length() > 16) {
                throw fail("昵称不能超过16个字");
            }
            u.nickName = nick;
        }
        if (photoUrl != null) {
            if (!photoUrl.matches("https?://\\S+")) {
                throw fail("头像地址无效");
            }
            u.photoUrl = photoUrl;
        }
        return null;
    }

    Object userInfo(User u) {
        return m("userId", u.userId, "mobile", u.mobile, "linkPhone", u.mobile, "loginName", u.mobile,
                "nickName", u.nickName, "photoUrl", u.photoUrl, "inviteCode", u.inviteCode,
                "idCard", u.idCard, "realName", u.realName);
    }

    Object addDevice(User u, String alia) {
        if (alia != null && !alia.isEmpty() && !u.devices.contains(alia)) {
            u.devices.add(alia);
        }
        return null;
    }

    // ---- third-party accounts (type "3" WeChat openid, "1" Alipay user id)

    static String thirdName(String type) {
        return WECHAT.equals(type) ? "微信" : "支付宝";
    }

    /** The Alipay auth code stands for the Alipay account: its user id is derived from it. */
    static String alipayUserId(String authCode) {
        String code = require(authCode, "支付宝授权失败");
        // Real Alipay gives the user id only after the server trades the auth code through
        // Alipay's OAuth token call, and it refuses unknown or used codes. This stub hashes the
        // code locally instead, so any non-blank code is accepted and the same code always maps to
        // the same 2088-prefixed, 16-digit id.
        return "2088" + String.format("%012d", Math.floorMod((long) code.hashCode() * 2654435761L, 1_000_000_000_000L));
    }

    String alipayAuthInfo() {
        // With sign_type=RSA2, Alipay expects the string to carry an RSA-SHA256 signature made
        // with the merchant's private key, and it checks that signature. This stub appends random
        // hex as the sign, so the string only has the right shape and would not pass Alipay's own
        // check.
        return "apiname=com.alipay.account.auth&app_id=" + data("alipay.appId").getAsString()
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid="
                + data("alipay.pid").getAsString() + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id="
                + hex(8) + "&sign=" + hex(32);
    }

    Object thirdLogin(String type, String openId, String nickname, String headUrl) {
        require(openId, thirdName(type) + "授权失败");
        User u = userByThird(type, openId);
        if (u == null) {
            thirdProfiles.put(openId, new String[]{nickname, headUrl});
            return m("ngAccessToken", "", "openId", openId);
        }
        Map<String, Object> t = tokens(u);
        t.put("openId", openId);
        return t;
    }

    Object bindMobile(String type, String openId, String mobile, String code) {
        require(openId, thirdName(type) + "授权信息缺失");
        checkMobile(mobile);
        if (userByThird(type, openId) != null) {
            throw fail("该" + thirdName(type) + "已绑定其他手机号");
        }
        User u = users.get(mobile);
        if (u != null && u.third.containsKey(type)) {
            throw fail("该手机号已绑定其他" + thirdName(type) + "账号");
        }
        checkSms(mobile, code);
        if (u == null) {
            u = createUser(mobile, null);
            String[] p = thirdProfiles.remove(openId);
            if (p != null && p[0] != null && !p[0].isEmpty()) {
                u.nickName = p[0].length() > 16 ? p[0].substring(0, 16) : p[0];
                u.photoUrl = p[1] == null ? "" : p[1];
            }
        }
        u.third.put(type, openId);
        return tokens(u);
    }

    Object bindThird(User u, String type, String openId) {
        require(openId, thirdName(type) + "授权失败");
        User other = userByThird(type, openId);
        if (other != null && other != u) {
            throw fail("该" + thirdName(type) + "已绑定其他账号");
        }
        if (u.third.containsKey(type) && other != u) {
            throw fail("已绑定" + thirdName(type) + "，请先解绑");
        }
        u.third.put(type, openId);
        return null;
    }

    Object unbindThird(User u, String type) {
        if (!WECHAT.equals(type) && !ALIPAY.equals(type)) {
            throw fail("不支持的绑定类型");
        }
        if (u.third.remove(type) == null) {
            throw fail("未绑定" + thirdName(type));
        }
        return null;
    }

    // ---- real name and face records

    Object addFaceRecord(User u, String result, String name, String idCard) {
        if (!validIdCard(idCard)) {
            throw fail("身份证号码有误");
        }
        require(name, "姓名不能为空");
        if (u.idCard != null && !(u.idCard.equalsIgnoreCase(idCard) && u.realName.equals(name.trim()))) {
            throw fail("与账号已实名信息不一致");
        }
        if ("1".equals(result)) {
            u.realName = name.trim();
            u.idCard = idCard.toUpperCase(Locale.ROOT);
            u.faceVerified = true;
        }
        count("face:" + u.userId + ":" + result);
        return null;
    }

    Object faceResult(User u) {
        return m("flag", !u.faceVerified, "name", u.realName, "idCard", u.idCard);
    }

    Object faceChannel(String realName, String idCard) {
        require(realName, "姓名不能为空");
        if (!validIdCard(idCard)) {
            throw fail("身份证号码有误");
        }
        return data("face.channel");
    }

    Object faceTicket(User u, String realName, String idCard) {
        faceChannel(realName, idCard);
        return m("faceId", hex(12), "orderNo", "F" + System.currentTimeMillis() + u.userId, "appId", data("face.tencentAppId"),
                "version", "1.0.0", "nonce", hex(16), "userId", u.userId, "sign", hex(20), "ticket", hex(16),
                "licence", hex(24), "language", "zh-cn", "colorMode", "1", "compareType", "1");
    }

    /** The user's service applications: the e-wallet once it is opened. */
    Object payTokenApplies(User u) {
        List<Object> list = new ArrayList<>();
        if (u.walletOpen) {
            list.add(m("applyType", "eWallet", "status", "1", "userId", u.userId));
        }
        return list;
    }

    // ---- content

    Object personalApps(User u) {
        JsonArray defaults = list("defaultPersonalApps");
        List<Integer> ids = new ArrayList<>();
        if (u != null && u.appIds != null) {
            ids.addAll(u.appIds);
        } else {
            defaults.forEach(e -> ids.add(e.getAsInt()));
        }
        List<JsonObject> apps = new ArrayList<>();
        for (int id : ids) {
            apps.add(app(id));
        }
        return apps;
    }

    JsonObject app(int id) {
        for (Map.Entry<String, JsonElement> group : data("apps").getAsJsonObject().entrySet()) {
            for (JsonElement a : group.getValue().getAsJsonArray()) {
                if (a.getAsJsonObject().get("id").getAsInt() == id) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    Object editApps(User u, JsonArray ids) {
        if (ids == null) {
            throw fail("应用列表不能为空");
        }
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : ids) {
            int id = e.getAsInt();
            if (app(id) == null) {
                throw fail("应用不存在：" + id);
            }
            if (!list.contains(id)) {
                list.add(id);
            }
        }
        u.appIds = list;
        return null;
    }

    /** Personal apps as the new home page's "customize" icons. */
    Object iconFunctions(User u) {
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) personalApps(u)) {
            JsonObject a = (JsonObject) o;
            list.add(m("id", a.get("id").getAsInt(), "title", str(a, "name"), "picUrl", str(a, "icon"),
                    "appUrl", str(a, "link"), "linkType", "2"));
        }
        return list;
    }

    JsonObject content(JsonObject c) {
        JsonObject copy = c.deepCopy();
        copy.addProperty("readNum", c.get("readNum").getAsInt() + counters.getOrDefault("read:" + str(c, "id"), 0));
        return copy;
    }

    Object contents(String type, String location, int page, int rows) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("contents")) {
            JsonObject c = e.getAsJsonObject();
            if ((type == null || type.equals(str(c, "type"))) && (location == null || location.equals(str(c, "releaseLocation")))) {
                all.add(content(c));
            }
        }
        return page(all, page, rows, "currPage", "list");
    }

    static Map<String, Object> page(List<?> all, int page, int rows, String pageKey, String listKey) {
        page = Math.max(page, 1);
        rows = Math.max(rows, 1);
        int from = Math.min((page - 1) * rows, all.size());
        return m(pageKey, page, "totalPage", (all.size() + rows - 1) / rows, "total", all.size(),
                listKey, all.subList(from, Math.min(from + rows, all.size())));
    }

    Object addReadNum(String id) {
        for (JsonElement e : list("contents")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                count("read:" + id);
                return null;
            }
        }
        throw fail("内容不存在");
    }

    Object activities(String location) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : list("activities")) {
            if (location == null || location.equals(str(e.getAsJsonObject(), "location"))) {
                list.add(e);
            }
        }
        return list;
    }

    Object activityClick(String id) {
        for (JsonElement e : list("activities")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                count("click:" + id);
                return null;
            }
        }
        throw fail("活动不存在");
    }

    Object count(String key) {
        counters.merge(key, 1, Integer::sum);
        return null;
    }

    /** How often a counter (clicks "click:ID", reports "times:AREATYPE/AREA/TYPE", reads "read:ID") was hit. */
    public int counter(String key) {
        return counters.getOrDefault(key, 0);
    }

    Object hotWords() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : list("hotWords")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("hitTimes", h.get("hitTimes").getAsInt() + counter("hot:" + str(h, "keywords")));
            list.add(h);
        }
        list.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        return list;
    }

    Object search(String key, double lat, double lon) {
        String k = require(key, "请输入搜索内容").toLowerCase(Locale.ROOT);
        for (JsonElement e : list("hotWords")) {
            if (str(e.getAsJsonObject(), "keywords").equalsIgnoreCase(k)) {
                count("hot:" + str(e.getAsJsonObject(), "keywords"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userCardTemplateDtoList", matches(list("cardTemplates"), k, lat, lon));
        List<Object> news = new ArrayList<>();
        for (JsonElement e : matches(list("contents"), k, lat, lon)) {
            JsonObject c = content(e.getAsJsonObject());
            news.add(m("id", c.get("id").getAsLong(), "title", str(c, "title"), "linkUrl", str(c, "linkUrl"),
                    "pic", str(c, "pic"), "description", str(c, "description"), "readNum", c.get("readNum").getAsInt()));
        }
        result.put("newDtos", news);
        JsonArray apps = new JsonArray();
        data("apps").getAsJsonObject().entrySet().forEach(g -> apps.addAll(g.getValue().getAsJsonArray()));
        result.put("serviceDtos", matches(apps, k, lat, lon));
        for (String name : SEARCH_LISTS) {
            result.put(name, matches(list("search." + name), k, lat, lon));
        }
        return result;
    }

    /** Items with a string field containing the key; places get their distance from (lat, lon). */
    static JsonArray matches(JsonArray items, String key, double lat, double lon) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            boolean hit = o.entrySet().stream().anyMatch(f -> f.getValue().isJsonPrimitive()
                    && f.getValue().getAsJsonPrimitive().isString()
                    && f.getValue().getAsString().toLowerCase(Locale.ROOT).contains(key));
            if (!hit) {
                continue;
            }
            o = o.deepCopy();
            String[] ll = str(o, "latAndLon").split("[,，]");
            if (ll.length == 2 && (lat != 0 || lon != 0)) {
                o.addProperty("distanceString", distance(lat, lon, Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
            }
            out.add(o);
        }
        return out;
    }

    static String distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        double meters = 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000);
    }

    // ---- per-user cards, coupons, roles

    /** Adds a card to the user's card list (on the real server the H5 card pages do this). */
    public void addCard(User u, int templateId, String cardNo) {
        u.cards.removeIf(c -> c.get("templateId").equals(templateId));
        u.cards.add(m("templateId", templateId, "cardNo", cardNo));
    }

    static String couponStatus(JsonObject c) {
        String status = str(c, "status");
        return "1".equals(status) && LocalDate.parse(str(c, "expiryDate")).isBefore(LocalDate.now()) ? "2" : status;
    }

    Object coupons(User u, String status, int page, int rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : u.coupons) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("status", couponStatus(c));
            if (status == null || status.equals(str(copy, "status"))) {
                list.add(copy);
            }
        }
        return page(list, page, rows, "currentPage", "dataList");
    }

    Object counts(User u) {
        int unused = 0;
        for (JsonObject c : u.coupons) {
            unused += "1".equals(couponStatus(c)) ? 1 : 0;
        }
        return m("coupon", unused, "shopCar", 0, "point", 0, "cardNum", u.cards.size());
    }

    boolean hasRole(User u, String role) {
        for (JsonElement e : list("roles." + role)) {
            if (e.getAsString().equals(u.mobile)) {
                return true;
            }
        }
        return false;
    }

    Object tool(User u, String role) {
        if (!hasRole(u, role)) {
            throw fail("暂未开通");
        }
        return data("tools." + role);
    }

    Object thirdUrl(String type) {
        JsonElement url = data("thirdUrls." + require(type, "类型不能为空"));
        if (url.isJsonNull()) {
            throw fail("暂不支持该服务");
        }
        return url;
    }

    Object carAtExit(String parkCode, String equipCode) {
        for (JsonElement e : list("parkExits")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "parkCode").equals(parkCode) && str(x, "equipCode").equals(equipCode)) {
                return str(x, "carNo");
            }
        }
        throw fail("未查询到出场车辆");
    }

    /** UnionPay QR codes are accepted; any other payment code is not supported. */
    Object unionQr(String qrCode) {
        if (qrCode == null || !qrCode.matches("https://qr\\.95516\\.com/\\S+")) {
            throw fail("暂不支持此二维码");
        }
        return null;
    }

    Object rsaString(User u, String mobile) {
        if (!u.mobile.equals(mobile)) {
            throw fail("手机号与账号不符");
        }
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString((mobile + "|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
    }

    // ---- files

    /** Stores an uploaded file and answers {state, url} (no envelope, as the app expects). */
    Map<String, Object> upload(User u, String fileName, byte[] bytes) {
        if (u == null) {
            return m("state", "FAIL", "msg", "登录已失效，请重新登录");
        }
        if (bytes == null || bytes.length == 0) {
            return m("state", "FAIL", "msg", "文件为空");
        }
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = hex(12) + ext.toLowerCase(Locale.ROOT);
        files.put(name, bytes);
        return m("state", "SUCCESS", "url", baseUrl + "/ngfile/bos/file/" + name);
    }
}
