/*
 * Holds the isOpenQrcode flag, kept as a String rather than a Boolean.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

class OpenQrcodeStatus(val isOpenQrcode: String)
