/*
 * Names two SSL failure kinds, each postable as an EventBus item.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.rx.EventBus

enum class NetworkExceptionEvent : EventBus.EventBusItem {
    SSL_HANDSHAKE,
    SSL_PEER_UNVERIFIED
}
