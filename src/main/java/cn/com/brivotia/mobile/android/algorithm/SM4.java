/*
 * Encrypts and decrypts with SM4 in CBC mode with PKCS#7 padding; both public methods call one
 * static routine that builds a new cipher for each call.
 */
package cn.com.brivotia.mobile.android.algorithm;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

/**
 * SM4 对称加解密: CBC 模式, PKCS#7 填充, 16字节密钥和IV
 */
public class SM4 {

    public byte[] encodeNative(byte[] key, byte[] iv, byte[] data) {
        return crypt(true, key, iv, data);
    }

    /**
     * 密文或密钥不对(填充错误)时返回null
     */
    public byte[] decodeNative(byte[] key, byte[] iv, byte[] data) {
        return crypt(false, key, iv, data);
    }

    private static byte[] crypt(boolean encrypt, byte[] key, byte[] iv, byte[] data) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        // With padding, encryption always grows the input to the next multiple of 16: 5 bytes give
        // 16, and 16 bytes give 32 because a full padding block is added.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            return null;
        }
        return Arrays.copyOf(out, length);
    }
}
