/*
 * Carries a throwable with an optional tag and developer message as an EventBus item.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import com.calvotro.sdk.gosdk.core.domain.rx.EventBus

data class ExceptionEvent(
    val throwable: Throwable,
    val tag: String? = null,
    val developerMessage: String? = null
) : EventBus.EventBusItem
