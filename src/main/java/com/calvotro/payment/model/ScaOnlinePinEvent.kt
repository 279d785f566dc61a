/*
 * Result of type SCA_ONLINE_PIN, built from one value of generic type T.
 */
package com.calvotro.payment.model

class ScaOnlinePinEvent<T>(data: T): TypedResult(EventType.SCA_ONLINE_PIN)
