/*
 * Builds and checks request signatures: buildSignContent joins sorted non-null parameters into a
 * key=value&... string, which the hash, HMAC and SHA256withRSA helpers turn into Base64 or
 * lowercase hex. RSA keys arrive as Base64 text, PKCS#8 for signing and X.509 for verifying, so a
 * string from signRsa can be checked with verifySignature against the matching public key.
 * getTimestamp and randomDigits supply fresh time and digit values, and no state is kept between
 * calls.
 */
package com.chinaums.face.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
    static final String TAG = "g";

    public static String getTimestamp() {
        // Gives 14 digits in local time, 24-hour, from year down to seconds; a new formatter per
        // call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    public static String randomDigits(int length) {
        SecureRandom random = new SecureRandom();
        StringBuffer stringBuffer = new StringBuffer();

        // Each position takes one of ten digits with equal odds; a length of zero or less yields
        // an empty string.
        for(int i = 0; i < length; ++i) {
            stringBuffer.append("1234567890".charAt(random.nextInt(10)));
        }

        return stringBuffer.toString();
    }

    public static String sha512Base64(String data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        // The input is Base64 and is hashed as its decoded bytes, not as text; the 64-byte digest
        // comes back as 88 Base64 characters without line breaks.
        return Base64.encodeToString(md.digest(Base64.decode(data, Base64.NO_WRAP)), Base64.NO_WRAP);
    }

    public static String hmacSha256Base64(String data, String hmacSecret) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        // The secret is used as its UTF-8 bytes, and the 32-byte MAC is returned as 44 Base64
        // characters.
        SecretKeySpec secretKey = new SecretKeySpec(hmacSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        sha256_HMAC.init(secretKey);
        return Base64.encodeToString(sha256_HMAC.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String buildSignContent(TreeMap<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = map.keySet().iterator();

        while(iterator.hasNext()) {
            String o = (String)iterator.next();
            // TreeMap iteration is in ascending key order and null values are dropped, so {b=2,
            // a=1, c=null} gives a=1&b=2; keys and values are not escaped.
            if (map.get(o) != null) {
                stringBuilder.append(o).append("=").append(map.get(o)).append("&");
            }
        }

        // Removes the trailing &; if the map is empty or every value is null the builder is empty
        // and substring(0, -1) throws StringIndexOutOfBoundsException.
        String content = stringBuilder.substring(0, stringBuilder.length() - 1);
        UmsLogger.debug("SignUtil_", "SignUtil_:content:" + content);
        return content;
    }

    public static String toHex(byte[] buf) {
        String retStr = "";

        for(int i = 0; i < buf.length; ++i) {
            // Masking with 255 reads the byte as unsigned, so -1 becomes ff, and a single digit
            // such as a for 10 is padded to 0a.
            String str = Integer.toHexString(buf[i] & 255);
            if (str.length() == 1) {
                retStr = retStr + "0";
            }

            retStr = retStr + str;
        }

        return retStr;
    }

    public static boolean verifySignature(String content, String publicKeyStr, String sign) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // A key that is not valid X.509 DER throws InvalidKeySpecException here rather than making
        // the method return false.
        PublicKey myPublicKey = keyFactory.generatePublic(spec);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(myPublicKey);
        // content.getBytes() uses the platform default charset, which has to match the bytes the
        // signer hashed.
        signature.update(content.getBytes());
        byte[] signTmp = Base64.decode(sign, Base64.NO_WRAP);
        return signature.verify(signTmp);
    }

    public static String sha256Hex(String data) {
        byte[] in = data.getBytes();
        MessageDigest messageDigest1 = null;

        try {
            messageDigest1 = MessageDigest.getInstance("SHA-256");
            messageDigest1.update(in);
            // Returns 64 lowercase hex characters, or null if the runtime has no SHA-256.
            return toHex(messageDigest1.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean verifyUnsupported(String content, String key, String sign) {
        // Returns false for every input.
        return false;
    }

    public static String signRsa(String content, String privateKeyStr) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        byte[] privateKeyBytes = Base64.decode(privateKeyStr, Base64.NO_WRAP);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey myPrivateKey = keyFactory.generatePrivate(spec);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(myPrivateKey);
        // Uses the same default-charset bytes as verifySignature, so a signature made here
        // verifies there with the matching key.
        signature.update(content.getBytes());
        byte[] signed = signature.sign();
        return Base64.encodeToString(signed, Base64.NO_WRAP);
    }

    public static String signRsaHex(String content, String privateKeyStr) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        byte[] privateKeyBytes = Base64.decode(privateKeyStr, Base64.NO_WRAP);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey myPrivateKey = keyFactory.generatePrivate(spec);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(myPrivateKey);
        signature.update(content.getBytes());
        byte[] signed = signature.sign();
        // Hex form of the signature signRsa makes, two characters per byte, so a 2048-bit key
        // gives 512 characters.
        return toHex(signed);
    }

    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    private static final String RSA_ALGORITHM = "RSA";

}
