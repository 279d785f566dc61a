/*
 * Failure types: Empty carries nothing, and HttpError carries a server code and message.
 */
package com.telletro.frontpad.util.payment1.cardpoint.api

sealed class HttpException : Exception() {
    object Empty : HttpException()
    class HttpError(val code: Int, val msg: String) : HttpException()
}
