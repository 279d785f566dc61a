/*
 * Holds the tag prefix and output printer, which default to an empty prefix and DefaultLogPrinter.
 */
package com.telletro.frontpad.util.log

open class LogBuilder(var prefix: String = "", var printer: ILogPrinter = DefaultLogPrinter)
