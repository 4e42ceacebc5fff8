/*
 * Wraps one BouncyCastle SM3 digest instance: callers feed bytes through update, then read the
 * 32-byte hash with digest.
 */
package cn.com.brivotia.mobile.android.util;

/**
 * SM3摘要(Java实现, 由BouncyCastle计算)
 */
public class SM3Digest {

    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    public void update(byte[] data) {
        digest.update(data, 0, data.length);
    }

    /**
     * 输出32字节摘要到out, 之后可重新开始计算
     */
    public void digest(byte[] out) {
        digest.doFinal(out, 0);
    }
}
