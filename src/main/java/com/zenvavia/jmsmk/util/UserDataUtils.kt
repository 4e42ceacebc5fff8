/*
 * Holds one app-wide MutableResult that carries WxPayEvent values between components.
 */
package com.zenvavia.jmsmk.util

import com.zenvavia.jmsmk.eventbus.WxPayEvent
import com.kunminx.architecture.domain.message.MutableResult

object UserDataUtils {
    val wxResult = MutableResult<WxPayEvent>()
}
