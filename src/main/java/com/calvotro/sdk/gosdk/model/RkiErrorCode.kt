/*
 * Defines four error codes whose wire string equals the constant name, with helpers that turn a
 * code into that string and loose input back into a code.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * Enumeration of RkiErrorCode.
 *
 * Values: INVALID_CONFIGURATION,RATE_LIMIT_REACHED,FAILED_TO_FETCH_KEYS,READER_ERROR
 */
@Suppress("EnumEntryName", "unused")
enum class RkiErrorCode (val value: String) {

    @SerializedName("INVALID_CONFIGURATION") INVALID_CONFIGURATION("INVALID_CONFIGURATION"),
    @SerializedName("RATE_LIMIT_REACHED") RATE_LIMIT_REACHED("RATE_LIMIT_REACHED"),
    @SerializedName("FAILED_TO_FETCH_KEYS") FAILED_TO_FETCH_KEYS("FAILED_TO_FETCH_KEYS"),
    @SerializedName("READER_ERROR") READER_ERROR("READER_ERROR");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * [RkiErrorCode.value] instead.
     *
     * @return custom value of the [RkiErrorCode]
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns the value string only for an RkiErrorCode instance; any other input, including a
         * matching String, gives null.
         */
        fun encode(data: Any?): String? {
            if (data is RkiErrorCode) {
                return data.toString()
            }
            return null
        }

        /**
         * Returns the first constant that either is the input or whose value equals the input's
         * toString ignoring case, so "rate_limit_reached" gives RATE_LIMIT_REACHED; null or
         * unmatched input gives null.
         */
        fun decode(data: Any?): RkiErrorCode? {
            var result : RkiErrorCode? = null
            data?.apply {
                val input = this.toString().lowercase(Locale.ROOT)
                for (e in RkiErrorCode.values()) {
                    if (this == e || input == e.toString().lowercase(Locale.ROOT)) {
                        result = e
                        break
                    }
                }
            }
            return result
        }
    }
}
