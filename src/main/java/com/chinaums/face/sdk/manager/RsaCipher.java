/*
 * Provides crypto helpers for requests. It picks an environment-specific Base64 public key, makes
 * random digit strings, encrypts strings with RsaUtil and hex-encodes the result. It also encrypts
 * or decrypts hex payloads with DesUtil, using a key string the caller supplies. The environment
 * is read from Common on every call, so switching environments needs no new instance.
 */
package com.chinaums.face.sdk.manager;

import android.util.Log;

import com.chinaums.face.sdk.config.Common;
import com.chinaums.face.sdk.crypto.DesUtil;
import com.chinaums.face.sdk.crypto.HexUtil;
import com.chinaums.face.sdk.crypto.RsaUtil;
import com.chinaums.opensdk.cons.OpenNetConst;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

public class RsaCipher {
    private final String TAG = RsaCipher.class.getName();

    private final String testPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGQ8MDROdPk/lb0cf/GMFVbkm4lo9Whh8UQBB3tNlORAFwlKpWwREwyqcvB/bl6Gm9DDN2wHWQ9GsRzoZb281xyyXAsZtnFOV90+fMAiS0APH0ZlKHXLnl2REdjHmWSAzNFZq02DiUlPeKfZ/gfmkrZc5cuFAhPjhvoKTy4uJSjwIDAQAB";
    private final String prodPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDasYCNZNEYa6E4UTlU8KFAjvE9TgLNtulz3rZRnaXCmr+bRsjf7xkJzNfzwObAsdUPVRWv9vtYNmAxrNTevpa8anB1hqyTGKwOrt3CC8hzQ9CFzqIG0xp87L1aT+jjbw+Yg3V2PMqrRfW9ejpmSc0rEF0hIbfvdytKPN98Y6JrRQIDAQAB";


    private static class SingletonHolder {
        private static final RsaCipher INSTANCE = new RsaCipher();
    }

    // 单例
    public static RsaCipher getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public RsaCipher() {
    }

    /**
     * Writes at most 3072 characters per Log.e call, emitting full-length pieces first and the
     * remainder last. A null or empty tag or message logs nothing.
     */
    private static void logChunked(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }
        long LOG_MAXLENGTH = 3072;
        if (msg.length() > LOG_MAXLENGTH) {
            while (msg.length() > LOG_MAXLENGTH) {
                String logContent = msg.substring(0, (int) LOG_MAXLENGTH);
                msg = msg.replace(logContent, "");
                Log.e(tag, logContent);
            }
        }
        Log.e(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        logChunked(tag, msg);
    }


    /**
     * 测试 test   非测试 prod
     */
    public String getPublicKey() {
        // Any value other than the TEST constant, including a misspelt one, selects the production
        // key.
        if (Common.currentEnvironment.equals(OpenNetConst.Environment.TEST)) {
            return testPublicKey;
        }
        return prodPublicKey;
    }

    /**
     * 返回指定位数随机数
     */
    public String generateDigits(int len) {
        String digits = "1234567890";
        Random rand = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // nextInt(9) returns 0 to 8, so only the first nine characters, 1 to 9, are ever
            // drawn. A len of 0 or below gives an empty string.
            sb.append(digits.charAt(rand.nextInt(9)));//去除随机生成0
        }
        return sb.toString();
    }

    /**
     * 返回rsa加密后的数据
     */
    public String encryptWithPublicKey(String randomStr) {
        try {
            byte[] encryptByRsa = RsaUtil.encryptByPublicKey(randomStr.getBytes(Charset.forName("UTF-8")), getPublicKey());
            return HexUtil.bytesToHex(encryptByRsa);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure ends here, so callers must check for null before using the result.
        return null;
    }


    /**
     * 解密数据并打印
     */
    public void decryptWithKey(String requestBodyStr, String keyStr) {
        byte[] bytes = DesUtil.decrypt(HexUtil.hexToBytes(requestBodyStr), keyStr);
        Log.e(TAG, "解密3des :" + new String(bytes, Charset.forName("UTF-8")));
    }

    /**
     * 加密数据
     */
    public String encryptWithKey(String requestStr, String keyStr) {
        // getBytes uses the platform default charset (UTF-8 on Android), while decryptWithKey
        // decodes as UTF-8. The hex output is the form decryptWithKey expects as input.
        byte[] encrypt = DesUtil.encrypt(requestStr.getBytes(), keyStr);
        return HexUtil.bytesToHex(encrypt);
    }

}
