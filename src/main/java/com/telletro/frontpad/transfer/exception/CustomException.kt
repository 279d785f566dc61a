package com.telletro.frontpad.transfer.exception

/**
 * A business error answered by the server (a response that is not a success), as opposed to a
 * transport failure.
 */
class CustomException(val msg: String? = null) : Exception(msg)
