package cn.com.brivotia.mobile.android.algorithm;

import android.util.Base64;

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
        // The result comes straight from the native digest with no argument check, unlike
        // digestString.
        byte[] bSM3Hash = digestNative(buf);

        return bSM3Hash;

    }

    /**
     * Returns the Base64 (NO_WRAP) digest, or null for null or empty input or a failed digest.
     */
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
            return Base64.encodeToString(bHash, Base64.NO_WRAP);
        }
    }

    private native byte[] digestNative(byte[] buf);



}
