/*
 * Wraps one PayJsonBean as data inside the common RespBase response shape.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class PayJsonWrapBean(val data: PayJsonBean) : RespBase()
