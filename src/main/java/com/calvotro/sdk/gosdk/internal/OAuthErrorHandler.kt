/*
 * Reacts to an OAuth error by marking the SDK not ready, cancelling any initialization job still
 * active and then logging out.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.model.CloverError
import com.calvotro.sdk.gosdk.models.SdkState

import timber.log.Timber

internal class OAuthErrorHandler(private val impl: GoSdkImpl) {
    suspend operator fun invoke(e: CloverError) {
        Timber.e("Event from OAuthManager: $e")
        val currentState = impl.sdkState.value
        // An error already held by NotReady is kept; any other state, including NotReady with a
        // null error, is replaced by NotReady(e).
        if ((currentState as? SdkState.NotReady)?.error == null) {
            impl.sdkState.value = SdkState.NotReady(e)
        }

        impl.initializationJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        impl.logout(true)
    }
}
