/*
 * Checks a Chinese resident ID number. The trimmed, upper-cased string must be 15 digits, or 17
 * digits plus a digit or X. Its first two digits must appear in the province list, and its birth
 * date must parse strictly and not lie in the future. Only the 18-character form must then also
 * pass the weighted checksum.
 */
package com.chinaums.face.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号码校验：15位（全数字）或18位（末位校验码可为X）；省份代码、出生日期、18位校验码
 */
public class IdCardValidator {

    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        String birthday;
        if (id.matches("\\d{15}")) {
            // The 15-digit form stores a two-digit year, which is read as 19xx.
            birthday = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[\\dX]")) {
            birthday = id.substring(6, 14);
        } else {
            return false;
        }
        if (!PROVINCES.contains(id.substring(0, 2)) || !isDate(birthday)) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, which selects X, so the last
        // character must be X; a remainder of 0 requires 1.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            // Non-lenient parsing rejects dates such as 19990230, and the comparison rejects birth
            // dates later than the current time.
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
