package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.model.TipAdjustResponse

/**
 * Represents the possible states of a tip adjustment workflow.
 */
sealed interface TipAdjustState {

    /**
     * Tip adjustment completed successfully.
     *
     * @property response Response containing result of the tip adjustment.
     */
    data class OnComplete(
        val response: TipAdjustResponse,
    ) : TipAdjustState

    /**
     * Tip adjustment failed.
     *
     * @property error Error information describing the failure.
     */
    data class OnError(
        val error: CloverError,
    ) : TipAdjustState
}
