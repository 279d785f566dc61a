package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.Payment

/**
 * Terminal result of a capture: exactly one of complete or error.
 */
sealed interface CaptureState {
    /**
     * State for when capture action is completed.
     */
    data class OnComplete(
        val response: Payment
    ) : CaptureState

    /**
     * State for when capture action is errored.
     */
    data class OnError(
        val error: CloverError
    ) : CaptureState
}
