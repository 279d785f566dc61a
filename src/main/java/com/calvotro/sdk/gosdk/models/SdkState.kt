/*
 * Tracks SDK readiness: initializing, ready, or not ready with an optional error.
 */
package com.calvotro.sdk.gosdk.models

import com.calvotro.sdk.gosdk.model.CloverError

sealed class SdkState {
    object Initializing : SdkState()

    data class NotReady(val error: CloverError? = null) : SdkState()

    object Ready : SdkState()
}
