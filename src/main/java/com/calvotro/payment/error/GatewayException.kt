package com.calvotro.payment.error

/**
 * Gateway failure; only the message constructor keeps a message.
 */
open class GatewayException : Exception {

    constructor(message: String?) : super(message)

    // Neither the error nor the message is kept.
    constructor(error: ConnectionError = ConnectionError.UNKNOWN_ERROR, message: String) : super()

    /**
     * No message is kept.
     */
    constructor() : super()

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
