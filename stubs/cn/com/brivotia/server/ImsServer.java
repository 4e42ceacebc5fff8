// Stand-in for the security SDK's IMS server (cn.com.brivotia), which can't be had: a small loopback
// server, over HTTP and over TLS, with in-memory state, answering the endpoints (under /ims) that the
// SDK's public calls reach. Rules:
// - a device registers per app id (mobile/register.action); only an admitted app is served, and the
//   device gets the app's settings: check type 3 (requests signed with HMAC-SHA256 under the app
//   secret, their fields SM4-encrypted, answers SM4-encrypted), a paired encryption certificate, a
//   token seed before the certificate;
// - every other request must pass that check and come from a device registered for the app;
// - users sign up (RS0047 when the name is taken), are locked and unlocked; a locked user gets no
//   seed, certificate, key or QR login;
// - a PKCS#10 request (SM3withSM2, CN = user name) is signed into an SM2 certificate by a CA key made
//   at start, with an encryption certificate whose private key goes back SM2-encrypted to the signing
//   key; an update replaces the user's certificates;
// - symmetric keys (DEK) per user and account, delivered SM2-encrypted to the encryption certificate;
// - signatures verify only against current certificates; a QR code logs in once.
// The TLS side shows a certificate for 127.0.0.1 made at start: a caller trusts it by pointing
// javax.net.ssl.trustStore at the file ImsServer.trustStore.
package cn.com.brivotia.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ImsServer {
    private static final Provider BC = new BouncyCastleProvider();
    private static final X500Name CA_NAME = new X500Name("CN=IMS CA");
    private static final long YEAR = 365L * 24 * 3600 * 1000;
    private static HttpServer http;
    private static KeyPair ca;
    /** host:port of the TLS side, and the trust store (JKS) holding its certificate */
    public static String tlsAddress, trustStore;
    private static final Map<String, String> appSecrets = new HashMap<>(); // appId -> secret (Base64)
    private static final Map<String, String> devices = new HashMap<>(); // imei -> appId
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<BigInteger, X509CertificateHolder> certs = new HashMap<>(); // current ones
    private static final Map<String, String[]> deks = new HashMap<>(); // dekId -> {user/account, key}
    private static final Map<String, String> recentDeks = new HashMap<>(); // user/account -> dekId
    private static final Set<String> usedQrCodes = new HashSet<>();

    private static class User {
        boolean locked;
        String seed;
        X509CertificateHolder signCert, encCert;
    }

    /**
     * Starts the server once (loopback, free ports), admits the app (secret as Base64) and returns
     * host:port of the HTTP side for IMSSdk.initialization.
     */
    public static synchronized String start(String appId, String appSecret) throws Exception {
        if (http == null) {
            ca = sm2KeyPair();
            InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
            HttpsServer https = HttpsServer.create(loopback, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            http = HttpServer.create(loopback, 0);
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/ims/", ImsServer::handle);
                server.start();
            }
            tlsAddress = "127.0.0.1:" + https.getAddress().getPort();
        }
        appSecrets.put(appId, appSecret);
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** args: appId, app secret (Base64) */
    public static void main(String[] args) throws Exception {
        System.out.println("http  " + start(args[0], args[1]));
        System.out.println("https " + tlsAddress + "  (javax.net.ssl.trustStore=" + trustStore + ")");
    }

    private static SSLContext tlsContext() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair key = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        Certificate cert = new JcaX509CertificateConverter().setProvider(BC).getCertificate(new X509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + YEAR), name,
                SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded()))
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                .build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BC).build(key.getPrivate())));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("ims", key.getPrivate(), password, new Certificate[]{cert});
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("ims", cert);
        File file = File.createTempFile("ims-trust", ".jks");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, password);
        }
        trustStore = file.getPath();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // its own trust managers: a default one would be made now, before a caller points the trust store here
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/ims".length());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        JsonObject resp;
        synchronized (ImsServer.class) {
            resp = "/mobile/register.action".equals(path) ? register(form) : checked(path, form);
        }
        byte[] body = resp.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject register(Map<String, String> form) {
        String imei = form.get("imei");
        if (!appSecrets.containsKey(form.get("appid")) || imei == null || imei.isEmpty()) {
            return result("RS0001", "应用未注册");
        }
        devices.put(imei, form.get("appid"));
        JsonObject resp = result("000000", "注册成功");
        resp.addProperty("apiCheckType", 3);
        resp.addProperty("pairedCert", true);
        resp.addProperty("signAndTokenMode", 1);
        return resp;
    }

    /** Check type 3: decrypts the fields, checks the HMAC and the device, answers encrypted. */
    private static JsonObject checked(String path, Map<String, String> form) {
        String appId = form.get("s_appid");
        String secret = appSecrets.get(appId);
        if (secret == null) {
            return result("RS0001", "应用未注册");
        }
        try {
            String encrypted = form.remove("encdata");
            if (encrypted != null) {
                byte[] plain = sm4(Cipher.DECRYPT_MODE, sm3(secret + form.get("s_random")), Base64.getDecoder().decode(encrypted));
                form.putAll(form(new String(plain, UTF_8)));
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(secret), "HmacSHA256"));
            String hash = form.remove("s_hash");
            if (!Base64.getEncoder().encodeToString(mac.doFinal(String.join("", new TreeMap<>(form).values()).getBytes(UTF_8))).equals(hash)) {
                return result("RS0002", "接口校验失败");
            }
        } catch (Exception e) {
            return result("RS0002", "接口校验失败");
        }
        if (!appId.equals(devices.get(form.get("imei")))) {
            return result("RS0003", "设备未注册");
        }
        JsonObject resp = new JsonObject();
        try {
            JsonObject answer = answer(path, form);
            resp.addProperty("data", b64(sm4(Cipher.ENCRYPT_MODE, sm3(secret), answer.toString().getBytes(UTF_8))));
        } catch (Exception e) {
            resp = result("RS0500", e.toString());
        }
        return resp;
    }

    private static JsonObject answer(String path, Map<String, String> form) throws Exception {
        String name = form.get("username");
        User user = users.get(name);
        if ("/user/signUp.do".equals(path)) {
            if (user != null) {
                return result("RS0047", "用户已注册");
            }
            users.put(name, new User());
            return result("000000", "注册成功");
        }
        if (path.startsWith("/sign/")) {
            return verify(path, form, user);
        }
        if (user == null) {
            return result("RS0010", "用户不存在");
        }
        JsonObject resp = result("000000", "成功");
        switch (path) {
            case "/user/lockUser.do":
            case "/user/unlockUser.do":
                user.locked = path.equals("/user/lockUser.do");
                return resp;
            case "/user/getUserState.do":
                resp.addProperty("status", user.locked ? "locked" : "normal");
                return resp;
            case "/envelope/getEncCert.do":
                if (user.encCert == null) {
                    return result("RS0021", "没有证书");
                }
                resp.addProperty("encCert", b64(user.encCert.getEncoded()));
                return resp;
        }
        if (user.locked) {
            return result("RS0011", "用户已锁定");
        }
        String account = name + "/" + form.get("accountId");
        switch (path) {
            case "/token/requestSeed.do":
                user.seed = b64(random(32));
                resp.addProperty("seed", user.seed);
                return resp;
            case "/cert/requestCert.action":
            case "/cert/updateCert.action":
                return issue(path, form, user, resp);
            case "/secret/updateId.do":
                String dekId = UUID.randomUUID().toString().replace("-", "");
                deks.put(dekId, new String[]{account, b64(random(16))});
                recentDeks.put(account, dekId);
                resp.addProperty("dekId", dekId);
                return resp;
            case "/secret/getRecentId.do":
                if (!recentDeks.containsKey(account)) {
                    return result("RS0030", "密钥不存在");
                }
                resp.addProperty("dekId", recentDeks.get(account));
                return resp;
            case "/secret/getSecret.do":
                String[] dek = deks.get(form.get("dekId"));
                if (dek == null || !dek[0].equals(account) || user.encCert == null) {
                    return result("RS0030", "密钥不存在");
                }
                resp.addProperty("dek", b64(sm2(user.encCert, Base64.getDecoder().decode(dek[1]))));
                return resp;
            case "/qr/qrLogin.do":
                if (!verifies(user.signCert, form.get("qrcode"), form.get("signature"))) {
                    return result("RS0040", "验签失败");
                }
                return usedQrCodes.add(form.get("qrcode")) ? resp : result("RS0041", "二维码已使用");
            default:
                return result("RS0404", "不支持的接口");
        }
    }

    private static JsonObject issue(String path, Map<String, String> form, User user, JsonObject resp) throws Exception {
        if (user.seed == null) {
            return result("RS0022", "请先获取令牌种子");
        }
        if (path.endsWith("updateCert.action") && user.signCert == null) {
            return result("RS0021", "没有证书");
        }
        PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getDecoder().decode(form.get("p10")));
        if (!p10.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(p10.getSubjectPublicKeyInfo()))
                || p10.getSubject().getRDNs(BCStyle.CN).length == 0
                || !form.get("username").equals(IETFUtils.valueToString(p10.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue()))) {
            return result("RS0020", "证书请求无效");
        }
        if (user.signCert != null) {
            certs.remove(user.signCert.getSerialNumber());
            certs.remove(user.encCert.getSerialNumber());
        }
        KeyPair enc = sm2KeyPair();
        user.signCert = certificate(p10.getSubject(), p10.getSubjectPublicKeyInfo(), KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
        user.encCert = certificate(p10.getSubject(), SubjectPublicKeyInfo.getInstance(enc.getPublic().getEncoded()),
                KeyUsage.keyEncipherment | KeyUsage.dataEncipherment);
        resp.addProperty("signCert", b64(user.signCert.getEncoded()));
        resp.addProperty("encCert", b64(user.encCert.getEncoded()));
        resp.addProperty("encPriKey", b64(sm2(user.signCert, enc.getPrivate().getEncoded())));
        return resp;
    }

    private static X509CertificateHolder certificate(X500Name subject, SubjectPublicKeyInfo key, int usage) throws Exception {
        BigInteger serial = new BigInteger(64, new SecureRandom());
        X509CertificateHolder cert = new X509v3CertificateBuilder(CA_NAME, serial, new Date(),
                new Date(System.currentTimeMillis() + YEAR), subject, key)
                .addExtension(Extension.keyUsage, true, new KeyUsage(usage))
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(ca.getPrivate()));
        certs.put(serial, cert);
        return cert;
    }

    /** Online verification: PKCS#7 (attached or detached) or a raw SM3withSM2 signature by a current certificate. */
    private static JsonObject verify(String path, Map<String, String> form, User user) throws Exception {
        boolean valid;
        if (path.equals("/sign/attachedVerify.action") || path.equals("/sign/detachedVerify.action")) {
            byte[] signed = Base64.getDecoder().decode(form.get("signedData"));
            CMSSignedData data = form.containsKey("plainData")
                    ? new CMSSignedData(new CMSProcessableByteArray(form.get("plainData").getBytes(UTF_8)), signed) : new CMSSignedData(signed);
            valid = data.getSignerInfos().size() > 0;
            for (SignerInformation signer : data.getSignerInfos().getSigners()) {
                X509CertificateHolder cert = certs.get(signer.getSID().getSerialNumber());
                valid &= cert != null && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(cert));
            }
        } else {
            X509CertificateHolder cert = certs.get(new BigInteger(form.get("certSN"), 16));
            valid = verifies(cert, form.get("plainData"), form.get("signature"))
                    && (!path.equals("/sign/verifyTokenAndSign") || user != null && cert == user.signCert);
        }
        return valid ? result("000000", "验签成功") : result("RS0040", "验签失败");
    }

    private static boolean verifies(X509CertificateHolder cert, String plain, String signature) throws Exception {
        if (cert == null) {
            return false;
        }
        Signature verifier = Signature.getInstance("SM3withSM2", BC);
        verifier.initVerify(BouncyCastleProvider.getPublicKey(cert.getSubjectPublicKeyInfo()));
        verifier.update(plain.getBytes(UTF_8));
        return verifier.verify(Base64.getDecoder().decode(signature));
    }

    private static KeyPair sm2KeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    /** SM2 encryption (C1C3C2) to the certificate's key */
    private static byte[] sm2(X509CertificateHolder cert, byte[] data) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(PublicKeyFactory.createKey(cert.getSubjectPublicKeyInfo()), new SecureRandom()));
        return engine.processBlock(data, 0, data.length);
    }

    private static byte[] sm3(String text) throws Exception {
        return MessageDigest.getInstance("SM3", BC).digest(text.getBytes(UTF_8));
    }

    /** SM4-CBC, PKCS#7 padding, key = first 16 bytes of the SM3 hash, IV = the last 16 */
    private static byte[] sm4(int mode, byte[] hash, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS7Padding", BC);
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "SM4"), new IvParameterSpec(hash, 16, 16));
        return cipher.doFinal(data);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    private static JsonObject result(String code, String desc) {
        JsonObject resp = new JsonObject();
        resp.addProperty("resultID", code);
        resp.addProperty("resultDesc", desc);
        return resp;
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
