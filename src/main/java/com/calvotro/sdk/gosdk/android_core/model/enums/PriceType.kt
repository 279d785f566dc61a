/*
 * Price kinds with a lenient parse that falls back to UNKNOWN.
 */
package com.calvotro.sdk.gosdk.android_core.model.enums

enum class PriceType {
    UNKNOWN,
    FIXED,
    PER_UNIT,
    VARIABLE;

    companion object {
        @JvmStatic
        fun getByValue(value: String?): PriceType {
            return try {
                valueOf(value ?: "")
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
