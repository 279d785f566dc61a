/*
 * Clears GoSdkImpl's activeReader to null for every CardReaderStatus collected; the status value
 * itself is ignored.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus

import kotlinx.coroutines.flow.FlowCollector

internal class ActiveReaderResetCollector(private val impl: GoSdkImpl) : FlowCollector<CardReaderStatus> {
    override suspend fun emit(value: CardReaderStatus) {
        impl.activeReader = null
    }
}
