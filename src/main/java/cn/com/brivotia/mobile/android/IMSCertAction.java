/*
 * Keeps each user's SM2 certificates and PIN-sealed private keys in the private preference file
 * ims_store, under keys formed by adding a slot suffix to the user name. Enrolment runs certBegin
 * first, which makes a key pair and a PKCS#10 request and parks the sealed key in .newKey.
 * certFinal then stores the issued certificate, moves the key to .key, and records the PIN hash
 * and the try count. Every private-key operation reopens a slot with a key derived from the user
 * name and PIN, and failures pass through fail, which leaves null or latestResult for the caller.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.algorithm.SM3;
import cn.com.brivotia.mobile.android.algorithm.SM4;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Hex;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.json.JSONObject;

/**
 * 本地证书库: 每个用户的SM2签名证书(及配对的加密证书)、以PIN加密保存的私钥和PIN剩余尝试次数,
 * 存于应用私有的 SharedPreferences("ims_store")。SM2/SM3/SM4 运算由 BouncyCastle 完成;
 * 协同模式的运算在厂商本地库中, 这里不可用。
 */
public class IMSCertAction extends IMSAction {

    /**
     * One provider instance is passed to every getInstance call here and in IMSSignAction, so
     * BouncyCastle never has to be registered with java.security.Security.
     */
    static final Provider BC = new BouncyCastleProvider();
    /** PIN连续错误的上限, 用完后锁定用户 */
    static final int MAX_TRIES = 6;
    /**
     * Suffixes appended to the user name to form store keys; for example, u1 plus .tries gives
     * u1.tries. deleteCert removes every one of them.
     */
    private static final String[] SLOTS = {".cert", ".encCert", ".key", ".encKey", ".newKey", ".pin", ".tries", ".locked"};

    public IMSCertAction(Context context) {
        super(context);
    }

    public boolean isGenP10ByServer() {
        return config().getBoolean("genP10ByServer", false);
    }

    /** 是否有与签名证书配对的加密证书 */
    public boolean isPairedCert() {
        return config().getBoolean("pairedCert", false);
    }

    /** 0 只用证书; 非0 证书与令牌二合一, 申请证书前先取令牌种子 */
    public int getSignAndTokenMode() {
        return config().getInt("signAndTokenMode", 0);
    }

    public boolean certExist(String userName) {
        // An empty or null name returns false before a key such as null.cert could be looked up.
        return !TextUtils.isEmpty(userName) && store().contains(userName + ".cert");
    }

    /**
     * 校验PIN: 正确返回10000并恢复尝试次数; 错误返回剩余次数, 次数用完返回0; 没有私钥返回-1
     */
    public int verifyPIN(String userName, String PIN) {
        SharedPreferences store = store();
        String pinHash = store.getString(userName + ".pin", null);
        // A missing PIN hash means neither certFinal nor changePIN has run for this user; this
        // case returns -1 rather than a try count.
        if (pinHash == null) {
            fail(1044, "没有该用户的私钥", null);
            return -1;
        }
        // A user whose PIN was never checked starts at MAX_TRIES; once the count reaches 0, every
        // later call returns 0 without comparing, even for the right PIN.
        int tries = store.getInt(userName + ".tries", MAX_TRIES);
        if (tries <= 0) {
            return 0;
        }
        // Only hashes are compared; 10000 can never be mistaken for a remaining count, because
        // counts stay between 0 and 6.
        if (pinHash.equals(pinHash(userName, PIN))) {
            store.edit().putInt(userName + ".tries", MAX_TRIES).apply();
            return 10000;
        }
        // Worked example: with 6 tries left, a wrong PIN stores 5 and returns 5; a correct PIN at
        // any count above 0 restores 6.
        store.edit().putInt(userName + ".tries", tries - 1).apply();
        return tries - 1;
    }

    public boolean changePIN(String userName, String oldPIN, String newPIN) {
        try {
            // All the resealed keys and the new hash go into one editor, so if opening or sealing
            // any slot throws, apply is never reached and nothing is saved.
            SharedPreferences.Editor editor = store().edit();
            for (String slot : new String[]{".key", ".encKey"}) {
                String sealed = store().getString(userName + slot, null);
                if (sealed != null) {
                    // Each key is decrypted with the old PIN's key and IV and sealed again under
                    // the new PIN; absent slots are skipped.
                    editor.putString(userName + slot, seal(userName, newPIN, open(userName, oldPIN, sealed)));
                }
            }
            editor.putString(userName + ".pin", pinHash(userName, newPIN)).apply();
            return true;
        } catch (Exception e) {
            fail(1012, "修改PIN失败", e);
            return false;
        }
    }

    /** 清除私钥与PIN等敏感数据, 证书保留 */
    public boolean clearCertData(String userName) {
        if (!certExist(userName)) {
            return false;
        }
        // The key slots, pending key, PIN hash and try count are removed; .cert and .encCert stay,
        // so certExist still returns true afterwards.
        store().edit().remove(userName + ".key").remove(userName + ".encKey").remove(userName + ".newKey")
                .remove(userName + ".pin").remove(userName + ".tries").apply();
        return true;
    }

    public boolean deleteCert(String userName) {
        if (!certExist(userName)) {
            return false;
        }
        SharedPreferences.Editor editor = store().edit();
        for (String slot : SLOTS) {
            editor.remove(userName + slot);
        }
        editor.apply();
        return true;
    }

    /**
     * 申请证书第一步: 生成SM2密钥对(私钥以PIN加密暂存)和P10请求
     */
    public Map<String, String> certBegin(String userName, String PIN) {
        // Both values are required, since the name forms the certificate subject and both feed the
        // sealing key; empty input returns null with code 1013.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)) {
            return fail(1013, "参数错误", null);
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
            // sm2p256v1 is the SM2 curve; the request subject is CN=userName, and the request is
            // signed with the new private key using SM3withSM2.
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
            KeyPair keyPair = generator.generateKeyPair();
            PKCS10CertificationRequest p10 = new JcaPKCS10CertificationRequestBuilder(
                    new X500NameBuilder().addRDN(BCStyle.CN, userName).build(), keyPair.getPublic())
                    .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(keyPair.getPrivate()));
            // The PKCS#8 private key is sealed under this PIN and parked in .newKey; calling
            // certBegin again replaces it, so only the latest request's key can be completed.
            store().edit().putString(userName + ".newKey", seal(userName, PIN, keyPair.getPrivate().getEncoded())).apply();
            Map<String, String> params = params(userName);
            // params already carries username and imei; the request is added as single-line Base64
            // DER.
            params.put("p10", b64(p10.getEncoded()));
            return params;
        } catch (Exception e) {
            return fail(1028, "生成证书请求失败", e);
        }
    }

    /**
     * 申请证书第二步: 保存签发的证书(signCert)和私钥; 有配对加密证书(encCert)时,
     * 其私钥(encPriKey)由服务端以签名公钥SM2加密下发
     */
    public Result certFinal(String userName, String PIN, JSONObject json) {
        // With key signCert, a successful answer puts the issued certificate's Base64 in
        // resultDesc; any other result is returned unchanged and nothing is stored.
        Result result = answer(json, "signCert");
        if (!"000000".equals(result.getResultID())) {
            return result;
        }
        try {
            String key = store().getString(userName + ".newKey", null);
            // The pending key moves to .key unchanged, while the PIN hash is recomputed from this
            // PIN, so this must be the PIN given to certBegin or .key and .pin will not match.
            SharedPreferences.Editor editor = store().edit().putString(userName + ".cert", result.getResultDesc())
                    .putString(userName + ".key", key).remove(userName + ".newKey")
                    .putString(userName + ".pin", pinHash(userName, PIN)).putInt(userName + ".tries", MAX_TRIES);
            String encCert = json.optString("encCert");
            if (!TextUtils.isEmpty(encCert)) {
                // encPriKey is SM2-decrypted with the signing key, which is opened with this PIN;
                // the result is later read as the encryption key's PKCS#8 bytes, so it is sealed
                // under the same PIN.
                byte[] encKey = sm2(false, ECUtil.generatePrivateKeyParameter(privateKey(open(userName, PIN, key))), b64d(json.optString("encPriKey")));
                editor.putString(userName + ".encCert", encCert).putString(userName + ".encKey", seal(userName, PIN, encKey));
            }
            // A single apply commits everything; an exception before it leaves the store
            // unchanged, with .newKey still pending, and reports code 1028.
            editor.apply();
            return result;
        } catch (Exception e) {
            fail(1028, "保存证书失败", e);
            return latestResult;
        }
    }

    /**
     * This method and the collaborative ones after it only record code 1062; Begin methods return
     * null and Final methods return that failure Result.
     */
    public Map<String, String> serverPubKeyBegin(String userName) {
        collaborativeUnavailable();
        return null;
    }

    public Map<String, String> collaborateP10Begin(String userName, String PIN, JSONObject collaborativeKey) {
        collaborativeUnavailable();
        return null;
    }

    public Map<String, String> collaborateP10ByServerBegin(String userName, String PIN, JSONObject collaborativeKey) {
        collaborativeUnavailable();
        return null;
    }

    public Map<String, String> collaborateCertBegin(String userName, String PIN, JSONObject collaborativeOne) {
        collaborativeUnavailable();
        return null;
    }

    public Map<String, String> collaborateCertByServerBegin(String userName, String PIN, JSONObject collaborativeOne) {
        collaborativeUnavailable();
        return null;
    }

    public Result collaborateCertFinal(String userName, String PIN, JSONObject json) {
        return collaborativeUnavailable();
    }

    public Map<String, String> decryptByCertCollaborativeBegin(String userName, String encryptData) {
        collaborativeUnavailable();
        return null;
    }

    public Result decryptByCertCollaborativeFinal(String userName, String PIN, String encryptData, JSONObject json) {
        return collaborativeUnavailable();
    }

    public Map<String, String> openCollaorativeEnvelopBegin(String userName, String envelopData) {
        collaborativeUnavailable();
        return null;
    }

    public Result openCollaorativeEnvelopFinal(String userName, String PIN, String envelopData, JSONObject json) {
        return collaborativeUnavailable();
    }

    /** 取服务端的加密证书(用于制作数字信封) */
    public Map<String, String> certForEnvelopBegin(String userName) {
        // An empty name gives null with code 1013; otherwise only the username and imei are sent.
        return TextUtils.isEmpty(userName) ? this.<Map<String, String>>fail(1013, "参数错误", null) : params(userName);
    }

    /**
     * On success, resultDesc holds the server certificate's Base64, which makeEnvelopWithCert can
     * use directly.
     */
    public Result certForEnvelopFinal(JSONObject json) {
        return answer(json, "encCert");
    }

    public Map<String, String> statusOnLineBegin(String userName) {
        return TextUtils.isEmpty(userName) ? this.<Map<String, String>>fail(1013, "参数错误", null) : params(userName);
    }

    public Result statusOnLineFinal(JSONObject json) {
        return answer(json, "status");
    }

    /** 用签名证书或加密证书的私钥做SM2解密(密文为 C1C3C2) */
    public byte[] decryptByCert(String userName, String PIN, byte[] data, boolean signCert) {
        try {
            // signCert selects the signing key slot .key, otherwise the encryption slot .encKey;
            // the ciphertext must be in C1C3C2 order, as sm2 produces.
            return sm2(false, privateKeyParameter(userName, PIN, signCert ? ".key" : ".encKey"), data);
        } catch (Exception e) {
            return fail(1029, "证书解密失败", e);
        }
    }

    /** 用用户的加密证书(没有时用签名证书)公钥做SM2加密 */
    public byte[] encryptByCert(String userName, byte[] data) {
        try {
            // The signing certificate is used only when no .encCert is stored; with neither
            // certificate, parsing fails inside the try and the result is null with code 1005.
            String cert = store().getString(userName + ".encCert", getCertString(userName));
            return sm2(true, ECUtil.generatePublicKeyParameter(parseCert(cert).getPublicKey()), data);
        } catch (Exception e) {
            return fail(1005, "证书加密失败", e);
        }
    }

    /** 签名证书(DER的Base64) */
    public String getCertString(String userName) {
        return store().getString(userName + ".cert", null);
    }

    /** 证书字段: 0 序列号(十六进制), 1 颁发者, 2 主题, 3 生效时间, 4 失效时间 */
    public String getCertField(String userName, int field) {
        try {
            X509Certificate cert = parseCert(getCertString(userName));
            // Dates are formatted in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            switch (field) {
                case 0:
                    // Lowercase hex with no leading zeros; for example, serial 255 gives ff.
                    // rawVerifyLocal parses this same form back with radix 16.
                    return cert.getSerialNumber().toString(16);
                case 1:
                    return cert.getIssuerX500Principal().getName();
                case 2:
                    return cert.getSubjectX500Principal().getName();
                case 3:
                    return format.format(cert.getNotBefore());
                case 4:
                    return format.format(cert.getNotAfter());
                default:
                    // Any field outside 0 to 4 returns null with code 1013.
                    return fail(1013, "没有该证书字段", null);
            }
        } catch (Exception e) {
            return fail(1005, "读取证书失败", e);
        }
    }

    /** 签名证书公钥(SubjectPublicKeyInfo DER的Base64) */
    public String getCertPubKey(String userName) {
        try {
            return b64(parseCert(getCertString(userName)).getPublicKey().getEncoded());
        } catch (Exception e) {
            return fail(1005, "读取证书失败", e);
        }
    }

    /**
     * 数字信封(PKCS#7 EnvelopedData): 随机SM4密钥以CBC加密数据, 该密钥用接收方证书SM2加密
     */
    public String makeEnvelopWithCert(String encCert, String symmetricAlgorithm, byte[] plain) {
        // Only SM4 is accepted, in any letter case; any other algorithm returns null with code
        // 1013.
        if (!"SM4".equalsIgnoreCase(symmetricAlgorithm)) {
            return fail(1013, "不支持的对称算法:" + symmetricAlgorithm, null);
        }
        try {
            // A 16-byte content key fits SM4's 128-bit key and a 16-byte IV matches its block
            // size; both are generated fresh for each envelope.
            byte[] key = random(16);
            byte[] iv = random(16);
            X509CertificateHolder recipient = new X509CertificateHolder(b64d(encCert));
            // The content key is SM2-encrypted with the recipient's public key; for a 16-byte key
            // the C1C3C2 output is 113 bytes (a 65-byte point, a 32-byte SM3 digest, then 16
            // bytes).
            byte[] encryptedKey = sm2(true, PublicKeyFactory.createKey(recipient.getSubjectPublicKeyInfo()), key);
            // The recipient is named by issuer and serial number; openEnvelop reads only the first
            // RecipientInfo, and this envelope carries exactly one.
            RecipientInfo recipientInfo = new RecipientInfo(new KeyTransRecipientInfo(
                    new RecipientIdentifier(new IssuerAndSerialNumber(recipient.getIssuer(), recipient.getSerialNumber())),
                    new AlgorithmIdentifier(GMObjectIdentifiers.sm2encrypt), new DEROctetString(encryptedKey)));
            // The IV travels as the OCTET STRING parameter of the SM4-CBC algorithm identifier,
            // which is where openEnvelop reads it back.
            EncryptedContentInfo content = new EncryptedContentInfo(CMSObjectIdentifiers.data,
                    new AlgorithmIdentifier(GMObjectIdentifiers.sms4_cbc, new DEROctetString(iv)),
                    new DEROctetString(new SM4().encodeNative(key, iv, plain)));
            // The envelope has no originator info and no unprotected attributes; the cast to
            // ASN1Set picks which four-argument EnvelopedData constructor receives that null.
            return b64(new ContentInfo(CMSObjectIdentifiers.envelopedData,
                    new EnvelopedData(null, new DERSet(recipientInfo), content, (ASN1Set) null)).getEncoded());
        } catch (Exception e) {
            return fail(1021, "制作数字信封失败", e);
        }
    }

    /** 带签名的数字信封: 先做PKCS#7签名(含原文), 再做成信封 */
    public String makeSignedEnvelop(String userName, String PIN, String encCert, byte[] plain, String digestAlgorithm, String symmetricAlgorithm) {
        // Only SM3 is accepted here; the symmetric algorithm is checked later by
        // makeEnvelopWithCert, which returns null on failure rather than throwing.
        if (!"sm3".equalsIgnoreCase(digestAlgorithm)) {
            return fail(1013, "不支持的摘要算法:" + digestAlgorithm, null);
        }
        try {
            // The attached SignedData, decoded back to DER, becomes the envelope's plaintext, so
            // the receiver gets both the data and its signature.
            return makeEnvelopWithCert(encCert, symmetricAlgorithm, b64d(signedData(userName, PIN, plain, true)));
        } catch (Exception e) {
            return fail(1021, "制作数字信封失败", e);
        }
    }

    public byte[] openEnvelop(String userName, String PIN, boolean useSignCert, String envelopData) {
        try {
            return openEnvelop(privateKeyParameter(userName, PIN, useSignCert ? ".key" : ".encKey"), envelopData);
        } catch (Exception e) {
            return fail(1021, "打开数字信封失败", e);
        }
    }

    /** 用另一私钥开信封: 该私钥(PKCS#8)以用户签名公钥SM2加密 */
    public byte[] openEnvelopWithPriKey(String userName, String PIN, String encPriKey, String encData) {
        try {
            // The other key arrives SM2-encrypted to the user's signing key; decrypting it gives
            // PKCS#8 bytes, which are then parsed into the key that opens the envelope.
            byte[] key = sm2(false, privateKeyParameter(userName, PIN, ".key"), b64d(encPriKey));
            return openEnvelop(ECUtil.generatePrivateKeyParameter(privateKey(key)), encData);
        } catch (Exception e) {
            return fail(1021, "打开数字信封失败", e);
        }
    }

    private static byte[] openEnvelop(AsymmetricKeyParameter key, String envelop) throws Exception {
        // Expects Base64 DER of a ContentInfo that wraps EnvelopedData, in the form
        // makeEnvelopWithCert produces.
        EnvelopedData data = EnvelopedData.getInstance(ContentInfo.getInstance(b64d(envelop)).getContent());
        // Only the first RecipientInfo is used, and it must be key-transport; its encrypted key is
        // decrypted with the given key without checking the recipient identifier.
        KeyTransRecipientInfo recipient = KeyTransRecipientInfo.getInstance(
                RecipientInfo.getInstance(data.getRecipientInfos().getObjectAt(0)).getInfo());
        EncryptedContentInfo content = data.getEncryptedContentInfo();
        // The IV comes from the parameters of the content-encryption algorithm; SM4 CBC then
        // decrypts the content with this IV and the SM2-decrypted content key.
        byte[] iv = ASN1OctetString.getInstance(content.getContentEncryptionAlgorithm().getParameters()).getOctets();
        return new SM4().decodeNative(sm2(false, key, recipient.getEncryptedKey().getOctets()), iv,
                content.getEncryptedContent().getOctets());
    }

    /** PKCS#7 SignedData(SM3withSM2), attached 时含原文 */
    String signedData(String userName, String PIN, byte[] plain, boolean attached) throws Exception {
        // The signer certificate is read from .cert, so the user must have completed enrolment.
        X509CertificateHolder cert = new X509CertificateHolder(b64d(getCertString(userName)));
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(privateKey(userName, PIN, ".key")), cert));
        // Embedding the signer certificate lets verifySignedData find it by signer identifier,
        // without any local store.
        generator.addCertificate(cert);
        // When attached is true the plain bytes are included; when false they are left out, and
        // the verifier must supply them.
        return b64(generator.generate(new CMSProcessableByteArray(plain), attached).getEncoded());
    }

    SharedPreferences store() {
        // Kept separate from the ims_config settings file; both files are private to the app.
        return mContext.getSharedPreferences("ims_store", Context.MODE_PRIVATE);
    }

    PrivateKey privateKey(String userName, String PIN, String slot) throws Exception {
        // A missing slot passes null to open, which then fails; each caller catches the exception
        // and records its own code.
        return privateKey(open(userName, PIN, store().getString(userName + slot, null)));
    }

    private AsymmetricKeyParameter privateKeyParameter(String userName, String PIN, String slot) throws Exception {
        return ECUtil.generatePrivateKeyParameter(privateKey(userName, PIN, slot));
    }

    private static PrivateKey privateKey(byte[] pkcs8) throws Exception {
        return KeyFactory.getInstance("EC", BC).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    static X509Certificate parseCert(String cert) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(b64d(cert)));
    }

    static byte[] sm2(boolean encrypt, AsymmetricKeyParameter key, byte[] data) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // Encryption needs randomness for its ephemeral point, so the key is wrapped with a
        // SecureRandom; decryption uses the key alone.
        engine.init(encrypt, encrypt ? new ParametersWithRandom(key, new SecureRandom()) : key);
        return engine.processBlock(data, 0, data.length);
    }

    static byte[] sm3(byte[] data) {
        return new SM3().digest(data);
    }

    /** 由用户名和PIN导出的SM4密钥(前16字节)与IV(后16字节) */
    private static byte[] pinKey(String userName, String PIN) {
        // SM3 over the user name, a newline and the PIN in UTF-8 gives 32 bytes; the newline keeps
        // user ab with PIN c distinct from user a with PIN bc.
        return sm3((userName + "\n" + PIN).getBytes(StandardCharsets.UTF_8));
    }

    private static String pinHash(String userName, String PIN) {
        // The stored value is the hex of a second SM3 over the derived key, so .pin never holds
        // the sealing key itself.
        return Hex.byte2Hex(sm3(pinKey(userName, PIN)));
    }

    private static String seal(String userName, String PIN, byte[] data) {
        byte[] key = pinKey(userName, PIN);
        // Bytes 0 to 15 of the derived hash are the SM4 key and bytes 16 to 31 are the IV; the
        // ciphertext is stored as Base64.
        return b64(new SM4().encodeNative(Arrays.copyOf(key, 16), Arrays.copyOfRange(key, 16, 32), data));
    }

    private static byte[] open(String userName, String PIN, String sealed) {
        byte[] key = pinKey(userName, PIN);
        // Reverses seal with the same derivation, so it needs the exact user name and PIN that
        // were used when sealing.
        return new SM4().decodeNative(Arrays.copyOf(key, 16), Arrays.copyOfRange(key, 16, 32), b64d(sealed));
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    static String b64(byte[] data) {
        // NO_WRAP produces Base64 with no line breaks, which is the form used for stored values
        // and request parameters such as p10.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] b64d(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
