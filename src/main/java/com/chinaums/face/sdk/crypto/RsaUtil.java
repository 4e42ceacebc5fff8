package com.chinaums.face.sdk.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
    private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";
    public static final String ALGORITHM = "RSA";
    /**
     * For a 1024-bit key, 117 is 128 bytes minus the 11 bytes of PKCS#1 v1.5 padding, and 128 is
     * one full ciphertext block.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;
    public static final String SIGN_ALGORITHM = "SHA1withRSA";

    /**
     * 获取Base64编码的私钥字符串
     * @param keyMap 密钥对
     * @return Base64编码的私钥字符串
     */
    public static String encodePrivateKey(Map<String, Object> keyMap) {
        Key key = (Key) keyMap.get(PRIVATE_KEY_NAME);
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

    /**
     * 生成秘钥对
     * @return 秘钥对
     * @throws NoSuchAlgorithmException 执行异常
     */
    public static Map<String, Object> generateKeyPair() throws NoSuchAlgorithmException{
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
        // Generated keys are 2048 bits.
        keyPairGen.initialize(2048);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // The map keys are the names that encodePrivateKey and encodePublicKey look up.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);

        return keyMap;
    }

    /**
     * RSA私钥解密(分段解密)
     * @param encryptedDataStr 密文
     * @param privateKeyStr 私钥
     * @return 明文byte[]
     * @throws IOException 执行异常
     * @throws InvalidKeyException 执行异常
     * @throws NoSuchAlgorithmException 执行异常
     * @throws InvalidKeySpecException 执行异常
     * @throws BadPaddingException 执行异常
     * @throws IllegalBlockSizeException 执行异常
     * @throws NoSuchPaddingException 执行异常
     */
    public static byte[] decryptByPrivateKey(byte[] encryptedDataStr, String privateKeyStr) 
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException{
        // The key string must be Base64 of a PKCS#8 DER private key.
        byte[] encryptedData = Base64.decode(privateKeyStr, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(encryptedData);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        // The same padding as encryptByPublicKey: plain "RSA" means no padding on Android.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        int maxDecryptBlock = (((RSAPrivateKey) privateK).getModulus().bitLength() + 7) / 8;
        int inputLen = encryptedDataStr.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Each chunk is decrypted on its own and the plaintexts are appended in order. The next
        // offset is the chunk count times the key's block size. Empty input gives an empty array.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxDecryptBlock) {
                cache = cipher.doFinal(encryptedDataStr, offSet, maxDecryptBlock);
            } else {
                cache = cipher.doFinal(encryptedDataStr, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * maxDecryptBlock;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * 获取Base64编码的公钥
     * @param keyMap 密钥对
     * @return Base64编码的公钥字符串
     */
    public static String encodePublicKey(Map<String, Object> keyMap) {
        Key key = (Key) keyMap.get(PUBLIC_KEY_NAME);
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

    /**
     * RSA公钥解密(分段解密)
     * @param encryptedDataStr 密文
     * @param publicKeyStr 公钥
     * @return 明文byte[]
     * @throws IOException 执行异常
     * @throws InvalidKeyException 执行异常
     * @throws NoSuchAlgorithmException 执行异常
     * @throws InvalidKeySpecException 执行异常
     * @throws BadPaddingException 执行异常
     * @throws IllegalBlockSizeException 执行异常
     * @throws NoSuchPaddingException 执行异常
     */
    public static byte[] decryptByPublicKey(byte[] encryptedDataStr, String publicKeyStr) 
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException{
        byte[] encryptedData = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // The key string must be Base64 of an X.509 SubjectPublicKeyInfo DER public key.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encryptedData);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        int maxDecryptBlock = (((RSAPublicKey) publicK).getModulus().bitLength() + 7) / 8;
        int inputLen = encryptedDataStr.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxDecryptBlock) {
                cache = cipher.doFinal(encryptedDataStr, offSet, maxDecryptBlock);
            } else {
                cache = cipher.doFinal(encryptedDataStr, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * maxDecryptBlock;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * RSA私钥加密(分段加密)
     * @param dataStr 数据明文
     * @param privateKeyStr 私钥
     * @return 加密数据byte[]
     * @throws IOException 执行异常
     * @throws InvalidKeyException 执行异常
     * @throws NoSuchAlgorithmException 执行异常
     * @throws InvalidKeySpecException 执行异常
     * @throws BadPaddingException 执行异常
     * @throws IllegalBlockSizeException 执行异常
     * @throws NoSuchPaddingException 执行异常
     */
    public static byte[] encryptByPrivateKey(byte[] dataStr, String privateKeyStr) 
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException{
        byte[] encryptedData = Base64.decode(privateKeyStr, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(encryptedData);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        int inputLen = dataStr.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Each chunk of at most 117 bytes is encrypted separately, and the ciphertexts are
        // appended in order. The receiver must split the output at whole cipher blocks.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(dataStr, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(dataStr, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData2 = out.toByteArray();
        out.close();
        return encryptedData2;
    }

    /**
     * RSA公钥加密(分段加密)
     * @param dataStr 数据明文
     * @param publicKeyStr 公钥
     * @return 加密数据byte[]
     * @throws IOException 执行异常
     * @throws InvalidKeyException 执行异常
     * @throws NoSuchAlgorithmException 执行异常
     * @throws InvalidKeySpecException 执行异常
     * @throws BadPaddingException 执行异常
     * @throws IllegalBlockSizeException 执行异常
     * @throws NoSuchPaddingException 执行异常
     */
    public static byte[] encryptByPublicKey(byte[] dataStr, String publicKeyStr) 
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException{
        byte[] encryptedData = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encryptedData);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // This method and decryptByPrivateKey name PKCS#1 padding explicitly, while the other
        // methods use the provider's default for plain "RSA". Both sides must agree on the padding.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        int inputLen = dataStr.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(dataStr, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(dataStr, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData2 = out.toByteArray();
        out.close();
        return encryptedData2;
    }
}
