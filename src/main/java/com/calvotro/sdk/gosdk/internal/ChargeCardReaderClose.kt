/*
 * Ends a card reader charge by cancelling the SDK's credit payment job, when present.
 */
package com.calvotro.sdk.gosdk.internal

import timber.log.Timber

internal class ChargeCardReaderClose(
    private val sdk: GoSdkImpl,
) {
    operator fun invoke() {
        Timber.d("chargeCardReader: close")
        sdk.creditPaymentJob?.cancel()
    }
}
