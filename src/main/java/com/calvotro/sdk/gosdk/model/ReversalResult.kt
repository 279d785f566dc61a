package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * Enumeration of ReversalResult.
 *
 * Values: VOID,REFUND
 */
@Suppress("EnumEntryName", "unused")
enum class ReversalResult (val value: String) {

    @SerializedName("VOID") VOID("VOID"),
    @SerializedName("REFUND") REFUND("REFUND");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * [ReversalResult.value] instead.
     *
     * @return custom value of the [ReversalResult]
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns null for anything that is not a ReversalResult, including a matching string such
         * as "VOID".
         */
        fun encode(data: Any?): String? {
            if (data is ReversalResult) {
                return data.toString()
            }
            return null
        }

        fun decode(data: Any?): ReversalResult? {
            var result : ReversalResult? = null
            data?.apply {
                val input = this.toString().lowercase(Locale.ROOT)
                for (e in ReversalResult.values()) {
                    // Matches either the constant itself or its value ignoring case, so "void"
                    // gives VOID. Unknown input or null gives null, not an exception.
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
