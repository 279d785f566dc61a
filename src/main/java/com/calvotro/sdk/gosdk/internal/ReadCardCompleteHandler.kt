package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.ReadCardResponse
import com.calvotro.sdk.gosdk.models.ReadCardState
import timber.log.Timber

/**
 * Handles the completion of the reading the Card and updates the [GoSdkImpl] accordingly
 *
 */
internal class ReadCardCompleteHandler(private val impl: GoSdkImpl) {
    operator fun invoke(response: ReadCardResponse?) {
        Timber.d("onReadCardComplete: $response")
        // A null response still counts as completion, so the flag is cleared and the null is
        // passed on.
        impl.chargeCardReaderIsInflight.value = false
        impl.readCardStatusState.tryEmit(
            ReadCardState.OnReadCardComplete(response),
        )
    }
}
