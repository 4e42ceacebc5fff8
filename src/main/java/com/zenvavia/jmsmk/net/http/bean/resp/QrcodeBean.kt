/*
 * Response extending RespBase whose data is an OnlineQrData wrapping the QR string.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

class QrcodeBean(val data: OnlineQrData) : RespBase()
