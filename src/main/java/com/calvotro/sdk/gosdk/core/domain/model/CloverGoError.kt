/*
 * Models failures as an Exception with an integer code (600 by default) and an optional UiMessage.
 * convertToError maps any Throwable to this type: a CloverGoError passes through, HTTP failures
 * keep their status code, UnknownHostException becomes 607, reader errors go to CloverErrorMapper,
 * and others become 600.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import com.calvotro.sdk.gosdk.common.i18n.UiMessage
import com.calvotro.sdk.gosdk.common.validations.ValidationError
import com.calvotro.sdk.gosdk.core.domain.utils.CloverErrorMapper
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 *  Error model for an exception of type Clover Go
 */
data class CloverGoError(val code: Int = 600, val uiMessage: UiMessage? = null): Exception() {

    /**
     * Declared in the body, so equals, hashCode and copy ignore data, though toString prints it.
     */
    var data: Map<*, *> = HashMap<Any, Any>()

    /**
     * A null msg becomes an empty plain message.
     */
    constructor(code: Int = 600, msg: String?) : this(code, uiMessage = UiMessage.Plain(msg.orEmpty()))

    override fun toString(): String {
        return "CloverError(code=$code, uiMessage=$uiMessage, data=$data)"
    }

    companion object {

        /**
         * Convert a given throwable into CloverError
         */
        fun convertToError(throwable: Throwable): CloverGoError = when (throwable) {
            is CloverGoError -> throwable
            is ValidationError -> CloverGoError(
                600,
                uiMessage = throwable.toUiMessage()
            )
            is HttpException -> CloverGoError(throwable.code(), throwable.message())
            is UnknownHostException -> CloverGoError(607, throwable.message)
            is ReaderError -> CloverErrorMapper.mapReaderError(throwable)
            else -> CloverGoError(600, throwable.message)
        }

        /**
         * Converts before comparing: an HttpException with status 404 matches 404, while an
         * IOException matches only 600.
         */
        fun Throwable.`is`(errorCode: Int) =  errorCode == this.getErrorCode()

        private fun Throwable.getErrorCode() = convertToError(this).code

    }


}
