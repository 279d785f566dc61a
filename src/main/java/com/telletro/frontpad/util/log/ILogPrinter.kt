/*
 * Declares the four-level output that LocalLog forwards tagged messages to; warn and error may
 * also take a throwable.
 */
package com.telletro.frontpad.util.log

interface ILogPrinter {
    fun d(tag: String, message: String)
    fun i(tag: String, message: String)
    fun w(tag: String, message: String, error: Throwable? = null)
    fun e(tag: String, message: String, error: Throwable? = null)
}
