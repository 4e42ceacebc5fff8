/*
 * Converts between raw bytes and Base64 text with no shared state. encode turns each three-byte
 * group into four characters looked up in map and pads a short tail with '='. decode reverses
 * this: it skips whitespace and counts trailing padding, and it returns null on any character it
 * cannot map.
 */
package net.quaravo.vpn;

final class Base64 {
    /**
     * Lookup table indexed by a 6-bit value from 0 to 63 that gives the output character byte;
     * only encode reads it.
     */
    private static final byte[] map = new byte[]{(byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 43, (byte) 47};

    private Base64() {
    }

    public static byte[] decode(byte[] in) {
        return decode(in, in.length);
    }

    public static byte[] decode(byte[] in, int len) {
        int pad = 0;
        // Upper bound of three bytes per four input bytes, so an input shorter than four bytes
        // yields an empty array.
        byte[] bArr = new byte[(len / 4 * 3)];
        if (bArr.length == 0) {
            return new byte[0];
        }
        // strip trailing whitespace and count '=' padding
        while (true) {
            int c = in[len - 1];
            if (c != 10 && c != 13 && c != 32 && c != 9) {
                if (c != 61) {
                    break;
                }
                pad++;
            }
            // For example, an 8-byte input ending in "==" leaves len 6 and pad 2.
            len--;
        }
        int x = 0;
        int out = 0;
        int count = 0;
        for (int i = 0; i < len; i++) {
            int c = in[i];
            if (c == 10 || c == 13 || c == 32 || c == 9) {
                continue;
            }
            if (c >= 65 && c <= 90) {
                c -= 65;
            } else if (c >= 97 && c <= 122) {
                c -= 71;
            } else if (c >= 48 && c <= 57) {
                c += 4;
            } else if (c == 43) {
                c = 62;
            } else if (c == 47) {
                c = 63;
            } else {
                return null;
            }
            // x gains 6 bits per character, and only its low 24 bits are ever read, so older bits
            // shifting out of the top do no harm.
            x = (x << 6) | ((byte) c);
            // Every fourth accepted character completes a 24-bit group, which is written as three
            // bytes.
            if (count % 4 == 3) {
                bArr[out++] = (byte) (x >> 16);
                bArr[out++] = (byte) (x >> 8);
                bArr[out++] = (byte) x;
            }
            count++;
        }
        if (pad > 0) {
            // With pad 2, the two leftover characters hold 12 bits; shifting by 12 fills the group
            // and yields one byte. With pad 1, three characters hold 18 bits; shifting by 6 yields
            // two bytes.
            int v = x << (pad * 6);
            bArr[out++] = (byte) (v >> 16);
            if (pad == 1) {
                bArr[out++] = (byte) (v >> 8);
            }
        }
        byte[] bArr2 = new byte[out];
        System.arraycopy(bArr, 0, bArr2, 0, out);
        return bArr2;
    }

    public static String encode(byte[] raw) {
        byte[] in = raw;
        // Room for the full output, e.g. 4 input bytes allow 8 characters: one full group plus one
        // padded group.
        byte[] encoded = new byte[(((raw.length + 2) * 4) / 3)];
        int len = raw.length - (raw.length % 3);
        int i2 = 0;
        for (int off = 0; off < len; off += 3) {
            encoded[i2++] = map[(in[off] & 255) >> 2];
            encoded[i2++] = map[((in[off] & 3) << 4) | ((in[off + 1] & 255) >> 4)];
            encoded[i2++] = map[((in[off + 1] & 15) << 2) | ((in[off + 2] & 255) >> 6)];
            encoded[i2++] = map[in[off + 2] & 63];
        }
        // One leftover byte gives two characters and "=="; two leftover bytes give three
        // characters and "=".
        switch (raw.length % 3) {
            case 1:
                encoded[i2++] = map[(in[len] & 255) >> 2];
                encoded[i2++] = map[(in[len] & 3) << 4];
                encoded[i2++] = (byte) 61;
                encoded[i2++] = (byte) 61;
                break;
            case 2:
                encoded[i2++] = map[(in[len] & 255) >> 2];
                encoded[i2++] = map[((in[len] & 3) << 4) | ((in[len + 1] & 255) >> 4)];
                encoded[i2++] = map[(in[len + 1] & 15) << 2];
                encoded[i2++] = (byte) 61;
                break;
            default:
                break;
        }
        try {
            return new String(encoded, 0, i2, "US-ASCII");
        } catch (Exception e) {
            return "";
        }
    }
}
