/*
 * Result of type RETRY_PIN_EVENT, built from one value of generic type T.
 */
package com.calvotro.payment.model

class RetryPinEvent<T>(data: T): TypedResult(EventType.RETRY_PIN_EVENT)
