/*
 * Translates reader errors into CloverGoError values that keep the reader's message.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderError

object CloverErrorMapper {

    fun mapReaderError(readerError: ReaderError): CloverGoError {
        // Each of five listed error types gets its own fixed code; any other type falls back to a
        // CloverGoError built from the message alone, leaving its code at the constructor's
        // default.
        return when (readerError.errorType) {
            ReaderError.ErrorType.LOW_BATTERY -> CloverGoError(
                661,
                readerError.message
            )
            ReaderError.ErrorType.RKI_EXCEPTION -> CloverGoError(
                662,
                readerError.message
            )
            ReaderError.ErrorType.READER_TAMPERED -> CloverGoError(
                663,
                readerError.message
            )
            ReaderError.ErrorType.READER_NOT_PROVISIONED -> CloverGoError(
                664,
                readerError.message
            )
            ReaderError.ErrorType.FIRMWARE_UPDATE_FAILED -> CloverGoError(
                665,
                readerError.message
            )
            else -> CloverGoError(msg = readerError.message)
        }
    }

}
