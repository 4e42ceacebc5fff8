/*
 * One indexed command with its check value; only result can be reassigned after creation.
 */
package com.zenvavia.jmsmk.net.http.bean.resp

data class Command(
    val check: String,
    val command: String,
    val index: Int,
    var result: String
)
