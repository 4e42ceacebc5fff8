package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 用户消息设置（无字段被读取）
 */
public class GetOrUpdateUserMsgData {
}
