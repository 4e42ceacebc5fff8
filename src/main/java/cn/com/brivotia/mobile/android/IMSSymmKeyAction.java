/*
 * Performs SM4 encryption and decryption and HMAC with a data key (DEK). The DEK arrives from the
 * server in encrypted form and is unwrapped on each call by the user's certificate private key
 * with the PIN. The paired Begin/Final methods build request parameters and then read the server's
 * JSON, and getDEKFinal stores the still-encrypted DEK in a process-wide map keyed by dekId, which
 * getCachedDEK reads back. crypto and hmac take that encrypted DEK string and call dekKey every
 * time, so no decrypted key is kept between calls. Failures go through fail, with code 1013 for
 * bad input and 1061 for cryptographic errors.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.result.Result;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.json.JSONObject;

import static cn.com.brivotia.mobile.android.IMSCertAction.b64d;

/**
 * 对称密钥(DEK)运算。DEK由服务端以用户证书SM2加密下发, 运算时用PIN解开。
 * algID: 1 SM4-ECB, 2 SM4-CBC(随机IV放在密文前16字节); padding: 0 不填充, 1 PKCS#7
 */
public class IMSSymmKeyAction extends IMSAction {

    /** 本进程内已取得的DEK(仍为加密形式), 以dekID为键 */
    private static final Map<String, String> CACHED_DEK = new HashMap<String, String>();

    public IMSSymmKeyAction(Context context) {
        super(context);
    }

    /**
     * Returns null when no successful getDEKFinal has stored this dekId in the current process;
     * the map is static, so all instances share it.
     */
    public String getCachedDEK(String dekID) {
        return CACHED_DEK.get(dekID);
    }

    /**
     * Any algID other than 2 means plain SM4 (ECB), and any padding other than 1 means no padding.
     * In CBC mode a fresh 16-byte IV is put in front of the result on encryption, and the first 16
     * input bytes are taken as the IV on decryption. For example, encrypting 20 bytes with PKCS#7
     * gives 32 bytes of ciphertext plus the IV, 48 in all, and decrypting those 48 returns the 20.
     */
    public byte[] crypto(String userName, String PIN, int algID, int padding, boolean isEnc, String dek, byte[] data) {
        try {
            BlockCipher mode = algID == 2 ? CBCBlockCipher.newInstance(new SM4Engine()) : new SM4Engine();
            // Without padding, input whose length is not a multiple of 16 makes doFinal throw, and
            // the catch turns that into error 1061.
            BufferedBlockCipher cipher = padding == 1 ? new PaddedBufferedBlockCipher(mode, new PKCS7Padding()) : new DefaultBufferedBlockCipher(mode);
            // The key is unwrapped before the IV is split off, so a wrong PIN or a bad dek fails
            // here with 1061 before any data is touched.
            KeyParameter key = new KeyParameter(dekKey(userName, PIN, dek));
            byte[] iv = null;
            if (algID == 2) {
                // Decryption input shorter than 16 bytes makes copyOfRange throw on the next line
                // and ends in the catch.
                iv = isEnc ? IMSCertAction.random(16) : Arrays.copyOf(data, 16);
                data = isEnc ? data : Arrays.copyOfRange(data, 16, data.length);
            }
            cipher.init(isEnc, iv == null ? key : new ParametersWithIV(key, iv));
            // getOutputSize is an upper bound, and PKCS#7 removal on decryption makes the real
            // length smaller, so the array is trimmed to the byte count actually produced.
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int length = cipher.processBytes(data, 0, data.length, out, 0);
            length += cipher.doFinal(out, length);
            out = Arrays.copyOf(out, length);
            // Only CBC encryption output carries the IV in front; decryption and ECB return the
            // bare result.
            return iv == null || !isEnc ? out : org.bouncycastle.util.Arrays.concatenate(iv, out);
        } catch (Exception e) {
            return fail(1061, "对称运算失败", e);
        }
    }

    /** hashAlg: sm3, sha1, sha256 */
    public byte[] hmac(String userName, String PIN, String hashAlg, String dek, byte[] data) {
        // The name is matched case-insensitively, and any other value, including null, fails with
        // 1013 before the DEK is unwrapped. The MAC length follows the digest: 32 bytes for SM3
        // and SHA-256, 20 for SHA-1.
        Digest digest = "sm3".equalsIgnoreCase(hashAlg) ? new SM3Digest() : "sha1".equalsIgnoreCase(hashAlg) ? new SHA1Digest()
                : "sha256".equalsIgnoreCase(hashAlg) ? new SHA256Digest() : null;
        if (digest == null) {
            return fail(1013, "不支持的摘要算法:" + hashAlg, null);
        }
        try {
            HMac mac = new HMac(digest);
            // The unwrapped DEK bytes are used directly as the HMAC key.
            mac.init(new KeyParameter(dekKey(userName, PIN, dek)));
            mac.update(data, 0, data.length);
            byte[] out = new byte[mac.getMacSize()];
            mac.doFinal(out, 0);
            return out;
        } catch (Exception e) {
            return fail(1061, "HMAC运算失败", e);
        }
    }

    /** 用用户的私钥(配对时为加密证书私钥)解开DEK */
    private byte[] dekKey(String userName, String PIN, String dek) {
        IMSCertAction certAction = new IMSCertAction(mContext);
        // The dek string is Base64-decoded and decrypted with the user's certificate; the last
        // argument is true exactly when isPairedCert reports false.
        byte[] key = certAction.decryptByCert(userName, PIN, b64d(dek), !certAction.isPairedCert());
        if (key == null) {
            // Throwing instead of returning null lets crypto and hmac report the failure through
            // their own catch, with the message IMSError last recorded.
            throw new IllegalStateException(IMSError.errMessage);
        }
        return key;
    }

    public Map<String, String> getDEKBegin(String userName, String accountId, String dekId) {
        // When the arguments are invalid, dekParams returns whatever fail gives and no dekId is
        // added.
        Map<String, String> params = dekParams(userName, accountId);
        if (params != null) {
            params.put("dekId", dekId);
        }
        return params;
    }

    /** 返回加密的DEK(dek)并缓存 */
    public Result getDEKFinal(String userName, String accountId, String dekId, JSONObject json) {
        // The cache is written only when the result ID is 000000, and a later success for the same
        // dekId replaces the earlier entry.
        Result result = answer(json, "dek");
        if ("000000".equals(result.getResultID())) {
            CACHED_DEK.put(dekId, result.getResultDesc());
        }
        return result;
    }

    public Map<String, String> genDEKBegin(String userName, String accountId) {
        return dekParams(userName, accountId);
    }

    /** 返回新DEK的dekId */
    public Result genDEKFinal(String userName, String accountId, JSONObject json) {
        return answer(json, "dekId");
    }

    public Map<String, String> getDEKIDBegin(String userName, String accountId) {
        return dekParams(userName, accountId);
    }

    /** 返回最近的dekId */
    public Result getDEKIDFinal(String userName, String accountId, JSONObject json) {
        return answer(json, "dekId");
    }

    private Map<String, String> dekParams(String userName, String accountId) {
        // userName and accountId must both be non-empty; otherwise error 1013.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(accountId)) {
            return fail(1013, "参数错误", null);
        }
        Map<String, String> params = params(userName);
        params.put("accountId", accountId);
        return params;
    }
}
