/*
 * Computes HMAC over SM3 for one message per doFinal call. The constructor sizes the key to a
 * 64-byte block, and prepare caches the key XOR inner pad. doFinal hashes that inner pad with the
 * data, then hashes the outer pad with the inner digest.
 */
package cn.com.brivotia.mobile.android.algorithm;

import java.util.Arrays;

/**
 * HmacSM3摘要算法
 */
public class HmacSM3
{
	private int blockSize = 64;
	byte[] ipad = new byte[64];
	byte[] opad = new byte[64];

	private SM3 sm3 = new SM3();
	private byte[] key;
	byte[] step1Data;

	public HmacSM3(byte[] hmac_key)
	{
		// A null or empty key is replaced by 16 zero bytes, which are then zero-padded like any
		// short key.
		if ((hmac_key == null) || (hmac_key.length <= 0))
		{
			hmac_key = new byte[16];
		}

		for (int j = 0; j < this.blockSize; j++)
		{
			// These are the standard HMAC inner and outer pad bytes, 0x36 and 0x5C.
			this.ipad[j] = 54;
			this.opad[j] = 92;
		}

		if (hmac_key.length > this.blockSize)
		{
			// A key longer than 64 bytes is replaced by its 32-byte SM3 digest. For example, an
			// 80-byte key becomes 32 bytes and is then zero-padded to 64.
			hmac_key = this.sm3.digest(hmac_key);
		}

		this.key = new byte[this.blockSize];
		System.arraycopy(hmac_key, 0, this.key, 0, hmac_key.length);

		for (int j = hmac_key.length; j < this.key.length; j++)
		{
			this.key[j] = 0;
		}

		prepare();
	}

	private void prepare()
	{
		this.step1Data = new byte[this.blockSize];

		for (int i = 0; i < this.blockSize; i++)
		{
			this.step1Data[i] = ((byte) ((this.key[i] ^ this.ipad[i]) & 0xFF));
		}
	}

	public byte[] doFinal(byte[] data)
	{
		// Empty or null data gives null, not the HMAC of an empty message.
		if ((data == null) || (data.length <= 0))
		{
			return null;
		}

		// Inner input is key^ipad followed by data; 10 bytes of data give 74 bytes.
		byte[] step2Data = Arrays.copyOf(this.step1Data, this.step1Data.length + data.length);
		System.arraycopy(data, 0, step2Data, this.step1Data.length, data.length);

		byte[] step2OutDigest = this.sm3.digest(step2Data);

		byte[] step3Data = new byte[this.blockSize];
		for (int i = 0; i < this.blockSize; i++)
		{
			step3Data[i] = ((byte) ((this.key[i] ^ this.opad[i]) & 0xFF));
		}

		// Outer input is 64 pad bytes plus the 32-byte inner digest, 96 bytes in all.
		byte[] step4Data = new byte[step3Data.length + step2OutDigest.length];

		System.arraycopy(step3Data, 0, step4Data, 0, step3Data.length);
		System.arraycopy(step2OutDigest, 0, step4Data, step3Data.length, step2OutDigest.length);

		byte[] step4OutDigest = this.sm3.digest(step4Data);

		prepare();

		return step4OutDigest;
	}
}
