package com.calvotro.sdk.gosdk.common.validations

/**
 * Validation which makes sure number value is not negative
 */
open class NonNegativeNumberFieldValidation(
    fieldName: String = "Number",
    fieldValueName: String = "number",
    private val value: Number
) :
    ValidationError("$fieldName must be non-negative: $fieldValueName=$value") {
    /**
     * Only the six primitive number types are checked; any other Number type is invalid. NaN fails
     * every comparison, so it is invalid too.
     */
    override fun isValid(): Boolean {
        // Make sure the value is not in negative range
        return when (value) {
            is Int -> value >= 0
            is Long -> value >= 0L
            is Float -> value >= 0F
            is Double -> value >= 0.0
            is Short -> value >= 0
            is Byte -> value >= 0
            else -> false
        }
    }
}
