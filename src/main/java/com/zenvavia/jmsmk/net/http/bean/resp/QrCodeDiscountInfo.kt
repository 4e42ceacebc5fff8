/*
 * Response extending RespBase that carries its content as one plain string in data.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

class QrCodeDiscountInfo(val data: String) : RespBase()
