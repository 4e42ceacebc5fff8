/*
 * Builds SSLSocketFactory instances that trust either a caller-supplied list of Base64 DER
 * certificates or the platform's default trust store. A static initializer registers a minimal JCA
 * provider at most once per process. That provider maps X.509 certificate parsing to
 * BouncyCastle's factory. createSSLSocketFactory then parses each certificate through it into an
 * in-memory key store and builds an SSLContext from the resulting trust managers.
 */
package cn.com.brivotia.mobile.tls;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS工具: 注册JCA provider "ISECBC"(BouncyCastle 的X.509解析, 可读SM2证书), 按信任证书建立SSLSocketFactory
 */
public class TLSAndroidUtils {

    private static final String VERSION = "1.0";

    static {
        // Skips registration when a provider with this name is already installed, so only the
        // first registration takes effect.
        if (Security.getProvider("ISECBC") == null) {
            Provider provider = new Provider("ISECBC", 1.0, "X.509 certificates with SM2 keys") {
            };
            // Only the X.509 CertificateFactory service is mapped, so asking this provider for any
            // other service fails.
            provider.put("CertificateFactory.X.509", "org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory");
            Security.addProvider(provider);
        }
    }

    public static String version() {
        return VERSION;
    }

    /**
     * @param protocol   "TLS" 或国密 "GMTLSV1.1"; 国密TLS由厂商的TLS库提供, 这里没有该库, 以标准TLS握手
     * @param trustCerts 信任证书(DER的Base64); 为空时信任系统证书
     */
    public static SSLSocketFactory createSSLSocketFactory(String protocol, String[] trustCerts) throws IOException, GeneralSecurityException {
        // 系统证书在调用时读取(不用SSLContext缓存的默认信任)
        KeyStore keyStore = null;
        if (trustCerts != null && trustCerts.length > 0) {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty key store, which must
            // happen before entries can be set.
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509", "ISECBC");
            for (int i = 0; i < trustCerts.length; i++) {
                // Aliases trust0, trust1 and so on follow array order, so each certificate gets
                // its own entry; a malformed Base64 string or certificate throws and no factory is
                // returned.
                keyStore.setCertificateEntry("trust" + i, factory.generateCertificate(
                        new ByteArrayInputStream(Base64.decode(trustCerts[i], Base64.NO_WRAP))));
            }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory fall back to the system's default trusted
        // certificates.
        trustManagerFactory.init(keyStore);
        // Any protocol other than GMTLSV1.1 goes to SSLContext unchanged and throws
        // NoSuchAlgorithmException if unsupported.
        SSLContext context = SSLContext.getInstance("GMTLSV1.1".equals(protocol) ? "TLS" : protocol);
        // Null key managers mean no client certificate is offered, and a null SecureRandom uses
        // the default source.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    public static HostnameVerifier createDefaultHostNameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
