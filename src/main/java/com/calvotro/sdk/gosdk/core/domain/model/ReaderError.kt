/*
 * Wraps a card reader failure as an Exception that carries an ErrorType along with the optional
 * message.
 */
package com.calvotro.sdk.gosdk.core.domain.model

/** Error raised by a card reader, typed so that callers can map it to the SDK's error code. */
class ReaderError(val errorType: ErrorType, message: String?) : Exception(message) {

    enum class ErrorType {
        READER_ERROR, CARD_ERROR, READER_TIMEOUT, READER_NOT_CONNECTED, LOW_BATTERY,
        RKI_EXCEPTION, READER_TAMPERED, READER_NOT_PROVISIONED, FIRMWARE_UPDATE_FAILED
    }
}
