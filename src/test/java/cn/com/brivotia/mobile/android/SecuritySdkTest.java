/*
 * Checks the security SDK in two layers: its SM3, SM4, HMAC-SM3 and time-OTP primitives against
 * independent BouncyCastle calculations or fixed vectors, then end-to-end flows against local
 * server replacements. The flows must run in order: initialization registers the app, then
 * sign-up, then a certificate request, then signing. Each callback result is stored in an
 * AtomicReference and asserted right after the call returns. setUp clears static SDK state so that
 * one test's initialization cannot carry into the next.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.brivotia.mobile.android.algorithm.HmacSM3;
import cn.com.brivotia.mobile.android.algorithm.SM3;
import cn.com.brivotia.mobile.android.algorithm.SM4;
import cn.com.brivotia.mobile.android.managers.CertManager;
import cn.com.brivotia.mobile.android.managers.SignManager;
import cn.com.brivotia.mobile.android.managers.UserManager;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import cn.com.brivotia.server.ImsServer;

import com.sun.net.httpserver.HttpServer;
import com.zenvavia.jmsmk.testing.TestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import net.quaravo.vpn.CommonCallback;
import net.quaravo.vpn.mauth.MAuthUtil;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecuritySdkTest {

    @Before
    public void setUp() {
        // Initialization keeps static state (server address, check type), so it must be reset
        // before each test.
        TestSupport.resetStatics();
    }

    /** GM/T 0021 time OTP: SM3(K || T || a, padded to 16 bytes), 8 words summed mod 2^32, mod 10^d. */
    @Test
    public void timeOtpFollowsTheSm3Reduction() {
        // The expected code is rebuilt here with BouncyCastle's SM3 so that Util.genTimeOTP is
        // checked against an independent calculation.
        byte[] key = "seed-1234".getBytes(StandardCharsets.UTF_8);
        byte[] extra = "bob".getBytes(StandardCharsets.UTF_8);
        long t = 28_512_345L;
        SM3Digest sm3 = new SM3Digest();
        sm3.update(key, 0, key.length);
        // The block holds T as 8 big-endian bytes, then the 3 bytes of extra, then 5 zero bytes,
        // for 16 in total; a longer extra would overflow the buffer.
        sm3.update(ByteBuffer.allocate(16).putLong(t).put(extra).array(), 0, 16);
        byte[] hash = new byte[32];
        sm3.doFinal(hash, 0);
        long sum = 0;
        for (int i = 0; i < 8; i++) {
            // Each 4-byte word is read big-endian and masked to its unsigned value, so a word with
            // the top bit set adds about 2^31 or more rather than a negative number.
            sum += ByteBuffer.wrap(hash, i * 4, 4).getInt() & 0xffffffffL;
        }
        // The sum of eight words can exceed 32 bits, so it is cut back to 32 bits before the
        // modulo; %06d keeps leading zeros, so a remainder of 42 becomes "000042".
        String expected = String.format("%06d", (sum & 0xffffffffL) % 1_000_000);

        assertEquals(expected, Util.genTimeOTP(key, t, extra, 6));
    }

    /** SM4-CBC with a zero IV: the first block is the GB/T 32907 vector, and decoding gives the plain text back. */
    @Test
    public void sm4RoundTripMatchesTheStandardVector() {
        byte[] key = Hex.decode("0123456789abcdeffedcba9876543210");
        // The plain text is the key itself and the IV is 16 zero bytes.
        byte[] cipher = new SM4().encodeNative(key, new byte[16], key);

        // With a zero IV, the first CBC block equals a single-block encryption, which is why it
        // can be compared to the plain block vector.
        assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(cipher, 0, 16));
        // A 16-byte input becomes 32 bytes, so a full padding block is added even when the input
        // already fills whole blocks.
        assertEquals(32, cipher.length);
        assertArrayEquals(key, new SM4().decodeNative(key, new byte[16], cipher));
        // Decoding with a different key returns null rather than throwing or returning garbage,
        // which shows the padding is checked.
        assertEquals(null, new SM4().decodeNative(new byte[16], new byte[16], cipher));
    }

    /** SM3: GB/T 32905 appendix A ("abc"); HMAC-SM3: GM/T 0042 appendix D.3, first vector. */
    @Test
    public void sm3AndHmacSm3MatchTheStandardVectors() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                Hex.toHexString(new SM3().digest("abc".getBytes(StandardCharsets.US_ASCII))));
        byte[] key = Hex.decode("0102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f20");
        // The 56-character text is repeated, so the MAC runs over 112 bytes, which is more than
        // one 64-byte SM3 block.
        String text = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";
        assertEquals("ca05e144ed05d1857840d1f318a4a8669e559fc8391f414485bfdf7bb408963a",
                Hex.toHexString(new HmacSM3(key).doFinal((text + text).getBytes(StandardCharsets.US_ASCII))));
    }

    /** README example: against the IMS replacement (check type 3), a certificate is issued and signs; a wrong PIN is refused. */
    @Test
    public void certificateFromTheServerSignsAndAWrongPinIsRefused() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The same Base64 secret is given to both the server replacement and the SDK, so request
        // signatures match on both sides.
        String secret = Base64.getEncoder().encodeToString("ims-secret-0123".getBytes(StandardCharsets.UTF_8));
        AtomicReference<Result> result = new AtomicReference<>();
        // ImsServer.start returns the host:port the SDK must call; the empty array passes no extra
        // entries.
        IMSSdk.initialization(ctx, "http", ImsServer.start("app-02", secret), new String[]{}, "app-02", secret, result::set);
        // "000000" is the SDK's success result ID, checked after each step because each one
        // depends on the previous.
        assertEquals("000000", result.get().getResultID());
        new UserManager(ctx).signUp("alice", "code-1", result::set);
        assertEquals("000000", result.get().getResultID());
        new CertManager(ctx).requestCert("alice", "123456", result::set);
        assertEquals("000000", result.get().getResultID());

        byte[] plain = "hello".getBytes(StandardCharsets.UTF_8);
        new SignManager(ctx).sign("alice", "123456", plain, 0, result::set);
        // On success the Base64 signature is carried in the result description.
        String signature = result.get().getResultDesc();
        // The signature is verified outside the SDK with BouncyCastle SM3withSM2 against the X.509
        // certificate the SDK stored for alice, which shows it is a standard signature over the
        // plain bytes.
        Signature verifier = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
        verifier.initVerify(CertificateFactory.getInstance("X.509", new BouncyCastleProvider()).generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(new CertManager(ctx).getCert("alice")))));
        verifier.update(plain);
        assertTrue(verifier.verify(Base64.getDecoder().decode(signature)));
        // The same signature is also checked by the server, using certificate field 0 of alice's
        // stored certificate.
        new SignManager(ctx).rawVerifyOnLine(new CertManager(ctx).getCertField("alice", 0), "hello", signature, result::set);
        assertEquals("000000", result.get().getResultID());

        // The PIN differs from the one used in requestCert, so signing is refused with "IE1010"
        // instead of producing a signature.
        new SignManager(ctx).sign("alice", "654321", plain, 0, result::set);
        assertEquals("IE1010", result.get().getResultID());
    }

    /** MAuthUtil's steps over TLS, trusting the replacement's certificate through javax.net.ssl.trustStore. */
    @Test
    public void mobileAuthenticationRunsOverTls() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String secret = Base64.getEncoder().encodeToString("ims-secret-4567".getBytes(StandardCharsets.UTF_8));
        ImsServer.start("app-03", secret);
        // The trust store is a JVM-wide property, so the previous value is kept and restored in
        // finally; otherwise later tests would inherit the server replacement's store.
        String saved = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", ImsServer.trustStore);
        try {
            AtomicReference<String> code = new AtomicReference<>();
            // Only the error string is kept; the assertions read it as a status code.
            CommonCallback callback = (data, err) -> code.set(err);
            MAuthUtil auth = MAuthUtil.getInstence();
            auth.initImsSdk(ctx, ImsServer.tlsAddress, "app-03", secret, callback);
            // Initialization reports an empty string on success, while register and verifyPin
            // report "0".
            assertEquals("", code.get());
            auth.register("bob", "code-2", "13800000000", ctx, callback);
            assertEquals("0", code.get());
            auth.downloadCrt("bob", "1234", ctx, callback);
            // downloadCrt records the certificate path in a static field, built as the files
            // directory plus the user name plus ".cer".
            assertEquals(ctx.getFilesDir() + "/bob.cer", MAuthUtil.signCertPath);
            auth.verifyPin("bob", "1234", callback);
            assertEquals("0", code.get());
        } finally {
            if (saved == null) {
                System.clearProperty("javax.net.ssl.trustStore");
            } else {
                System.setProperty("javax.net.ssl.trustStore", saved);
            }
        }
    }

    /** Initialization registers unsigned; the server's check type 2 then signs requests with HMAC-SHA256. */
    @Test
    public void requestsAreSignedAfterInitialization() throws Exception {
        byte[] secret = "app-secret-key-0123456789".getBytes(StandardCharsets.UTF_8);
        Map<String, Map<String, String>> bodies = new TreeMap<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress when building
        // the host string.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each request's form is stored by path, so a later request to the same path would
            // replace an earlier one.
            bodies.put(path, form(exchange.getRequestBody()));
            // Only the registration reply sets apiCheckType to 2, which is what turns on signing
            // for the requests that follow.
            byte[] answer = (path.endsWith("register.action") ? "{\"resultID\":\"000000\",\"apiCheckType\":2}"
                    : "{\"resultID\":\"000000\",\"status\":\"normal\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            AtomicReference<Result> init = new AtomicReference<>();
            IMSSdk.initialization(RuntimeEnvironment.getApplication(), "http", "127.0.0.1:" + server.getAddress().getPort(),
                    null, "app-01", Base64.getEncoder().encodeToString(secret), init::set);
            assertEquals("000000", init.get().getResultID());
            // Registration happens before the check type is known, so it has to go out without
            // s_hash.
            assertFalse(bodies.get("/ims/mobile/register.action").containsKey("s_hash"));

            AtomicReference<Result> status = new AtomicReference<>();
            new CertManager(RuntimeEnvironment.getApplication()).getStatusOnLine("alice", status::set);
            assertEquals("normal", status.get().getResultDesc());

            // The map is copied because s_hash is removed next, and the copy keeps the parameters
            // sorted by name.
            Map<String, String> sent = new TreeMap<>(bodies.get("/ims/user/getUserState.do"));
            assertEquals("app-01", sent.get("s_appid"));
            assertEquals("alice", sent.get("username"));
            String hash = sent.remove("s_hash");
            HMac mac = new HMac(new SHA256Digest());
            mac.init(new KeyParameter(secret));
            // The expected MAC covers all other values joined in parameter-name order with no
            // separator; s_appid sorts before username, so "app-01" comes before "alice".
            byte[] data = String.join("", sent.values()).getBytes(StandardCharsets.UTF_8);
            mac.update(data, 0, data.length);
            byte[] expected = new byte[32];
            mac.doFinal(expected, 0);
            // The server side must send the MAC as standard Base64 for the comparison to hold.
            assertEquals(Base64.getEncoder().encodeToString(expected), hash);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Parses an application/x-www-form-urlencoded body into a sorted map; split with limit 2 keeps
     * any '=' inside a value, and the empty pair left by an empty body is skipped, so the map can
     * be empty.
     */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }
}
