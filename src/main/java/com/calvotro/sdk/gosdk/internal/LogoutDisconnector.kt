/*
 * Collects ReaderInfo values from a flow and, for each one received, logs it and asks GoSdkImpl to
 * disconnect that reader.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Disconnects readers from logout flow
 *
 */
internal class LogoutDisconnector<T>(private val impl: GoSdkImpl) : FlowCollector<ReaderInfo> {
    override suspend fun emit(value: ReaderInfo) {
        Timber.i("logout..disconnecting connected Reader: $value")
        impl.disconnect(value)
    }
}
