/*
 * Converts between hexadecimal text and bytes or characters, two hex digits per byte or character;
 * bytesToHex writes lowercase hex.
 */
package com.chinaums.face.sdk.crypto;

public class HexUtil {
    /**
     * Maps a lowercase hex digit to its value. Any other character, including uppercase, gives -1,
     * which is why hexToBytes lowercases its input first.
     */
    private static byte hexDigitValue(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }

    /**
     * Each pair of digits, in either case, becomes one char with code 0 to 255, e.g. "4a" gives
     * 'J'. A trailing odd digit is ignored, and a non-hex pair throws NumberFormatException.
     */
    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length() - 1; i += 2) {
            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);
            temp.append(decimal);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bts) {
        StringBuilder des = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (bts == null || bts.length <= 0) {
            return null;
        }
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and single-digit results
            // get a leading 0: byte -1 gives "ff", and byte 10 gives "0a".
            String tmp = Integer.toHexString(bts[i] & 0xFF);
            if (tmp.length() < 2) {
                des.append(0);
            }
            des.append(tmp);
        }
        return des.toString();
    }

    public static byte[] hexToBytes(String src) {
        byte[] bytes;
        if (src == null || src.equals("")) {
            return null;
        }
        String hexString = src.toLowerCase();
        // An odd trailing character is dropped. Example: "0aFF" lowercases to "0aff" and yields
        // bytes 10 and -1.
        int l = hexString.length() / 2;
        char[] hex = hexString.toCharArray();
        bytes = new byte[l];

        for (int i = 0; i < l; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (hexDigitValue(hex[pos]) << 4 | hexDigitValue(hex[pos + 1]));
        }
        return bytes;
    }
}
