/*
 * Carries a payload tagged EventType.DECLINED_OFFLINE; the internal constructor limits creation to
 * this module.
 */
package com.calvotro.payment.model

class DeclinedOfflineResult<out T> internal constructor(val data: T)
    : TypedResult(EventType.DECLINED_OFFLINE)
