/*
 * Splits sms: text that has a ?body= part into a JsSmsBean address and body, or returns null.
 */
package com.zenvavia.jmsmk.module.tool.sms;

public class JsSmsParseTool {

    public static JsSmsBean parse(String content) {
        if (content == null) {
            return null;
        }

        if (!content.contains("sms:") || !content.contains("?body=")) {
            return null;
        }

        String address = content;
        if (content.contains("?")) {
            int end = content.indexOf("?");
            address = content.substring(0, end);
        }

        // For "sms:123?body=hi" the address is "sms:123" with its prefix kept, removing it leaves
        // "?body=hi", and the text after the first '=' gives the body "hi".
        String body = content.replaceAll(address, "");

        if (body.contains("=")) {
            int start = body.indexOf("=");
            body = body.substring(start + 1);
        }

        JsSmsBean jsSmsBean = new JsSmsBean();
        jsSmsBean.setAddress(address);
        jsSmsBean.setBody(body);

        return jsSmsBean;
    }
}
