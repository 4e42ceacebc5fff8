/*
 * Holds one online QR payload string; QrcodeBean carries it as its data field.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

class OnlineQrData(val onlineQrData: String)
