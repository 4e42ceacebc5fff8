/*
 * Checks that AuthResult reads the status and the quoted key-value pairs of the "result" string.
 * With true it strips the quotes around values; with false the quotes are kept, so the result code
 * comes back as "\"200\"".
 */
package com.zenvavia.jmsmk.module.pay.ali;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AuthResultTest {

    @Test
    public void readsResultCodeAndAuthCodeFromTheResultPairsWithoutQuotes() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&auth_code=\"a=1\"&result_code=\"200\"&user_id=\"2088\"");
        AuthResult result = new AuthResult(raw, true);
        assertEquals("9000", result.getResultStatus());
        assertEquals("200", result.getResultCode());
        // The auth_code value contains its own '=' and must come back whole as a=1.
        assertEquals("a=1", result.getAuthCode());
        assertEquals("\"200\"", new AuthResult(raw, false).getResultCode());
    }
}
