/*
 * Hashes a whole buffer with SM3 in one call and returns either the raw 32-byte digest or its
 * Base64 text.
 */
package cn.com.brivotia.mobile.android.algorithm;

import android.util.Base64;

import cn.com.brivotia.mobile.android.util.SM3Digest;

/**
 *
 * SM3摘要方法封装类
 * 
 *
 */
public class SM3
{

    public SM3()
    {

    }

    public byte[] digest(byte[] buf)
    {
        // Unlike digestString, this performs no input check, so an empty array is still hashed.
        byte[] bSM3Hash = digestNative(buf);

        return bSM3Hash;

    }

    public String digestString(byte[] buf)
    {
        // 1. 参数校验
        if (null == buf || buf.length <= 0)
        {
            return null;
        }

        // 2. hash
        byte[] bHash = digestNative(buf);
        if (null == bHash)
        {
            return null;
        }
        else
        {
            // NO_WRAP gives a single line; a 32-byte hash becomes 44 characters.
            return Base64.encodeToString(bHash, Base64.NO_WRAP);
        }
    }

    private byte[] digestNative(byte[] buf)
    {
        // 厂商本地库不可得, 由BouncyCastle计算
        byte[] hash = new byte[32];
        // A new SM3Digest is created on each call, so no digest state carries over between calls.
        SM3Digest sm3 = new SM3Digest();
        sm3.update(buf);
        sm3.digest(hash);
        return hash;
    }



}
