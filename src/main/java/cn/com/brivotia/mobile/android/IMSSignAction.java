/*
 * Signs data with the user's stored SM2 signing key and verifies signatures, either locally with
 * BouncyCastle or by building request parameters for the server. Private keys come through an
 * IMSCertAction, which opens the .key slot with the PIN; any exception along the way becomes code
 * 1007 and a null signature. Local verification returns false on every failure and records 1005 or
 * 1042. Online verification pairs a Begin method, which returns parameters, with verifyFinal,
 * which reads the reply.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.result.Result;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.util.BigIntegers;
import org.json.JSONObject;

import static cn.com.brivotia.mobile.android.IMSCertAction.BC;
import static cn.com.brivotia.mobile.android.IMSCertAction.b64;
import static cn.com.brivotia.mobile.android.IMSCertAction.b64d;

/**
 * 签名与验签。签名格式 ecAlg: 0 SM2裸签名(DER编码的r,s), 1 PKCS#7 带原文, 其它 PKCS#7 不带原文
 */
public class IMSSignAction extends IMSAction {

    /**
     * Used for private-key access, the shared ims_store preferences and signedData.
     */
    private final IMSCertAction certAction;

    public IMSSignAction(Context context) {
        super(context);
        certAction = new IMSCertAction(context);
    }

    /** SM3withSM2 签名(用户标识取默认值 1234567812345678) */
    public String sign(String userName, String PIN, byte[] plainBytes, int ecAlg) {
        try {
            // ecAlg 1 embeds the plain bytes in PKCS#7 SignedData and any other non-zero value
            // leaves them out; 0 falls through to a raw signature.
            if (ecAlg != 0) {
                return certAction.signedData(userName, PIN, plainBytes, ecAlg == 1);
            }
            // BouncyCastle's SM3withSM2 computes the Z value itself and outputs the DER SEQUENCE
            // of r and s, which is Base64-encoded here.
            Signature signature = Signature.getInstance("SM3withSM2", BC);
            signature.initSign(certAction.privateKey(userName, PIN, ".key"));
            signature.update(plainBytes);
            return b64(signature.sign());
        } catch (Exception e) {
            return fail(1007, "签名失败", e);
        }
    }

    /**
     * 对已算好的摘要签名: 摘要即SM2签名中的e(hashAlg 所指的摘要已含用户标识的Z值), 输出裸签名
     */
    public String signHash(String userName, String PIN, byte[] hash, int ecAlg, String hashAlg) {
        try {
            ECPrivateKeyParameters key = (ECPrivateKeyParameters) ECUtil.generatePrivateKeyParameter(certAction.privateKey(userName, PIN, ".key"));
            ECDomainParameters domain = key.getParameters();
            BigInteger n = domain.getN();
            // The hash bytes are read as an unsigned big-endian integer and used directly as e;
            // for example, 32 bytes that are all zero except a final 01 give e = 1.
            BigInteger e = new BigInteger(1, hash);
            SecureRandom random = new SecureRandom();
            while (true) {
                // For each attempt, k is drawn uniformly from 1 to n - 1 inclusive.
                BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
                // r = (e + x1) mod n, where x1 is the x coordinate of k·G; normalize puts the
                // point in affine form before its x coordinate is read.
                BigInteger r = e.add(domain.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
                // s = ((1 + d)^-1 · (k - r·d)) mod n, where d is the private scalar.
                BigInteger s = key.getD().add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(key.getD()))).mod(n);
                // An attempt is discarded when r is 0, r + k equals n, or s is 0; these cases are
                // rare, so the loop normally ends on its first pass.
                if (r.signum() != 0 && !r.add(k).equals(n) && s.signum() != 0) {
                    return b64(new DERSequence(new ASN1Encodable[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded());
                }
            }
        } catch (Exception e) {
            return fail(1007, "签名失败", e);
        }
    }

    /**
     * The collaborative signing methods only record code 1062; Begin methods return null and Final
     * methods return that Result.
     */
    public Map<String, String> collaborateSignBegin(String userName, byte[] plainBytes, boolean isHash) {
        collaborativeUnavailable();
        return null;
    }

    public Result collaborateSignFinal(String userName, String PIN, byte[] plainBytes, int ecAlg, JSONObject json) {
        return collaborativeUnavailable();
    }

    public Map<String, String> collaborateSignWithTokenBegin(String userName, String PIN, byte[] plainBytes, long counter, String token, boolean isHash) {
        collaborativeUnavailable();
        return null;
    }

    public Result collaborateSignWithTokenFinal(String userName, String PIN, byte[] plainBytes, int ecAlg, long counter, String token, JSONObject json) {
        return collaborativeUnavailable();
    }

    /** 验证带原文的PKCS#7签名 */
    public boolean attachVerifyLocal(String signedData) {
        return verifySignedData(signedData, null);
    }

    /** 验证不带原文的PKCS#7签名 */
    public boolean detachVerifyLocal(String signedData, byte[] plainData) {
        return verifySignedData(signedData, plainData);
    }

    /** 用本地序列号为certSN(十六进制)的证书验证裸签名 */
    public boolean rawVerifyLocal(String certSN, byte[] plainBytes, String signatureValue) {
        try {
            // Every user's signing and encryption certificates are candidates; the first one whose
            // serial matches wins, in whatever order the preference map iterates.
            for (Map.Entry<String, ?> entry : certAction.store().getAll().entrySet()) {
                if (!entry.getKey().endsWith(".cert") && !entry.getKey().endsWith(".encCert")) {
                    continue;
                }
                X509Certificate cert = IMSCertAction.parseCert((String) entry.getValue());
                // certSN is parsed as hex in either letter case; a value that isn't hex throws at
                // the first certificate and ends as code 1042.
                if (cert.getSerialNumber().equals(new BigInteger(certSN, 16))) {
                    Signature signature = Signature.getInstance("SM3withSM2", BC);
                    signature.initVerify(cert.getPublicKey());
                    signature.update(plainBytes);
                    // signatureValue must be the Base64 DER of r and s, as sign produces when
                    // ecAlg is 0.
                    return signature.verify(b64d(signatureValue));
                }
            }
            // Reached only when no stored certificate has that serial; it records code 1005 and
            // returns false.
            fail(1005, "没有该序列号的证书", null);
        } catch (Exception e) {
            fail(1042, "验签失败", e);
        }
        return false;
    }

    private boolean verifySignedData(String signedData, byte[] plainData) {
        try {
            // A null plainData means the content is inside signedData; otherwise the supplied
            // bytes serve as the detached content.
            CMSSignedData data = plainData == null ? new CMSSignedData(b64d(signedData))
                    : new CMSSignedData(new CMSProcessableByteArray(plainData), b64d(signedData));
            for (SignerInformation signer : data.getSignerInfos().getSigners()) {
                // The signer's certificate must be inside the message; if none matches, next
                // throws and the result is false with code 1042.
                X509CertificateHolder cert = (X509CertificateHolder) data.getCertificates().getMatches(signer.getSID()).iterator().next();
                // Every signer must verify; a single failure returns false at once.
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(cert))) {
                    return false;
                }
            }
            // A message with no signers gives false rather than passing by default.
            return data.getSignerInfos().size() > 0;
        } catch (Exception e) {
            fail(1042, "验签失败", e);
            return false;
        }
    }

    public Map<String, String> attachVerifyBegin(String signedData) {
        // The Begin methods only build parameters for verification on the server; verifyFinal
        // reads the reply.
        return verifyParams(null, "signedData", signedData);
    }

    public Map<String, String> detachVerifyBegin(String plainData, String signedData) {
        Map<String, String> params = verifyParams(null, "signedData", signedData);
        if (params != null) {
            params.put("plainData", plainData);
        }
        return params;
    }

    public Map<String, String> rawVerifyBegin(String certSN, String plainData, String signatureValue) {
        Map<String, String> params = verifyParams(null, "signature", signatureValue);
        if (params != null) {
            params.put("certSN", certSN);
            params.put("plainData", plainData);
        }
        return params;
    }

    public Map<String, String> verifyWithTokenBegin(String userName, String tokenType, String challenge, String certSN, String signedValue, String plainData) {
        Map<String, String> params = verifyParams(userName, "signature", signedValue);
        if (params != null) {
            params.put("tokenType", tokenType);
            params.put("challenge", challenge);
            params.put("certSN", certSN);
            params.put("plainData", plainData);
        }
        return params;
    }

    /** 在线验签结果 */
    public Result verifyFinal(JSONObject json) {
        return answer(json, null);
    }

    private Map<String, String> verifyParams(String userName, String key, String value) {
        // An empty value returns null with code 1013, which is why the callers check for null
        // before adding fields.
        if (TextUtils.isEmpty(value)) {
            return fail(1013, "参数错误", null);
        }
        Map<String, String> params = params(userName);
        // params always inserts username, so it is removed again when no name was given; imei
        // stays.
        if (userName == null) {
            params.remove("username");
        }
        params.put(key, value);
        return params;
    }
}
