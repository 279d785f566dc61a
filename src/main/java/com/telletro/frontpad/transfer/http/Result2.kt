/*
 * Mutable reply holder whose success flag is stored apart from its string code.
 */
package com.telletro.frontpad.transfer.http

class Result2<T> {
    var success: Boolean = false
    var code: String? = null
    var msg: String? = null
    var data: T? = null
}
