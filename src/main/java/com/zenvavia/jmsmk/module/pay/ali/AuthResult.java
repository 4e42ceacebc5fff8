/*
 * Turns the raw map from an Alipay auth call into three strings. resultStatus is copied directly.
 * The result string is split on & into key=value pairs, and only result_code and auth_code are
 * kept. Any missing part leaves its field null.
 */
package com.zenvavia.jmsmk.module.pay.ali;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus（9000 为成功）及 result 中以 & 分隔的 result_code（200 为成功）、auth_code
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 为 true 时去掉各值两端的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splits at the first =, so a value may itself contain =, and a pair without = is
            // skipped. For example, auth_code="ab=c" with removeBrackets true sets authCode to
            // ab=c.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
