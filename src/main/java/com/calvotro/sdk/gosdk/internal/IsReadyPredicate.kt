/*
 * A suspend predicate that is true only when the SDK state equals SdkState.Ready.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.models.SdkState

internal class IsReadyPredicate : suspend (SdkState) -> Boolean {
    override suspend fun invoke(p1: SdkState): Boolean {
        return p1 == SdkState.Ready
    }
}
