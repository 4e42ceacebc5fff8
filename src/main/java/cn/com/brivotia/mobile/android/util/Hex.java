/*
 * Converts byte arrays to hex strings and back, delegating both directions to BouncyCastle's Hex
 * encoder.
 */
package cn.com.brivotia.mobile.android.util;

/**
 * 十六进制编解码
 */
public class Hex {

    public static String byte2Hex(byte[] bytes) {
        return org.bouncycastle.util.encoders.Hex.toHexString(bytes);
    }

    public static byte[] hex2Byte(String hex) {
        return org.bouncycastle.util.encoders.Hex.decode(hex);
    }
}
