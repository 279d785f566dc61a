/*
 * Shared constants: a surcharge key name and a decimal divisor for surcharges.
 */
package com.calvotro.sdk.gosdk.android_core.model

object CoreConstants {
    const val CREDIT_SURCHARGE = "CREDIT_SURCHARGE"
    const val SURCHARGE_DECIMAL_DIVISOR = 10000.0
}
