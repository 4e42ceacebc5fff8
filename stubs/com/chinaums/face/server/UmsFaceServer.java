// Stand-in for the UMS face-verification service (the open platform behind UmsConnection), which
// can't be had: a small loopback HTTP server answering the face SDK's actions with in-memory state.
// Rules: only a known appId is served (else HTTP 406, errCode 1000); register checks the HmacSHA256
// signature with the app's secret; a bind needs a token got for that customer; identify/match find
// a bound face with the same picture data; name/ID checks need an ID that passes IdCardValidator
// and a person on the register (addPerson) with that name; the face/ID comparison scores 100 when
// the picture equals the person's photo, else 0 (threshold 80).
package com.chinaums.face.server;

import com.chinaums.face.sdk.util.IdCardValidator;
import com.chinaums.face.sdk.util.SignUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UmsFaceServer {
    private static HttpServer server;
    private static final Map<String, String> appSecrets = new HashMap<>();
    private static final Map<String, String[]> persons = new HashMap<>(); // certNo -> {name, photo}
    private static final Map<String, String> tokens = new HashMap<>(); // token -> appCustomerId
    private static final Map<String, String> faces = new HashMap<>(); // appCustomerId -> picture
    private static final Map<String, String[]> queries = new HashMap<>(); // queryId -> {code, info}

    /**
     * Starts the server once (loopback, free port), admits the app and returns the address for
     * UmsConnection.serverUrl.
     */
    public static synchronized String start(String appId, String secret) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", UmsFaceServer::handle);
            server.start();
        }
        appSecrets.put(appId, secret);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Puts a person on the ID register (name, ID number, ID photo as Base64).
     */
    public static synchronized void addPerson(String name, String certNo, String photo) {
        persons.put(certNo, new String[]{name, clean(photo)});
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("appId");
        JsonObject req = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                JsonObject.class);
        JsonObject resp = new JsonObject();
        int status = 200;
        synchronized (UmsFaceServer.class) {
            if (!appSecrets.containsKey(appId)) {
                status = 406;
                answer(resp, "1000", "应用未授权");
            } else {
                String path = exchange.getRequestURI().getPath();
                // The action is the path between the first slash and the last one, so
                // /face-recognition/identify/x gives face-recognition/identify; a path with no
                // segment after the action loses its last part.
                answer(resp, path.substring(1, path.lastIndexOf('/')), req, appId);
            }
        }
        byte[] body = resp.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void answer(JsonObject resp, String action, JsonObject req, String appId) {
        String pic = clean(field(req, "pic"));
        String customer = field(req, "appCustomerId");
        switch (action) {
            case "face-recognition/regist":
                String sign;
                try {
                    sign = SignUtil.hmacSha256Base64(appId + field(req, "timestamp") + field(req, "nonce"), appSecrets.get(appId));
                } catch (Exception e) {
                    sign = null;
                }
                if (sign != null && sign.equals(field(req, "signature"))) answer(resp, "0000", "注册成功");
                else answer(resp, "1010", "签名验证失败");
                break;
            case "face-recognition/get-token":
                if (customer.isEmpty()) {
                    answer(resp, "1006", "appCustomerId为空");
                } else {
                    resp.addProperty("token", newToken(customer));
                    // validSecond is sent as 300, but no expiry is ever checked here: a token
                    // lives until a bind or update uses it.
                    resp.addProperty("validSecond", "300");
                    answer(resp, "0000", "成功");
                }
                break;
            case "face-recognition/bind-face":
            case "face-recognition/update-face":
                if (!customer.equals(tokens.get(field(req, "token")))) answer(resp, "TOKEN_NO_VALID", "token无效");
                else if (pic.isEmpty()) answer(resp, "1007", "人脸图片为空");
                else if (action.endsWith("update-face") && !faces.containsKey(customer)) answer(resp, "1008", "未绑定人脸");
                else {
                    // Uses up the token, so each bind or update needs a fresh one from get-token
                    // or identify.
                    tokens.remove(field(req, "token"));
                    faces.put(customer, pic);
                    answer(resp, "0000", "成功");
                }
                break;
            case "face-recognition/identify":
            case "face-recognition/match-identify":
                String found = null;
                // Matches by exact Base64 equality, not by face likeness; if several customers
                // hold the same picture, the last one in HashMap iteration order wins.
                for (Map.Entry<String, String> face : faces.entrySet()) {
                    if (!pic.isEmpty() && face.getValue().equals(pic) && (customer.isEmpty() || customer.equals(face.getKey()))) {
                        found = face.getKey();
                    }
                }
                if (found == null) {
                    answer(resp, "1009", "未识别到已绑定的人脸");
                } else {
                    resp.addProperty("token", newToken(found));
                    answer(resp, "0000", "成功");
                }
                break;
            case "face-recognition/match-id-card-and-name":
                String[] result = checkPerson(field(req, "name"), field(req, "certNo"));
                // Stores the result under queryId for a later query call; a repeated queryId, or a
                // missing one (read as empty), overwrites the earlier entry.
                queries.put(field(req, "queryId"), result);
                answer(resp, result[0], result[1]);
                break;
            case "face-recognition/query":
                String[] stored = queries.get(field(req, "queryId"));
                if (stored == null) answer(resp, "1003", "查询记录不存在");
                else answer(resp, stored[0], stored[1]);
                break;
            case "face-recognition/match-id-card-and-pic":
                String[] person = checkPerson(field(req, "name"), field(req, "certNo"));
                resp.addProperty("queryId", field(req, "queryId"));
                if (!"0000".equals(person[0])) {
                    answer(resp, person[0], person[1]);
                    break;
                }
                boolean same = !pic.isEmpty() && pic.equals(persons.get(field(req, "certNo"))[1]);
                resp.addProperty("score", same ? "100" : "0");
                resp.addProperty("threshold", "80");
                if (same) answer(resp, "0000", "比对成功");
                else answer(resp, "1005", "人脸比对不一致");
                break;
            default:
                answer(resp, "1011", "不支持的接口: " + action);
        }
    }

    private static String[] checkPerson(String name, String certNo) {
        if (!IdCardValidator.isValid(certNo)) {
            return new String[]{"1001", "身份证号码格式错误"};
        }
        String[] person = persons.get(certNo);
        if (person == null || !person[0].equals(name)) {
            return new String[]{"1002", "姓名与身份证号不匹配"};
        }
        return new String[]{"0000", "校验通过"};
    }

    private static String newToken(String customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, customer);
        return token;
    }

    private static void answer(JsonObject resp, String code, String info) {
        resp.addProperty("errCode", code);
        resp.addProperty("errInfo", info);
    }

    private static String field(JsonObject req, String name) {
        return req != null && req.has(name) && !req.get(name).isJsonNull() ? req.get(name).getAsString() : "";
    }

    /**
     * Base64 with its line breaks removed, so the same picture compares equal however it was wrapped.
     */
    private static String clean(String base64) {
        return base64 == null ? "" : base64.replaceAll("\\s", "");
    }
}
