/*
 * Result of type SCA_RESTART_CONTACTLESS_TX, built from one value of generic type T.
 */
package com.calvotro.payment.model

class ScaRestartContactlessTxEvent<T>(data: T): TypedResult(EventType.SCA_RESTART_CONTACTLESS_TX)
