package cn.com.brivotia.mobile.android.cert;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 证书算法操作JNI接口封装
 *
 *
 * 用于获取证书相关信息，对证书状态的相关操作，以及对获取DER编码的相关操作的接口
 *
 */
public class InfosecCert
{

    /**
     * 判断alias对应的证书是否存在
     *
     * @param alias
     * @return
     */
    public boolean checkCertExist(String alias)
    {
        // 1. 参数校验
        if (TextUtils.isEmpty(alias)) {
            return false;
        }

        return checkCertExistNative(alias);
    }

    /**
     * 清除数据库，包含所有证书，密钥等信息
     *
     * @return
     */
    public boolean clearData(String password) {
        return clearDataNative(password);
    }

    /**
     * 创建 P10 双证
     * @param alias
     * @param DN
     * @param keyAlgo
     * @param keyLen
     * @return
     */
    public String[] createP10DoubleCert(String alias, String DN, String keyAlgo, int keyLen)
    {
        // 1. 参数校验
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(DN) || TextUtils.isEmpty(keyAlgo)
                || keyLen == 0) {
            return null;
        }

        // The suffix check accepts any keyAlgo ending in "RSA" (1024 or 2048 bits only) or "SM2"
        // (256 bits only); other algorithms pass through with any non-zero length.
        if (keyAlgo.endsWith("RSA")) {
            // Uses a non-short-circuit '&', which gives the same result here because both sides
            // are plain comparisons.
            if ((1024 != keyLen) & (2048 != keyLen)) {
                return null;
            }
        }
        if (keyAlgo.endsWith("SM2")) {
            if (256 != keyLen) {
                return null;
            }
        }

        // The last native argument is always false from this wrapper.
        return createP10DoubleNative(alias, DN, keyAlgo, keyLen, false);

    }

    /**
     * 生成公私钥对及p10请求
     * @param alias
     * @param keyType
     * @param keyLength
     * @param x
     * @param y
     * @return
     */
    public String[] genP10PubKey(String alias, int keyType, int keyLength, String x, String y)
    {
        return genP10PubKeyNative(alias, keyType, keyLength, x, y);
    }

    /**
     * 获取 alias 数组
     * @return
     */
    public String[] getAlias()
    {
        return getAliasNative();
    }

    /**
     * 通过alias获取证书
     *
     * @param alias
     * @return 证书
     */
    public X509Certificate getCert(String alias)
    {
        // Type 0 is passed, and only the first returned entry is parsed as a Base64 DER X.509
        // certificate.
        String[] certStrs = getCertNative(alias, 0);
        if (certStrs != null && certStrs.length > 0)
        {
            try
            {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream in = new ByteArrayInputStream(Base64.decode(certStrs[0], Base64.DEFAULT));
                X509Certificate certificate = (X509Certificate) cf.generateCertificate(in);

                return certificate;
            }
            catch (CertificateException e)
            {
                // A parse failure is logged and the method returns null, the same result as no
                // certificate.
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取证书的相关信息
     * 证书的相关信息由type值来控制
     * @param alias            证书别名
     * @param type             获取证书某项信息
     * @return                 证书的相关信息
     */

    public String getCertInfo(String alias,int type)
    {
        return getCertInfoNative(alias,type);
    }

    /**
     * 获取所有证书
     * @return
     */
    public X509Certificate[] getCerts()
    {
        // One bad certificate makes the whole method return null instead of a partial array.
        String[] strCerts = getCertsNative();
        if (strCerts != null && strCerts.length > 0)
        {
            X509Certificate[] certs = new X509Certificate[strCerts.length];
            try
            {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < strCerts.length; i++)
                {
                    InputStream in = new ByteArrayInputStream(Base64.decode(strCerts[i], Base64.DEFAULT));
                    X509Certificate certificate = (X509Certificate) cf.generateCertificate(in);
                    certs[i] = certificate;
                }
                return certs;

            }
            catch (CertificateException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取alias对应公钥的DER编码
     *
     * @param alias
     * @return
     */
    public String getPublicKey(String alias)
    {
        // 1. 参数校验
        if (TextUtils.isEmpty(alias)) {
            return null;
        }

        // A public key is returned only if a certificate for the alias exists; otherwise the
        // result is null without calling native code.
        if (!checkCertExist(alias)) {
            return null;
        }

        return getPublicKeyNative(alias);
    }

    /**
     * 导入P12证书
     *
     * @param password         证书密码
     * @return
     */
    public boolean importCert( String password, String p12Path)
    {
        // The order is password first, then path, which differs from importPfxCertNative (alias,
        // path, password).
        return importCertNative(password,p12Path);
    }

    /**
     * 导入双证
     * @param alias
     * @param signCert
     * @param signKey
     * @param encCert
     * @param encKey
     * @param commonName
     * @return
     */
    public boolean importDoubleCert(String alias, String signCert, String signKey, String encCert, String encKey, String commonName)
    {
        return importDoubleCertNative(alias, signCert, signKey, encCert, encKey, commonName);
    }

    /**
     * 判断alias对应的证书是否存在
     *
     * @param alias
     * @return
     */
    private native boolean checkCertExistNative(String alias);

    /**
     * 清除数据库，包含所有证书，密钥等信息
     * @param password
     * @return
     */
    private native boolean clearDataNative(String password);

    /**
     * 创建 P10 双证
     *
     * @param alias
     * @return
     */
    private native String[] createP10DoubleNative(String alias, String data, String algm, int keyLen,
                                                  boolean useDank);


    /**
     * 导出 alias 对应的证书和密钥对
     * @param alias
     * @param password
     * @return
     */
    private native byte[] exportPFXNative(String alias, String password);

    /**
     * 生成公私钥对及p10请求
     * @param alias
     * @param keyType
     * @param keyLength
     * @param x
     * @param y
     * @return
     */
    private native String[] genP10PubKeyNative(String alias, int keyType, int keyLength, String x, String y);

    /**
     * 获取 alias 数组
     * @return
     */
    private native String[] getAliasNative();

    /**
     * 通过alias获取证书
     *
     * @param alias
     * @param type 证书类型标志位
     * @return 证书
     */
    private native String[] getCertNative(String alias, int type);

    /**
     * 获取全部证书
     * @return
     */
    private native String[] getCertsNative();

    /**
     * 获取 alias 对应的 P10 请求
     * @param alias
     * @return
     */
    private native byte[] getP10RequestPublicKeyNative(String alias);

    /**
     * 获取alias对应公钥的DER编码
     *
     * @param alias
     * @return
     */
    private native String getPublicKeyNative(String alias);

    /**
     * 摘要运算接口
     * @param algm
     * @param data
     * @return
     */
    private native byte[] hashNative(String algm, byte[] data);

    /**
     * userinfo 摘要运算接口
     * @param userInfo
     * @param algm
     * @param pwd
     * @return
     */
    private native byte[] hmacNative(byte[] userInfo, String algm, byte[] pwd);

    /**
     * 导入P12证书
     *
     * @param password         证书密码
     * @return
     */
    private native boolean importCertNative( String password,String p12Path);

    /**
     * 导入双证
     *
     * @param alias
     * @param signCert
     * @param signKey
     * @param encCert
     * @param encKey
     * @param commonName
     * @return
     */
    private native boolean importDoubleCertNative(String alias, String signCert, String signKey, String encCert, String encKey, String commonName);

    /**
     * 导入P12证书
     *
     * @param alias            证书别名
     * @param dirOrPath        证书路径
     * @param password         证书密码
     * @return
     */
    private native boolean importPfxCertNative(String alias, String dirOrPath, String password);

    /**
     * 对data进行对称运算
     * @param tmpKey
     * @param keyId
     * @param algo
     * @param keyLen
     * @param ivLen
     * @param padding
     * @param data
     * @return
     */
    private native byte[] symmEncryptNative(byte[] data, byte[] tmpKey, int keyId, int algo, int keyLen, boolean ivLen, byte[] padding);
    /**
     * 用证书解密
     *
     * @param alias
     * @param pin
     * @param encryptedData
     * @param isSignCert
     * @return
     */
    public native byte[] certDecryptCipherNative(String alias, String pin, byte[] encryptedData, boolean isSignCert);

    /**
     * 通过alias和证书加密外部数据
     * @param alias
     * @param data
     * @return
     */
    public native byte[] certEncryptDataNative(String alias, byte[] data);

    /**
     * 通过alias和oldPIn对证书密码进行修改
     * @param alias
     * @param oldPin
     * @param newPin
     * @return boolean
     */
    public native boolean changePINNative(String alias, String oldPin, String newPin);

    /**
     * 通过alias和pin对证书密码进行验证
     *
     * @param alias
     * @param pin
     * @return
     */
    public native int checkPINNative(String alias, String pin);

    /**
     * 创建P10结构
     *
     * @param alias   证书别名
     * @param data    请求信息
     * @param password  证书密码
     * @param flag    标志位
     * @return 结果
     */
    public native String createP10Native(String alias, String data, String password, int flag, boolean us);

    /**
     * 删除当前alias对应证书
     * @param alias
     * @return boolean
     */
    public native boolean deleteCertNative(String alias);

    /**
     * 获取证书的相关信息
     * @param alias
     * @param type
     * @return
     */
    public native String getCertInfoNative(String alias, int type);

    /**
     * 获取加密证书base64及密钥索引
     * @param alias
     * @return
     */
    public native String getEncryptCertNative(String alias);

    /**
     * 获取签名证书及其公钥算法和公钥值
     * @param alias
     * @return
     */
    public native byte[] getPublicKeyWithCertNative(String alias);

    /**
     * 用SM2算法进行加密
     * @param pubBytes
     * @param data
     * @return
     */
    public native byte[] sm2EncryptDataNative(byte[] pubBytes, byte[] data);
}
