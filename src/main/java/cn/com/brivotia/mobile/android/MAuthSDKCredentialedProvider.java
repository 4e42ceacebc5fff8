/*
 * Supplies TLS client credentials from a local certificate store. The user name and PIN captured
 * at construction select the certificate through CertManager and sign hashes through SignManager.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.bouncycastle.tls.crypto.impl.external.ExternalCredentialedProvider;
import cn.com.brivotia.mobile.android.managers.CertManager;
import cn.com.brivotia.mobile.android.managers.SignManager;

import java.util.List;

/**
 * 外部证书
 */
public class MAuthSDKCredentialedProvider extends ExternalCredentialedProvider {

    private String userName, PIN;
    private CertManager certManager;
    private SignManager signManager;

    public MAuthSDKCredentialedProvider(Context context, String userName, String PIN){
        // Rejects both null and empty strings, so every later call can rely on non-empty values.
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)){
            throw new IllegalArgumentException("Params must not be null");
        }

        this.userName = userName;
        this.PIN = PIN;
        certManager = new CertManager(context);
        signManager = new SignManager(context);
    }

    @Override
    public String getEncCert() {
        // Uses the same lookup as getSignCert, so both return whatever CertManager holds for
        // userName.
        return certManager.getCert(userName);
    }

    @Override
    public String getSignCert() {
        return certManager.getCert(userName);
    }

    /**
     * 签名数据
     */
    @Override
    public byte[] signHash(byte[] hash) {
        try {
            // SignManager returns Base64 text, which is decoded into raw signature bytes. Any
            // exception from signing or decoding results in null.
            String sign = signManager.sign(userName, PIN, hash, 0);
            return Base64.decode(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return new byte[0];
    }

    @Override
    public List<byte[]> generateKeyExchange(byte[] rSAEphemeralKey, byte[] extra, byte[] random, byte[] data, byte[] dhPrivate, int keyExchangeAlgorithm) {
        return null;
    }
}
