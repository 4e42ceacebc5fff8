/*
 * Response extending RespBase that adds a single string field named data.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

class OpenQrcodeCheckBean(val data: String) : RespBase()
