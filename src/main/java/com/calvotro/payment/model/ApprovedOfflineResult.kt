/*
 * Carries a payload tagged EventType.APPROVED_OFFLINE; the internal constructor limits creation to
 * this module.
 */
package com.calvotro.payment.model

class ApprovedOfflineResult<out T>
internal constructor(val data : T) : TypedResult(EventType.APPROVED_OFFLINE)
