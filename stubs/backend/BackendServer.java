// Stand-in for the app's backend API, which can't be had here: the HTTP server (loopback only), the header
// and sign checks of RequestHttpClient, the {code, msg, data} envelope and the routes of net/HttpApi.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import static backend.Store.m;

public class BackendServer {
    static final String ACCESS_CODE = "YOUR_NG_ACCESS_CODE";
    static final String UPLOAD_ACCESS_CODE = "jmappaccesscode";
    static final String UPLOAD = "/ngfile/bos/file/upload";
    /** Route access: WEB = no app headers (pages, files), ANY = app headers, login optional, LOGIN = session needed. */
    static final int WEB = 0, ANY = 1, LOGIN = 2;
    static final Gson GSON = new Gson();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final int access;
        final Handler handler;

        Route(int access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    /** A reply sent as is, without the envelope. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(Object o) {
            return new Raw(200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String title, String text) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                    + text + "</p></body></html>";
            return new Raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: query, form or JSON body, headers and the logged-in user (null if none). */
    static class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final byte[] body;
        JsonObject json = new JsonObject();
        Store.User user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            form = type != null && type.contains("x-www-form-urlencoded") ? parseForm(text) : new HashMap<>();
            if (form.isEmpty() && text.startsWith("{")) {
                try {
                    json = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Store.ApiError(1001, "请求格式错误");
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String s(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form.containsKey(key) ? form.get(key) : query.get(key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NullPointerException | NumberFormatException e) {
                return 0;
            }
        }

        JsonArray arr(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** NewSignUtil.createNewSign: entries sorted by key, "key=value" joined with "&" (empty map: ""). */
    static String createNewSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        routes();
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    /** The last SMS code the server "sent" to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSms.get(mobile);
        }
    }

    /** The server's state, for tests (lock on it when touching it while requests may run). */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 48080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void on(String method, String path, int access, Handler handler) {
        routes.put(method + " " + path, new Route(access, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = new Req(ex);
            Route route = routes.get(r.method + " " + r.path);
            if (route == null) {
                route = routes.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
            }
            if (route == null) {
                status = 404;
                out = envelope(404, "接口不存在", null);
            } else {
                if (route.access != WEB) {
                    checkHeaders(r);
                }
                synchronized (store) {
                    r.user = store.userByToken(r.header("ngAccessToken"));
                    if (route.access == LOGIN && r.user == null) {
                        throw new Store.ApiError(Store.SESSION_GONE, "登录已失效，请重新登录");
                    }
                    out = route.handler.handle(r);
                }
                out = out instanceof Raw ? out : envelope(0, "成功", out);
            }
        } catch (Store.ApiError e) {
            out = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, "服务异常", null);
        }
        Raw raw = out instanceof Raw ? (Raw) out : Raw.json(out);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status == 200 ? status : raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        return m("code", code, "msg", msg, "data", data);
    }

    /**
     * ngAccessCode must be the app's code (the avatar upload uses its own client and code). GET and DELETE
     * carry sign = md5(ACCESS_CODE + timestamp + tradeNo + createNewSign(query params)), lowercase hex.
     */
    static void checkHeaders(Req r) {
        String code = r.header("ngAccessCode");
        if (!ACCESS_CODE.equals(code) && !(UPLOAD.equals(r.path) && UPLOAD_ACCESS_CODE.equals(code))) {
            throw new Store.ApiError(1001, "非法请求");
        }
        if (r.method.equals("GET") || r.method.equals("DELETE")) {
            String expected = md5(ACCESS_CODE + r.header("timestamp") + r.header("tradeNo") + createNewSign(r.query));
            if (r.header("timestamp") == null || r.header("tradeNo") == null || !expected.equals(r.header("sign"))) {
                throw new Store.ApiError(1002, "签名校验失败");
            }
        }
    }

    /** The "file" part of a multipart/form-data body: {fileName, bytes}, or null. */
    static Object[] filePart(Req r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(marker))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).matches("(?s).*name=\"file\".*")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int fn = head.indexOf("filename=\"");
            String fileName = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            return new Object[]{fileName, content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        return null;
    }

    private void routes() {
        Store s = store;
        Transit t = store.transit;
        // accounts
        on("POST", "/nguser/user/login/sendMsg", ANY, r -> s.sendSms(r.s("mobile"), false));
        on("POST", "/nguser/user/login/forgetPswSendMsg", ANY, r -> s.sendSms(r.s("mobile"), true));
        on("POST", "/nguser/user/login/forgetPswCheckMsg", ANY, r -> s.checkResetCode(r.s("mobile"), r.s("code")));
        on("POST", "/nguser/user/login/forgetPsw", ANY, r -> s.resetPassword(r.s("mobile"), r.s("password")));
        on("POST", "/nguser/user/register/loginName", ANY,
                r -> s.register(r.s("mobile"), r.s("loginName"), r.s("code"), r.s("password"), r.s("inviteCode")));
        on("POST", "/nguser/user/login/loginName", ANY, r -> s.loginByPassword(r.s("loginName"), r.s("password")));
        on("POST", "/nguser/user/login/loginMobile", ANY, r -> s.loginBySms(r.s("mobile"), r.s("code")));
        on("POST", "/nguser/oneClick/login", ANY, r -> s.loginOneKey(r.s("accessToken")));
        on("GET", "/nguser/user/login/getAccessTokenByRefreshToken", ANY,
                r -> s.refresh(r.query.containsKey("ng_refresh_token") ? r.query.get("ng_refresh_token") : r.header("ng_refresh_token")));
        on("POST", "/nguser/user/login/loginOut", LOGIN, r -> s.logout(r.header("ngAccessToken")));
        on("DELETE", "/nguser/user/login/removeUser", LOGIN, r -> s.deleteUser(r.user));
        on("GET", "/nguser/user/login/getUserInfo", LOGIN, r -> s.userInfo(r.user));
        on("POST", "/nguser/user/login/addUserDevice", LOGIN, r -> s.addDevice(r.user, r.s("alia")));
        on("POST", "/nguser/user/login/updateInfoByAccessToken", LOGIN, r -> s.updateInfo(r.user, r.s("nickName"), r.s("photoUrl")));
        on("POST", "/nguser/user/login/updatePswByAccessToken", LOGIN,
                r -> s.changePassword(r.user, r.s("oldPassword"), r.s("newPassword")));
        on("GET", "/nguser/user/authentication/queryAuthentication", LOGIN, r -> r.user.realName != null);
        on("GET", "/nguser/user/authentication/queryRealInfo", LOGIN,
                r -> r.user.realName == null ? null : m("realName", r.user.realName, "idCard", r.user.idCard));
        // third-party accounts
        on("POST", "/nguser/user/login/getThirdBind", LOGIN,
                r -> m("wechatAuth", r.user.third.containsKey(Store.WECHAT), "alipayAuth", r.user.third.containsKey(Store.ALIPAY)));
        on("POST", "/nguser/user/wechat/authorizeByWeChat", ANY,
                r -> s.thirdLogin(Store.WECHAT, r.s("openid"), r.s("nickname"), r.s("headimgurl")));
        on("GET", "/nguser/user/alipay/authInfo", ANY, r -> m("content", s.alipayAuthInfo()));
        on("POST", "/nguser/user/alipay/authorize", ANY, r -> s.thirdLogin(Store.ALIPAY, Store.alipayUserId(r.s("authCode")), null, null));
        on("POST", "/nguser/user/wechat/wechatBindMobile", ANY, r -> s.bindMobile(Store.WECHAT, r.s("openId"), r.s("mobile"), r.s("code")));
        on("POST", "/nguser/user/alipay/bindMobile", ANY, r -> s.bindMobile(Store.ALIPAY, r.s("openId"), r.s("mobile"), r.s("code")));
        on("POST", "/nguser/user/wechat/bindWeChat", LOGIN, r -> s.bindThird(r.user, Store.WECHAT, r.s("openId")));
        on("POST", "/nguser/user/alipay/bindAliPay", LOGIN, r -> s.bindThird(r.user, Store.ALIPAY, Store.alipayUserId(r.s("authCode"))));
        on("POST", "/nguser/user/alipay/unbind", LOGIN, r -> s.unbindThird(r.user, r.s("thirdType")));
        // cards, files
        on("GET", "/nguser/user/card/list2", LOGIN, r -> r.user.cards);
        on("GET", "/nguser/user/card/getCardTemplate2", ANY, r -> s.data("cardTemplates"));
        on("POST", UPLOAD, ANY, r -> {
            Object[] file = filePart(r);
            return Raw.json(s.upload(r.user, file == null ? null : (String) file[0], file == null ? null : (byte[]) file[1]));
        });
        on("GET", "/ngfile/bos/file/*", WEB, r -> {
            byte[] bytes = s.files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return bytes == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "application/octet-stream", bytes);
        });
        on("GET", "/img/*", WEB, r -> new Raw(200, "image/png", Base64.getDecoder().decode(s.data("picture").getAsString())));
        on("GET", "/ngfile/app/*", WEB, r -> new Raw(200, "application/vnd.android.package-archive",
                ("stand-in package " + r.path).getBytes(StandardCharsets.UTF_8)));
        // home page and content
        on("GET", "/jmbiz/biz/banner/top", ANY, r -> s.data("banners.top"));
        on("GET", "/jmbiz/biz/banner/middle", ANY, r -> s.data("banners.middle"));
        on("GET", "/jmbiz/biz/banner/bottom", ANY, r -> s.data("banners.bottom"));
        on("GET", "/jmbiz/biz/application/speedy/all", ANY, r -> s.data("shortcutApps"));
        on("GET", "/jmbiz/biz/application/personal2", ANY, r -> s.personalApps(r.user));
        on("POST", "/jmbiz/biz/application/edit2", LOGIN, r -> s.editApps(r.user, r.arr("appIdList")));
        on("GET", "/jmbiz/biz/application/all", ANY, r -> s.data("apps"));
        on("GET", "/jmbiz/biz/content/list", ANY, r -> s.contents(r.s("type"), r.s("releaseLocation"), r.i("page", 1), r.i("rows", 10)));
        on("GET", "/jmbiz/biz/content/addReadNum", ANY, r -> s.addReadNum(r.s("id")));
        on("GET", "/jmbiz/biz/title/list", ANY, r -> s.data("titles"));
        on("GET", "/jmbiz/biz/activity/list", ANY, r -> s.activities(r.s("location")));
        on("GET", "/jmbiz/biz/activity/click", ANY, r -> s.activityClick(r.s("id")));
        on("POST", "/jmbiz/biz/account/addTimes", ANY, r -> s.count("times:" + r.s("areaType") + "/" + r.s("area") + "/" + r.s("type")));
        on("GET", "/jmbiz/hotSearch/list", ANY, r -> s.hotWords());
        on("POST", "/jmbiz/biz/search/byConditionPost", ANY, r -> s.search(r.s("key"), r.d("latitude"), r.d("longitude")));
        on("GET", "/jmbiz/biz/versionUpdate/getMessage", ANY, r -> s.data("version"));
        on("GET", "/jmbiz/biz/appZone/zone", ANY, r -> s.data("appZone"));
        on("POST", "/jmbiz/biz/third/url/getUrl", ANY, r -> s.thirdUrl(r.s("type")));
        on("GET", "/jmbiz/newHome/getHeadImage", ANY, r -> m("headImage", s.data("headImage"), "list", s.data("shortcutApps")));
        on("GET", "/jmbiz/newHome/ceilingColor", ANY, r -> m("colour", s.data("ceilingColor")));
        on("GET", "/jmbiz/newHome/getFunctionalAreaInfo", ANY,
                r -> m("fixedFunction", s.data("fixedFunctions"), "customizeFunction", s.iconFunctions(r.user)));
        on("GET", "/jmbiz/newHome/getNoticeList", ANY, r -> ((Map<?, ?>) s.contents("1", null, 1, 20)).get("list"));
        on("GET", "/jmbiz/newHome/getActiveBannerList", ANY, r -> s.data("banners.active"));
        on("GET", "/jmbiz/newHome/getTopList", ANY, r -> s.data("topList"));
        on("GET", "/jmbiz/newHome/getThemeColumn", ANY, r -> s.data("themeColumn"));
        on("GET", "/jmbiz/newHome/getConsumption", ANY, r -> s.data("consumption"));
        on("GET", "/jmbiz/newHome/getProductRecommendation", ANY, r -> s.data("productRecommendation"));
        on("GET", "/jmbiz/newHome/weather", ANY, r -> s.data("weather"));
        on("GET", "/jmbiz/newHome/speedy/all", ANY, r -> s.data("shortcutApps"));
        // mine: counts, messages, coupons, merchant roles and tools
        on("GET", "/jmbiz/biz/readFlag", LOGIN, r -> m("bizTradeMessageDto", m("bizTradeMessageNum", r.user.unreadTrade),
                "bizConsultDto", m("bizServiceMessageNum", r.user.unreadService)));
        on("GET", "/jmbiz/coupon/getMyCouponAndCarCount", LOGIN, r -> s.counts(r.user));
        on("GET", "/jmbiz/biz/park/getCouponList2", LOGIN, r -> s.coupons(r.user, r.s("status"), r.i("page", 1), r.i("rows", 20)));
        on("GET", "/jmbiz/biz/third/cpqmUser", LOGIN, r -> s.tool(r.user, "cpqmUser"));
        on("GET", "/jmbiz/biz/third/jgsx", LOGIN, r -> s.tool(r.user, "jgsx"));
        on("GET", "/jmbiz/biz/third/freecaCb", LOGIN, r -> s.tool(r.user, "freecaCb"));
        on("GET", "/jmbiz/biz/third/freecaCbUser", LOGIN, r -> s.data("freecaCbUser").getAsString() + "&userId=" + r.user.userId);
        on("GET", "/jmbiz/biz/accessControl/checkAuditUser", LOGIN, r -> s.hasRole(r.user, "auditUser"));
        on("GET", "/jmbiz/biz/park/judgeParkMerchant", LOGIN, r -> s.hasRole(r.user, "parkMerchant"));
        on("GET", "/jmbiz/biz/consumptionCouponMerchant/judge", LOGIN, r -> s.hasRole(r.user, "couponMerchant"));
        on("GET", "/jmbiz/biz/virtualProduct/judgeMerchant", LOGIN, r -> s.hasRole(r.user, "virtualProductMerchant"));
        on("GET", "/jmtour/tour/verification/isMerch", LOGIN, r -> s.hasRole(r.user, "tourMerch"));
        on("GET", "/jmbiz/biz/accessControl/judge", LOGIN, r -> m("flag", s.hasRole(r.user, "accessControl")));
        on("GET", "/jmbiz/biz/convenience/getRSAString", LOGIN, r -> s.rsaString(r.user, r.s("mobile")));
        on("GET", "/jmbiz/biz/park/downOutCarNo", LOGIN, r -> s.carAtExit(r.s("parkCode"), r.s("equipCode")));
        on("GET", "/ngpay/union/zs/queryOrderInfo", LOGIN, r -> s.unionQr(r.s("qrCode")));
        // face recognition
        on("POST", "/ngpay/unionBusiness/addFaceRecognitionRecord2", LOGIN,
                r -> s.addFaceRecord(r.user, r.s("recognitionResult"), r.s("userName"), r.s("idCard")));
        on("GET", "/jmbiz/unionBusiness/getFaceRecognitionResult/new", LOGIN, r -> s.faceResult(r.user));
        on("GET", "/ngpay/tencentFace/getFaceChannel", LOGIN, r -> s.faceChannel(r.s("realName"), r.s("idCard")));
        on("POST", "/ngpay/tencentFace/getTicket", LOGIN, r -> s.faceTicket(r.user, r.s("realName"), r.s("idCard")));
        on("POST", "/jmbiz/unionBusiness/getPayTokenApplyList", LOGIN, r -> s.payTokenApplies(r.user));
        // e-wallet, bus code, NFC top-up
        on("POST", "/ngacct/jh/open/openStatus", LOGIN, r -> m("status", r.user.walletOpen ? 1 : 0));
        on("POST", "/ngacct/jh/open/accountBalance", LOGIN, r -> t.walletBalance(r.user));
        on("GET", "/ngcode/qrcode/openQrcodeCheck", LOGIN, r -> t.openCheck(r.user));
        on("GET", "/ngcode/codeAct/discountInfo", ANY, r -> s.data("bus.discountInfo"));
        on("POST", "/ngcode/qrcode/getQrCode", LOGIN, r -> t.qrCode(r.user, r.s("senceCode")));
        on("GET", "/ngcode/sharedElectron/getValidCardInstruction", ANY, r -> t.readInstruction());
        on("POST", "/ngcode/sharedElectron/validCard", ANY, r -> t.validCard(r.s("physicalNo"), r.arr("commands"), r.i("currentStep", 0)));
        on("POST", "/ngcode/transfer/recharge", LOGIN,
                r -> t.recharge(r.user, r.s("cardNo"), r.s("payType"), r.s("rechargeAmount"), r.s("password")));
        on("POST", "/ngcode/sharedElectron/businessApply", LOGIN, r -> t.businessApply(r.user, r.s("payOrderNo"), r.s("physicalNo"),
                r.s("publishNo"), r.s("rechargeAmount"), r.s("tradeId")));
        on("POST", "/ngcode/sharedElectron/doBusinessApply", LOGIN,
                r -> t.doBusinessApply(r.user, r.s("tradeId"), r.arr("commands"), r.i("currentStep", 0)));
        // H5 page stand-in (WEB_SERVER/openQRCode, when Const.WebPageUrl.WEB_SERVER points here)
        on("GET", "/openQRCode", WEB, r -> {
            try {
                return Raw.html("开通乘车码", t.openBusCode(s.user(r.s("phone")), r.s("idCard"), r.s("userName")));
            } catch (Store.ApiError e) {
                return Raw.html("开通乘车码", e.getMessage());
            }
        });
    }
}
