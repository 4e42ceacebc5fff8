package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 二维码校验结果，只读返回码
 */
public class JudgeQrCodeResp extends RespBase {
}
