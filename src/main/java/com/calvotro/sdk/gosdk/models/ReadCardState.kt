/*
 * Models the three outcomes of a card read: a finished read, an error, or a progress event.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.PaymentProgressEvent
import com.calvotro.sdk.gosdk.model.ReadCardResponse

sealed interface ReadCardState {
    /**
     * The response may be null even when the read completes.
     */
    data class OnReadCardComplete(
        val response: ReadCardResponse?,
    ) : ReadCardState

    data class OnReadCardError(
        val error: CloverError,
    ) : ReadCardState

    data class OnReadCardProgress(
        val event: PaymentProgressEvent,
    ) : ReadCardState
}
