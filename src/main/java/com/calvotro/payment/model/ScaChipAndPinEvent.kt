/*
 * Result of type SCA_CHIP_AND_PIN, built from one value of generic type T.
 */
package com.calvotro.payment.model

class ScaChipAndPinEvent<T>(data: T): TypedResult(EventType.SCA_CHIP_AND_PIN)
