/*
 * Encrypts and decrypts bytes with Triple DES in ECB mode with PKCS5 padding, deriving the key
 * from the UTF-8 bytes of a string; both directions share one helper.
 */
package com.chinaums.face.sdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(ECB/PKCS5Padding)，密钥取字符串的前24字节（不足补0）
 */
public class DesUtil {

    public static byte[] encrypt(byte[] data, String key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            // Example: a 16-byte key string becomes its 16 bytes followed by 8 zero bytes; a null
            // key throws NullPointerException.
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors, such as bad padding on decryption, surface as an unchecked
            // IllegalStateException, so callers handle no checked exception.
            throw new IllegalStateException("3DES " + (mode == Cipher.ENCRYPT_MODE ? "加密" : "解密") + "失败", e);
        }
    }
}
