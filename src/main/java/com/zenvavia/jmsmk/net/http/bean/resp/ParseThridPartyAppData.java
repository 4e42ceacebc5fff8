package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 第三方应用解析结果（无字段被读取）
 */
public class ParseThridPartyAppData {
}
