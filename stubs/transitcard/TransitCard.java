// Stand-in for the city transit card held to the phone's NFC reader (a device): a simulated contactless
// purse answering the APDU commands of the NFC top-up as the backend replacement issues them (format at
// the top of stubs/backend/Transit.java): SELECT, READ issuer file, GET BALANCE, INITIALIZE FOR LOAD
// (answers MAC1) and CREDIT FOR LOAD (checks MAC2, adds the amount, answers TAC). hold() puts the card on
// the reader and gives the Tag the phone's NFC service hands to the app; remove() takes it away.
package transitcard;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public class TransitCard {
    static final String SELECT = "00A4040007F04A4D534D4B01";
    static final String READ_ISSUER = "00B0950000";
    static final String GET_BALANCE = "805C000204";
    static final long MAX_BALANCE = 100_000;

    private static TransitCard onReader;

    public final String physicalNo;
    public final String publishNo;
    public final String appCode;
    public long balance;
    public int onlineSeq;
    // kept from INITIALIZE FOR LOAD for the next command only
    private String amount, terminal, random;

    /** physicalNo: the tag UID (hex); publishNo: 16 digits; appCode: 4 digits; balance in fen. */
    public TransitCard(String physicalNo, String publishNo, String appCode, long balance) {
        this.physicalNo = physicalNo;
        this.publishNo = publishNo;
        this.appCode = appCode;
        this.balance = balance;
    }

    /** The card now in the reader's field, or null. */
    public static TransitCard onReader() {
        return onReader;
    }

    /** Holds the card to the reader: the tag (ISO-DEP) the NFC service discovers. */
    public Tag hold() {
        onReader = this;
        // Unlike a tag the NFC service discovers, this one lists ISO-DEP alone, without NfcA. Its
        // empty extras also leave IsoDep's historical bytes and higher-layer response null.
        return Tag.createMockTag(bytes(physicalNo), new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
    }

    public void remove() {
        onReader = null;
    }

    /** One command APDU in, the response APDU (data + status word) out. */
    public byte[] transceive(byte[] command) {
        return bytes(answer(hex(command)));
    }

    String answer(String c) {
        String amount = this.amount, terminal = this.terminal, random = this.random;
        this.amount = null;
        if (c.equals(SELECT)) {
            return "9000";
        }
        if (c.equals(READ_ISSUER)) {
            return publishNo + appCode + "9000";
        }
        if (c.equals(GET_BALANCE)) {
            return String.format("%08X", balance) + "9000";
        }
        String seq = String.format("%04X", onlineSeq);
        if (c.matches("805000020B01[0-9A-F]{20}10")) {
            this.amount = c.substring(12, 20);
            this.terminal = c.substring(20, 32);
            byte[] r = new byte[4];
            new SecureRandom().nextBytes(r);
            this.random = hex(r);
            String old = String.format("%08X", balance);
            return old + seq + "0100" + this.random + mac(old + this.amount + "02" + this.terminal + seq + this.random) + "9000";
        }
        if (c.matches("805200000B[0-9A-F]{22}04")) {
            if (amount == null) {
                return "6985";
            }
            String stamp = c.substring(10, 24);
            if (!mac(random + seq + amount + "02" + terminal + stamp).equals(c.substring(24, 32))) {
                return "6988";
            }
            long newBalance = balance + Long.parseLong(amount, 16);
            if (newBalance > MAX_BALANCE) {
                return "9401";
            }
            balance = newBalance;
            onlineSeq++;
            return mac(String.format("%08X", newBalance) + seq + amount + "02" + terminal + stamp) + "9000";
        }
        return "6D00";
    }

    /** First 4 bytes of HmacSHA256 under the card's load key over the hex-decoded data. */
    String mac(String hexData) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("JMSMK-LOAD-" + publishNo).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(bytes(hexData))).substring(0, 8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
