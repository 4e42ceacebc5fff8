/*
 * Encodes bytes to standard Base64 text using the A–Z, a–z, 0–9, + and / alphabet with '='
 * padding, and decodes such text back. decode skips whitespace anywhere, counts trailing '=' to
 * finish a partial group, and returns null on any other character outside the alphabet.
 */
package net.quaravo.vpn.util;

import java.nio.charset.Charset;

public final class Base64
{
    private static final byte[] map =
            {'A','B','C','D','E','F','G','H','I','J','K','L','M','N',
                    'O','P','Q','R','S','T','U','V','W','X','Y','Z',
                    'a','b','c','d','e','f','g','h','i','j','k','l','m','n',
                    'o','p','q','r','s','t','u','v','w','x','y','z',
                    '0','1','2','3','4','5','6','7','8','9','+','/'};
    private Base64() {}

    public static byte[] decode( byte[] content )
    {
        return decode( content, content.length);
    }

    public static byte[] decode( byte[] content, int contentLen )
    {
        // An upper bound on the output size, taken from the raw length before trailing whitespace
        // and padding are stripped. Inputs shorter than four bytes decode to an empty array.
        int lengthDataBytes = (contentLen / 4) * 3;

        if ( lengthDataBytes == 0 )
        {
            return new byte[0];
        }

        byte temp[] = new byte[lengthDataBytes];

        // strip trailing whitespace and count '=' padding
        int equals = 0;
        // Walks back from the end, removing padding and whitespace from contentLen; for example,
        // "TWE=" leaves contentLen 3 and equals 1.
        while ( true )
        {
            byte b = content[contentLen - 1];
            if ( b == 0x0a || b == 0x0d || b == 0x20 || b == 0x09 )
                contentLen--;
            else if ( b == '=' )
            {
                contentLen--;
                equals++;
            }
            else
                break;
        }

        int b2, shift = 0, accum = 0, index = 0;

        for ( int i = 0; i < contentLen; i++ )
        {
            int b = content[i];

            if ( b == 0x0a || b == 0x0d || b == 0x20 || b == 0x09 )
                continue;
            else if ( b >= 'A' && b <= 'Z' )
                b2 = b - 'A';
            else if ( b >= 'a' && b <= 'z' )
                b2 = b + 26 - 'a';
            else if ( b >= '0' && b <= '9' )
                b2 = b + 52 - '0';
            else if ( b == '+' )
                b2 = 62;
            else if ( b == '/' )
                b2 = 63;
            else
                return null;

            // Each character adds six bits. Bits above 24 stay in accum, but the byte casts keep
            // only the low ones.
            accum <<= 6;
            accum |= b2;

            // Every fourth character completes 24 bits, which are split into three bytes.
            if ( shift % 4 == 3 )
            {
                temp[index++] = (byte) ( accum >> 16 );
                temp[index++] = (byte) ( accum >> 8 );
                temp[index++] = (byte) accum;
            }
            shift++;
        }

        if ( equals > 0 )
        {
            // Shifting in six zero bits per '=' rebuilds a 24-bit group. With one '=', three
            // characters give 18 bits and two bytes are kept; with two '=', two characters give 12
            // bits and one byte is kept.
            int padded = accum << ( 6 * equals );
            temp[index++] = (byte) ( padded >> 16 );
            if ( equals == 1 )
                temp[index++] = (byte) ( padded >> 8 );
        }

        // Trims temp to the bytes actually written, since whitespace and padding make the estimate
        // too large.
        byte[] out = new byte[index];
        System.arraycopy( temp, 0, out, 0, index );
        return out;
    }

    public static String encode( byte[] content )
    {
        // A rounded-up buffer size: 4 input bytes give 8 slots, matching the 8 output characters
        // of one full group plus a padded pair.
        byte[] out = new byte[((content.length + 2) * 4) / 3];

        int remainder = content.length % 3, index = 0, index2 = 0, accum = 0, rest = 0;
        int r = content.length - remainder;

        while (index2<r)
        {
            // Packs three bytes into 24 bits. Masking with 0xff stops negative bytes from
            // sign-extending.
            accum = (content[index2++]&0xff)<<16;
            accum |= (content[index2++]&0xff)<<8;
            accum |= (content[index2++]&0xff);
            out[index++]= map[(int)(accum>>18)];
            out[index++]= map[(int)(accum>>12)&63];
            out[index++]= map[(int)(accum>>6)&63];
            out[index++]= map[(int)accum&63];
        }

        switch (remainder)
        {
            case 0:
                return new String( out, 0, index, Charset.forName("US-ASCII"));

            case 1:
                // One leftover byte yields two characters, first its top six bits and then its low
                // two bits shifted up, followed by two '='.
                rest = content[content.length-1]&0xff;
                out[index++]= map[rest>>2];
                out[index++]= map[(rest&3)<<4];
                out[index++]='=';
                out[index++]='=';
                return new String( out, 0, index, Charset.forName("US-ASCII"));

            case 2:
                // Two leftover bytes form 16 bits, split 6, 6 and 4, with the last four bits
                // shifted up two places, followed by one '='.
                rest = ((content[content.length-2]&0xff)<<8)|(content[content.length-1]&0xff);
                out[index++]= map[rest>>10];
                out[index++]= map[(rest>>4)&63];
                out[index++]= map[(rest&15)<<2];
                out[index++]='=';
        }

        return new String( out, 0, index, Charset.forName("US-ASCII"));
    }
}
