/*
 * Declares an open exception that subclasses can extend, built with or without a message.
 */
package com.calvotro.payment.error

open class RequestException : Exception {
    constructor() : super()

    constructor(message: String?) : super(message)
}
