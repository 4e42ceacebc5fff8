/*
 * Generates RSA key pairs and encrypts and decrypts with RSA using PKCS#1 v1.5 padding, passing
 * keys and ciphertext around as Base64 strings. genKeyPair stores the new public and private keys,
 * Base64-encoded, in the shared static keyMap under 0 and 1. encrypt expects an X.509-encoded
 * public key and decrypt expects a PKCS#8-encoded private key, both as Base64. Neither method
 * reads keyMap, so callers must pass the key strings in themselves.
 */
package com.zenvavia.jmsmk.module.secure.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAEncrypt {

	/**
	 * Static and shared by every caller; each genKeyPair call replaces both entries, so only the
	 * latest pair is held.
	 */
	private static Map<Integer, String> keyMap = new HashMap<Integer, String>();  //存放公私钥对象
	
	//8到16位，仅限字母和数字，且不能全为数字或全为字母
	public static final String PW_PATTERN = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
	/**  
	 * 随机生成密钥对  
	 * @throws NoSuchAlgorithmException 
	 */  
	public static void genKeyPair()
	        throws NoSuchAlgorithmException {  
	    // KeyPairGenerator类用于生成公钥和密钥对，基于RSA算法生成对象  
	    KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");  
	    // 初始化密钥对生成器，密钥大小为1024位  
	    keyPairGen.initialize(1024, new SecureRandom());  
	    // 生成一个密钥对，保存在keyPair中  
	    KeyPair keyPair = keyPairGen.generateKeyPair();  
	    RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();   // 得到私钥  
	    RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();  // 得到公钥  
	    // Base64.DEFAULT inserts line breaks into the output, and Base64.decode with DEFAULT
	    // accepts them again.
	    String publicKeyString =new String(Base64.encodeToString(publicKey.getEncoded(),Base64.DEFAULT));   
	    // 得到私钥字符串  
	    String privateKeyString = new String(Base64.encodeToString((privateKey.getEncoded()),Base64.DEFAULT));   
	    // 将公钥和私钥保存到Map  
	    keyMap.put(0,publicKeyString);    //0表示公钥  
	    keyMap.put(1,privateKeyString);  //1表示私钥  
	}   
	/**  
	 * RSA公钥加密  
	 *    
	 * @param str  
	 *            加密字符串  
	 * @param publicKey  
	 *            公钥  
	 * @return 密文  
	 * @throws Exception  
	 *             加密过程中的异常信息  
	 */  
	public static String encrypt( String str, String publicKey ) throws Exception{  
	    //base64编码的公钥  
	    byte[] decoded = Base64.decode(publicKey,Base64.DEFAULT);  
	    // The decoded bytes must be an X.509 public-key structure; malformed Base64 or a private
	    // key makes this step throw, and the exception propagates to the caller as Exception.
	    RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));  
	    //RSA加密  
	    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");  
	    cipher.init(Cipher.ENCRYPT_MODE, pubKey);  
	    // The plaintext is encoded as UTF-8 first; with a 1024-bit key such as genKeyPair makes,
	    // one PKCS#1 doFinal takes at most 128 - 11 = 117 bytes, and longer input throws.
	    String outStr =Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")),Base64.DEFAULT) ;  
	    return outStr;  
	}
	
	/**  
	 * RSA私钥解密  
	 *   
	 * @param str  
	 *            加密字符串  
	 * @param privateKey  
	 *            私钥  
	 * @return 明文  
	 * @throws Exception  
	 *             解密过程中的异常信息  
	 */  
	public static String decrypt(String str,  String privateKey) throws Exception{    
	    //对有些字符串中的空格用+替换的问题处理
		str=str.replaceAll(" ", "+");
		 //Base64解码加密后的字符串  
	    byte[] inputByte =Base64.decode(str.getBytes("UTF-8"),Base64.DEFAULT);   
	    //base64编码的私钥  
	    byte[] decoded = Base64.decode(privateKey,Base64.DEFAULT);   
	    // Expects PKCS#8 bytes, which is the encoding genKeyPair's private key string holds.
	    RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decoded));   
	    //RSA解密  
	    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");   
	    cipher.init(Cipher.DECRYPT_MODE, priKey);   
	    // The recovered bytes are turned into text with the platform default charset, which is
	    // UTF-8 on Android and so matches encrypt.
	    String outStr = new String(cipher.doFinal(inputByte));  
	    
	    return outStr;  
	}

}
