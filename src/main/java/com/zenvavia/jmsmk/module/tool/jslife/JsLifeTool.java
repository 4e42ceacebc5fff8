/*
 * Turns QR-code text into a JsLifeBean, or returns null unless the text contains the fixed page
 * address and a ?key= query whose value, cut at the next '?', splits on commas into exactly three
 * parts.
 */
package com.zenvavia.jmsmk.module.tool.jslife;

public class JsLifeTool {

    /**
     * 解析二维码内容
     */
    public static JsLifeBean parse(String content) {
        JsLifeBean jsLifeBean = null;

        if (content == null || content.length() == 0) {
            return jsLifeBean;
        }

        //匹配链接
        if (!content.contains("https://www.jslife.com.cn/jscsp-front/qrcode/noLicenseGoOut.html")) {
            return jsLifeBean;
        }

        //匹配关键词
        if (!content.contains("?key=")) {
            return jsLifeBean;
        }

        int start = content.indexOf("?key=");
        if (start < 0) {
            return jsLifeBean;
        }

        // Skips the five characters of "?key=".
        String data = content.substring(start + 5);
        if (data.contains("?")) {
            int end = data.indexOf("?");
            if (end > 0) {
                data = data.substring(0, end);
            }
        }

        // For "a,b,c" the first part is unused, parkNo becomes "b" and exitNo "c"; "a,b," splits
        // into only two parts because split drops trailing empty strings.
        String[] datas = data.split(",");
        if (datas == null || datas.length != 3) {
            return jsLifeBean;
        }

        jsLifeBean = new JsLifeBean();
        jsLifeBean.setParkNo(datas[1]);
        jsLifeBean.setExitNo(datas[2]);

        return jsLifeBean;
    }
}
