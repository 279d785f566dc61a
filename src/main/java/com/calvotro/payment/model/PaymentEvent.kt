/*
 * Open base for events; each subclass shown passes its own fixed EventType here.
 */
package com.calvotro.payment.model

open class PaymentEvent(val type:EventType) {
}
