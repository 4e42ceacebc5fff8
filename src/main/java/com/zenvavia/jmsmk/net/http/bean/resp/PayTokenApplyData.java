package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 支付令牌申请结果的一项（只读条数）
 */
public class PayTokenApplyData {
}
