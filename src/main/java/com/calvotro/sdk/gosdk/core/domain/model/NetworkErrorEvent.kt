package com.calvotro.sdk.gosdk.core.domain.model

import com.calvotro.sdk.gosdk.core.domain.rx.EventBus

/**
 * Network error event
 * @property cloverError the error that occurred
 */
data class NetworkErrorEvent(
  val cloverError: CloverGoError
) : EventBus.EventBusItem
