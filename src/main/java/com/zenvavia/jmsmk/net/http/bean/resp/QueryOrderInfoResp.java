/*
 * Response type with no fields of its own beyond those of RespBase.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

public class QueryOrderInfoResp extends RespBase{
}
